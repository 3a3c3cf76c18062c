/*
 * Collects a review for upload (order goods idx, overall rate, message, photos, per-item rates and
 * locale) and converts it into a Gson JsonObject.
 */
package kr.co.belrato.waug.model.internal.goods.uploads

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.annotations.Expose
import com.google.gson.GsonBuilder

class InCommentUploadModel() {
    @Expose
    var orderGoodIdx: Long = 0

    @Expose
    var rate: Int = 0 //overall rating

    @Expose
    var commentMsg: String = ""

    @Expose
    var photos = arrayListOf<InCommentUploadPhotoModel>()

    /**
     * Keyed by rate item idx with its score; the linked map keeps insertion order when serialized.
     */
    @Expose
    var detailRates = linkedMapOf<Long, Int>()

    @Expose
    var locale = ""

    fun toJsonObject(): JsonObject {
        // Only @Expose fields are written, so a field added without it is left out of the JSON.
        val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
        return JsonParser.parseString(gson.toJson(this)).asJsonObject
    }
}
