/*
 * Holds a room's service detail and derives the amenity and room-type tag lists from the infos
 * JSON string, reparsing it through getTags on every property read.
 */
package kr.co.belrato.core.model.dto.ota.accommodations.details

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * 숙소 상세 객실 상세(서비스) DTO
 */
@JsonClass(generateAdapter = true)
data class AccommodationDetailRoomDetailDTO(
    val id: Long = 0L,
    val title: String = "",
    val langCode: String = "",
    val description: String = "",
    /** 태그 정보를 담은 JSON 문자열({"tags":{...}}) */
    val infos: String = "",
) {
    /** amenity 태그 목록 */
    val amenity: List<String>
        get() = getTags("amenity")

    /** roomtype 태그 목록 */
    val roomType: List<String>
        get() = getTags("roomtype")

    /** infos JSON 문자열에서 특정 type 태그 목록을 파싱한다 */
    @OptIn(ExperimentalStdlibApi::class)
    private fun getTags(type: String): List<String> {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        // Blank infos skips parsing and yields an empty list.
        if (infos.isNullOrBlank()) return emptyList()
        return try {
            val adapter = moshi.adapter<Map<String, Any?>>()
            val map = adapter.fromJson(infos)
            // A missing or mistyped "tags" object or key list yields emptyList();
            // {"tags":{"amenity":["wifi",2]}} gives ["wifi","2.0"], since Moshi reads numbers as
            // Double.
            val tags = (map?.get("tags") as? Map<*, *>)?.get(type)
            (tags as? List<*>)?.mapNotNull { it?.toString() } ?: emptyList()
        } catch (e: Throwable) {
            // Malformed JSON returns an empty list instead of throwing.
            emptyList()
        }
    }
}
