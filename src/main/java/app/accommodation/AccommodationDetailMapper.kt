/*
 * Turns the accommodation detail DTO into display data. The tags field holds a JSON object whose
 * list values getTagList reads by key. buildHighlightSections groups the facility, service and
 * attraction lists under localized titles through addSection. Room capacity is formatted from the
 * room DTO.
 */
package app.accommodation

import accommodation.detail.AccommodationDetail
import android.content.Context
import androidx.annotation.StringRes
import app.res.detail.R
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kr.co.belrato.core.model.dto.ota.accommodations.details.AccommodationDetailDTO
import kr.co.belrato.core.model.dto.ota.accommodations.details.AccommodationDetailRoomDTO

fun AccommodationDetailDTO.Details.buildHighlightSections(
    context: Context
): ArrayList<AccommodationDetail.AmenitiesAndServices.Item> =
    arrayListOf<AccommodationDetail.AmenitiesAndServices.Item>().apply {
        // Sections are added in this fixed order. A key whose list is empty or absent adds no
        // section, so the result holds zero to three items.
        addSection(this, context, "facility", R.string.facility_section_title)
        addSection(this, context, "service", R.string.service_section_title)
        addSection(this, context, "attraction", R.string.attraction_section_title)
    }

fun AccommodationDetailDTO.Details.addSection(
    items: ArrayList<AccommodationDetail.AmenitiesAndServices.Item>,
    context: Context,
    tagKey: String,
    @StringRes titleRes: Int
) {
    val tags = getTagList(tagKey)
    if (tags.isNotEmpty()) {
        items.add(
            AccommodationDetail.AmenitiesAndServices.Item(
                title = context.getString(titleRes),
                values = tags
            )
        )
    }
}

fun AccommodationDetailRoomDTO.formatCapacity(context: Context): String {
    // The format receives standard capacity first, then maximum capacity.
    return context.getString(
        R.string.room_capacity_format,
        standardCapacity,
        maxCapacity
    )
}

fun AccommodationDetailDTO.Details.getPropertyTags(): List<String> {
    return getTagList("property")
}

/**
 * Parses the [AccommodationDetailDTO.Details.tags] JSON and returns the list of strings for [key].
 * Returns emptyList if tags is null/blank, the key is missing or not a list, or the JSON is invalid.
 */
@OptIn(ExperimentalStdlibApi::class)
fun AccommodationDetailDTO.Details.getTagList(key: String): List<String> {
    val tagsJson = tags ?: return emptyList()
    if (tagsJson.isBlank()) return emptyList()
    return try {
        // A new Moshi instance is built on every call, so each key lookup parses the whole tags
        // JSON again.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        // Null entries are dropped and others are turned into strings, so a JSON number 3 comes
        // back as "3.0" because Moshi reads untyped numbers as Double.
        val map = moshi.adapter<Map<String, Any>>().fromJson(tagsJson) ?: return emptyList()
        (map[key] as? List<*>)?.mapNotNull { it?.toString() } ?: emptyList()
    } catch (e: JsonDataException) {
        emptyList()
    } catch (e: Exception) {
        emptyList()
    }
}
