package kr.co.belrato.core.data.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kr.co.belrato.core.data.room.entities.RecentlyRenbevanEntity

@Dao
interface RecentlyRenbevanDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecentlyRenbevan(vararg recentlyRenbevan: RecentlyRenbevanEntity)

    /**
     * Rows come oldest first (ASC), so this returns the ten earliest createdAt rows, not the
     * newest.
     */
    @Query("SELECT * FROM RecentlyRenbevanEntity ORDER BY createdAt ASC LIMIT 10")
    suspend fun getAll(): List<RecentlyRenbevanEntity>

    @Delete
    suspend fun deleteOneRecentlyRenbevan(recentlyRenbevan: RecentlyRenbevanEntity)
}
