package kr.co.belrato.core.data.model.response.ota.accommodations.details

import org.json.JSONObject

/**
 * Every field defaults to an empty string, so construction with no arguments works.
 */
data class AccommodationDetailInfoDTO(
    val title: String = "",
    val description: String = "",
    val notice: String = "",
    val refundInfo: String = "",
    val reservationInfo: String = "",
    val address: String = "",
    val tags: String = "",
) {
    /**
     * The "property" list of [tags], a JSON object of tag lists, e.g. {"property":["Pool"]}. Blank
     * or unreadable tags, or no such list, give an empty list.
     */
    val properties: List<String>
        get() {
            if (tags.isBlank()) return emptyList()
            val list = try {
                JSONObject(tags).optJSONArray("property")
            } catch (e: Exception) {
                null
            } ?: return emptyList()
            return (0 until list.length()).map { list.optString(it) }
        }
}
