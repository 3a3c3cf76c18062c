/*
 * Holds an accommodation's info texts plus tags, a JSON object string whose keys map to arrays of
 * strings. getProperties and getAttrs both read tags through getTagInfo, one key per call;
 * getAttrs wraps the facility, service and attraction lists in AttrGroup entries titled from
 * string resources, so it needs an Activity.
 */
package kr.co.belrato.waug.model.waus.detail

import android.app.Activity

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser

import kr.co.belrato.waug.R

import kr.co.belrato.waug.ota.waus.adapters.details.AttrAdapter.AttrGroup

class WADetailInfoModel {
    var title: String = ""
    var description: String = ""
    var notice: String = ""
    var refundInfo: String = ""
    var reservationInfo: String = ""
    var address: String = ""
    var tags: String = ""

    /**
     * Strings under the property key, or an empty list.
     */
    fun getProperties(): ArrayList<String> {
        return getTagInfo("property")
    }

    /**
     * Appends a group only when the key yields strings, so an absent or empty array adds no titled
     * group.
     */
    private fun addAttrItem(list: ArrayList<AttrGroup>, activity: Activity, key: String, titleResId: Int) {
        val item = getTagInfo(key)
        if (!item.isEmpty()) {
            val attrItem = AttrGroup()
            attrItem.title = activity.getString(titleResId)
            attrItem.items.addAll(item)
            list.add(attrItem)
        }
    }

    /**
     * Returns the key's strings in array order, or an empty list when tags is not a JSON object or
     * the value is not an array.
     */
    private fun getTagInfo(tag: String): ArrayList<String> {
        val list = ArrayList<String>()

        // Checked first because asJsonObject throws on any other JSON type; tags is parsed again
        // below.
        if (JsonParser.parseString(tags).isJsonObject) {
            // 해당 key가 없으면 null
            val element: JsonElement? = JsonParser.parseString(tags).asJsonObject.get(tag)

            if (element != null && element.isJsonArray) {
                val jsonArray: JsonArray = element.asJsonArray
                jsonArray.forEach {
                    // asString throws for elements that are not JSON primitives.
                    list.add(it.asString)
                }
            }
        }

        return list
    }

    /**
     * Groups come out in facility, service, attraction order; tags
     * {"facility":["Pool"],"service":[]} gives one group titled term_facility holding Pool.
     */
    fun getAttrs(activity: Activity): ArrayList<AttrGroup> {
        val list = ArrayList<AttrGroup>()
        addAttrItem(list, activity, "facility", R.string.term_facility)
        addAttrItem(list, activity, "service", R.string.term_service)
        addAttrItem(list, activity, "attraction", R.string.term_attraction)
        return list
    }
}
