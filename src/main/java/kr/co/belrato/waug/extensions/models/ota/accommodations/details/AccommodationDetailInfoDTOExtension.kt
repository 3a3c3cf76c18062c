/*
 * Reads the JSON text in the info DTO's tags field and turns named string arrays into lists.
 * getAttrs builds titled groups in a fixed order: facility, service, attraction. The properties
 * extension exposes the "property" array directly.
 */
package kr.co.belrato.waug.extensions.models.ota.accommodations.details

import android.content.Context
import com.google.gson.JsonParser
import kr.co.belrato.core.data.model.response.ota.accommodations.details.AccommodationDetailInfoDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.ota.waus.adapters.details.AttrAdapter.AttrGroup

fun AccommodationDetailInfoDTO.getAttrs(context: Context) = ArrayList<AttrGroup>().apply {
    addItem(
        data = this@getAttrs,
        items = this,
        context = context,
        key = "facility",
        titleRes = StringResources.accommodation_facility
    )
    addItem(
        data = this@getAttrs,
        items = this,
        context = context,
        key = "service",
        titleRes = StringResources.accommodation_service
    )
    addItem(
        data = this@getAttrs,
        items = this,
        context = context,
        key = "attraction",
        titleRes = StringResources.accommodation_attraction
    )
}

internal val AccommodationDetailInfoDTO.properties: ArrayList<String>
    get() = getTagInfo(this, "property")

private fun addItem(
    data: AccommodationDetailInfoDTO,
    items: ArrayList<AttrGroup>,
    context: Context,
    key: String,
    titleRes: Int
) = run {
    // The tags JSON is parsed again for every key, so getAttrs parses it three times.
    val tagInfos = getTagInfo(data, key)
    // A key with no entries adds no group, so the resulting list holds between zero and three
    // groups.
    if (tagInfos.isNotEmpty()) {
        AttrGroup().apply {
            title = context.getString(titleRes)
            this.items.addAll(tagInfos)
        }.also {
            items.add(it)
        }
    }
}

private fun getTagInfo(data: AccommodationDetailInfoDTO, group: String): ArrayList<String> {
    val result = ArrayList<String>()
    // A root that is not a JSON object, a missing key, or a value that is not an array all yield
    // an empty list. Each array element is read with asString.
    val obj = JsonParser.parseString(data.tags)
    if (obj.isJsonObject) {
        val tags = obj.asJsonObject
        val propertyJsonElement = tags[group]
        if (propertyJsonElement != null && propertyJsonElement.isJsonArray) {
            for (value in propertyJsonElement.asJsonArray) {
                result.add(element = value.asString)
            }
        }
    }
    return result
}
