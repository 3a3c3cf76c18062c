/*
 * Represents a destination filter as either one accommodation or a group of area ids, with Moshi
 * adapters generated for each case and one method that picks the display name.
 */
package kr.co.belrato.core.model.filters

import com.squareup.moshi.JsonClass
import java.io.Serializable

sealed class AccommodationDestinationData : Serializable {
    @JsonClass(generateAdapter = true)
    data class Accommodation(
        val accommodationId: Long,
        val accommodationName: String,
    ) : AccommodationDestinationData()

    @JsonClass(generateAdapter = true)
    data class Areas(
        val name: String,
        val areaIds: List<Long>,
        val parentName: String = "",
        val isParent: Boolean = false,
    ) : AccommodationDestinationData()

    fun getDestinationName(): String {
        return when (this) {
            is Accommodation -> accommodationName
            is Areas -> if (isParent) {
                parentName
            } else {
                name
            }
        }
    }
}
