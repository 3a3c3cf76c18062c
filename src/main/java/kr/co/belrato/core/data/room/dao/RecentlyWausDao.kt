/*
 * Declares the Room access for RecentlyWausEntity rows. It has a replacing insert of any number of
 * entities and a read of up to ten rows whose code matches a LIKE pattern, newest createdAt first.
 */
package kr.co.belrato.core.data.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import kr.co.belrato.core.data.room.entities.RecentlyWausEntity

@Dao
interface RecentlyWausDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecentlyWaus(vararg recentlyWaus: RecentlyWausEntity)

    @Query("SELECT * FROM recentlyWausEntity WHERE code LIKE :wausCode ORDER BY createdAt DESC LIMIT 10")
    suspend fun getAll(wausCode: String): List<RecentlyWausEntity>

}
