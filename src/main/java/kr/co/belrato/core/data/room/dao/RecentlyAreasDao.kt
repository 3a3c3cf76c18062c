/*
 * Keeps recent areas: inserts replace clashing rows, getAll returns at most the ten newest by
 * createdAt, and deleteAll empties the table.
 */
package kr.co.belrato.core.data.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kr.co.belrato.core.data.room.entities.RecentlyAreasEntity

@Dao
interface RecentlyAreasDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecentlyArea(recentlyArea: Array<RecentlyAreasEntity>)

    @Query("SELECT * FROM RecentlyAreasEntity ORDER BY createdAt DESC LIMIT 10")
    suspend fun getAll(): List<RecentlyAreasEntity>

    @Query("DELETE FROM RecentlyAreasEntity")
    suspend fun deleteAll()
}
