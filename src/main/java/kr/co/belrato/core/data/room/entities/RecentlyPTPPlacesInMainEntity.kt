/*
 * Room row for a departure and arrival pair of places, keyed by one code, with each side's type,
 * code, label and country label kept as flat columns. getPlace rebuilds either side as a
 * PTPPlaceDTO, so callers read both ends through the same shape. createdAt defaults to the current
 * epoch milliseconds when the row object is built.
 */
package kr.co.belrato.core.data.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO

@Entity(tableName = "recently_ptp_places_in_main")
data class RecentlyPTPPlacesInMainEntity(
    @PrimaryKey(autoGenerate = false)
    val code: String,

    val departureStationType: String,
    val departureStationCode: String,
    val departureStationLabel: String,
    val departureStationCountryLabel: String,

    val arrivalStationType: String,
    val arrivalStationCode: String,
    val arrivalStationLabel: String,
    val arrivalStationCountryLabel: String,

    var createdAt: Long = System.currentTimeMillis()
) {
    /**
     * The flag picks the side: true copies the four departure columns, false the four arrival
     * columns, and each call builds a new DTO.
     */
    fun getPlace(isDeparture: Boolean): PTPPlaceDTO =
        if (isDeparture) {
            PTPPlaceDTO(
                type = departureStationType,
                code = departureStationCode,
                label = departureStationLabel,
                countryLabel = departureStationCountryLabel
            )
        } else {
            PTPPlaceDTO(
                type = arrivalStationType,
                code = arrivalStationCode,
                label = arrivalStationLabel,
                countryLabel = arrivalStationCountryLabel
            )
        }
}
