/*
 * Room row for one place, keyed by its code so each code has at most one row, carrying type,
 * label, country label and a creation time in epoch milliseconds.
 */
package kr.co.belrato.core.data.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "recently_ptp_places_in_destination")
data class RecentlyPTPPlacesInDestinationEntity(
    @PrimaryKey(autoGenerate = false)
    val code: String,

    val type: String,
    val label: String,
    val countryLabel: String,

    var createdAt: Long = System.currentTimeMillis()
)
