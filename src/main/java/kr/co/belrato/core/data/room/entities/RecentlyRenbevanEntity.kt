/*
 * Room row for a station pair, each side stored as a code and name, keyed by one code so each code
 * has at most one row; createdAt defaults to epoch milliseconds.
 */
package kr.co.belrato.core.data.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "recently_renbevan")
data class RecentlyRenbevanEntity(
    @PrimaryKey(autoGenerate = false)
    val code: String,

    val departureStationCode: String,
    val departureStationName: String,

    val arrivalStationCode: String,
    val arrivalStationName: String,

    var createdAt: Long = System.currentTimeMillis()
)
