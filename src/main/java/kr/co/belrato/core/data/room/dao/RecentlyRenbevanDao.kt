/*
 * Stores recent Renbevan entries: it inserts any number of entities with replace-on-conflict,
 * reads the latest ten and deletes single rows.
 */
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
     * Rows come newest first (DESC), so this returns the ten latest createdAt rows.
     */
    @Query("SELECT * FROM RecentlyRenbevanEntity ORDER BY createdAt DESC LIMIT 10")
    suspend fun getAll(): List<RecentlyRenbevanEntity>

    @Delete
    suspend fun deleteOneRecentlyRenbevan(recentlyRenbevan: RecentlyRenbevanEntity)
}
