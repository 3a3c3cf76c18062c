/*
 * Defines a Room row storing an area title by id.
 */
package kr.co.belrato.core.data.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * createdAt defaults to epoch milliseconds at object creation and can be reassigned.
 */
@Entity(tableName = "recent_searched_sold_accommodationArea")
data class RecentlyRentalCarEntity(
    @PrimaryKey val id: Long,
    @ColumnInfo val areaTitle: String,
    @ColumnInfo var createdAt: Long = System.currentTimeMillis(),
)
