/*
 * Reads, replaces and removes ad pause records by areaId; all three calls suspend, and the insert
 * overwrites a row that clashes on a key instead of failing.
 */
package kr.co.belrato.core.data.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kr.co.belrato.core.data.room.entities.AdPauseInfoEntity

@Dao
interface AdPauseInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: Array<AdPauseInfoEntity>)

    @Query("SELECT * FROM AdPauseInfoEntity WHERE areaId = :areaId")
    suspend fun get(areaId: Long): List<AdPauseInfoEntity>

    @Query("DELETE FROM AdPauseInfoEntity WHERE areaId = :areaId")
    suspend fun delete(areaId: Long)
}
