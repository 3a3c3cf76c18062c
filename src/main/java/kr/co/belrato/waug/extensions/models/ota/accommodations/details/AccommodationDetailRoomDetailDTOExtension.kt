/*
 * Reads the room detail's infos JSON, which holds a details object of room counts and a tags
 * object of string arrays. The amenity and roomType extensions read named tag arrays.
 * getRoomInfoText writes one bulleted line per non-zero room count in a fixed order.
 */
package kr.co.belrato.waug.extensions.models.ota.accommodations.details

import android.content.Context
import com.google.gson.JsonParser
import kr.co.belrato.core.data.model.response.ota.accommodations.details.AccommodationDetailRoomDetailDTO
import kr.co.belrato.waug.StringResources

internal val AccommodationDetailRoomDetailDTO.amenity: ArrayList<String>
    get() = getTags(this, "amenity")

/**
 * Lines appear in the order ondol, bedroom, kitchen, bathroom, living room, and the living-room
 * line gets no trailing line break. For example, bedroom 2 and living room 1 give "• <bedroom
 * text> 2\n• <living room text> 1".
 */
internal fun AccommodationDetailRoomDetailDTO.getRoomInfoText(context: Context): String =
    StringBuilder().apply {
        setInfo(this, context, this@getRoomInfoText, "ondolroom", StringResources.room_ondol)
        setInfo(this, context, this@getRoomInfoText, "bedroom", StringResources.room_bedroom)
        setInfo(this, context, this@getRoomInfoText, "kitchen", StringResources.room_kitchen)
        setInfo(this, context, this@getRoomInfoText, "bathroom", StringResources.room_bathroom)
        setInfo(this, context, this@getRoomInfoText, "livingroom", StringResources.room_livingroom, false)
    }.toString()

/**
 * @param key Key Values : ondolroom, bedroom, kitchen, bathroom, livingroom
 * */
private fun setInfo(
    builder: StringBuilder,
    context: Context,
    data: AccommodationDetailRoomDetailDTO,
    key: String,
    res: Int,
    withLineBreak: Boolean = true
) = run {
    // Every call parses the infos JSON again.
    val numb = getDetails(data, key)
    // A count of zero, a negative count, or a missing count writes nothing for that key.
    if (numb > 0) {
        builder.append("\u2022 ")
        builder.append("${context.getString(res)} $numb")
        if (withLineBreak) builder.append("\n")
    }
}

// roomInfos > detailsJsonObject의 key로 들어갈 수 있는 value
// ondolroom, bedroom, kitchen, bathroom, livingroom
private fun getDetails(data: AccommodationDetailRoomDetailDTO, key: String): Int {
    // A root that is not an object, a details value that is not an object, or a missing key all
    // leave the count at 0. A present key is read with asInt.
    val obj = JsonParser.parseString(data.infos)
    var numbOfRoom = 0
    if (obj.isJsonObject) {
        val infos = obj.asJsonObject
        val details = infos["details"]
        if (details?.isJsonObject == true) {
            val detailsJsonObject = details.asJsonObject
            if (detailsJsonObject.has(key)) {
                numbOfRoom = detailsJsonObject[key].asInt
            }
        }
    }
    return numbOfRoom
}

internal val AccommodationDetailRoomDetailDTO.roomType: ArrayList<String>
    get() = getTags(this, "roomtype")

private fun getTags(data: AccommodationDetailRoomDetailDTO, key: String): ArrayList<String> {
    val result = ArrayList<String>()
    // Tag lists live under infos.tags[key]. Any missing or mistyped level gives an empty list.
    val obj = JsonParser.parseString(data.infos)
    if (obj.isJsonObject) {
        val infos = obj.asJsonObject
        val tags = infos["tags"]
        if (tags?.isJsonObject == true) {
            val tagsJsonObject = tags.asJsonObject
            val elements = tagsJsonObject[key]
            if (elements?.isJsonArray == true) {
                for (element in elements.asJsonArray) {
                    result.add(element.asString)
                }
            }
        }
    }
    return result
}
