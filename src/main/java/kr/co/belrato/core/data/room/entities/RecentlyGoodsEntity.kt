/*
 * Room row pairing a goods id, its primary key, with a creation time defaulting to current epoch
 * milliseconds.
 */
package kr.co.belrato.core.data.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "recently_goods")
data class RecentlyGoodsEntity(
    @PrimaryKey(autoGenerate = false)
    val goodsId: Long,
    var createdAt: Long = System.currentTimeMillis()
)
