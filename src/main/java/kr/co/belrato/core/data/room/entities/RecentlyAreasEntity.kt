/*
 * Room row for a recent area with its image and name, keyed by area id so each area has at most
 * one row.
 */
package kr.co.belrato.core.data.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "recently_areas")
data class RecentlyAreasEntity(
    @PrimaryKey(autoGenerate = false)
    val areaId: Long,
    val areaImage: String,
    val name: String,
    var createdAt: Long = System.currentTimeMillis()
)
