/*
 * Stores recent goods entries as goodsId and createdAt pairs. It offers full, limited and paged
 * reads, all newest first, and it deletes either by a list of ids or everything.
 */
package kr.co.belrato.core.data.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kr.co.belrato.core.data.room.entities.RecentlyGoodsEntity

@Dao
interface RecentlyGoodsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecentlyArea(recentlyGoods: Array<RecentlyGoodsEntity>)

    @Query("SELECT * FROM RecentlyGoodsEntity ORDER BY createdAt DESC")
    suspend fun getAll(): List<RecentlyGoodsEntity>

    @Query("SELECT * FROM RecentlyGoodsEntity ORDER BY createdAt DESC LIMIT :count")
    suspend fun getActivities(count: Int): List<RecentlyGoodsEntity>

    @Query("DELETE FROM RecentlyGoodsEntity WHERE goodsId IN (:itemIds)")
    suspend fun deleteItemsByIds(itemIds: List<Long>)

    @Query("DELETE FROM RecentlyGoodsEntity")
    suspend fun deleteAll()

    /**
     * page is zero-based because OFFSET is page times size, so page 2 with size 20 skips 40 rows
     * and returns rows 41 to 60.
     */
    @Query("SELECT * FROM RecentlyGoodsEntity ORDER BY createdAt DESC LIMIT :size OFFSET (:page)*:size")
    suspend fun getActivitiesForPaging(page: Int, size: Int): List<RecentlyGoodsEntity>
}
