/*
 * Wraps one room's localized detail, whose infos field holds a JSON string. The string is parsed
 * again on every lookup. Numeric counts are read from its "details" object to build a bulleted
 * text, and string lists are read from arrays inside its "tags" object.
 */
package kr.co.belrato.waug.model.waus.detail

import android.app.Activity
import com.google.gson.JsonParser
import kr.co.belrato.waug.R

class WADetailRoomDetailModel {
    var id: Long = 0
    var title: String = ""
    var langCode: String = ""
    var description: String = ""
    var infos: String = ""

    /**
     * Returns 0 when infos is not a JSON object, has no "details" object, or lacks the key. A
     * stored value of 0 gives the same result, so callers cannot tell it apart from a missing key.
     */
    private fun getDetails(key: String): Int {
        var ret = 0
        val json = JsonParser.parseString(infos)
        if (json.isJsonObject){
            val obj = json.asJsonObject
            val details = obj["details"]
            if (details != null && details.isJsonObject){
                val dObj = details.asJsonObject
                if (dObj.has(key)) ret = dObj[key].asInt
            }
        }
        return ret
    }
    /**
     * Appends a bullet only for counts above zero.
     */
    private fun setInfo(model: WADetailRoomDetailModel, builder: StringBuilder, activity: Activity, key: String, id: Int, newLine: Boolean = true){
        val rt = model.getDetails(key)
        if (rt > 0) {
            builder.append("• ${activity.getString(id)} $rt")
            if (newLine) builder.append("\n")
        }
    }
    /**
     * For bedroom 2 and bathroom 1, the result is "• <bedroom term> 2\n• <bathroom term> 1\n".
     * Only the living-room line omits the newline, so the text ends with a newline when the
     * living-room count is zero but an earlier count is not.
     */
    fun getRoomInfoText(activity: Activity): String {
        val builder = StringBuilder()
        setInfo(this, builder, activity, "ondolroom", R.string.term_ondolroom)
        setInfo(this, builder, activity, "bedroom", R.string.term_bedroom)
        setInfo(this, builder, activity, "kitchen", R.string.term_kitchen)
        setInfo(this, builder, activity, "bathroom", R.string.term_bathroom)
        setInfo(this, builder, activity, "livingroom", R.string.term_living_room, false)

        return builder.toString()
    }
    /**
     * Returns an empty list when the structure or key is missing or not an array. Each element is
     * read with asString.
     */
    private fun getTags(key: String) : ArrayList<String> {
        val ret = ArrayList<String>()
        val json = JsonParser.parseString(infos)
        if (json.isJsonObject){
            val obj = json.asJsonObject
            val tags = obj["tags"]
            if (tags != null && tags.isJsonObject) {
                val tObj = tags.asJsonObject
                val v = tObj[key]
                if (v != null && v.isJsonArray){
                    val arr = v.asJsonArray
                    arr.forEach { value ->
                        ret.add(value.asString)
                    }
                }
            }
        }

        return ret
    }
    fun getAmenity(): ArrayList<String> {
        return getTags("amenity")
    }
    fun getRoomType(): ArrayList<String> {
        return getTags("roomtype")
    }
}
