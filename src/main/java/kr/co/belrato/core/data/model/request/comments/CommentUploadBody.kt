/*
 * Comment upload request body whose @Expose-marked fields Gson serializes when built to exclude
 * unannotated fields.
 */
package kr.co.belrato.core.data.model.request.comments

import com.google.gson.annotations.Expose

class CommentUploadBody {
    @Expose
    var orderGoodIdx: Long = 0

    @Expose
    var rate: Int = 0

    @Expose
    var commentMsg: String = ""

    @Expose
    var photos: ArrayList<CommentUploadPhotoBody> = arrayListOf()

    /**
     * Keeps entries in insertion order.
     */
    @Expose
    var detailRates: LinkedHashMap<Long, Int> = linkedMapOf()

    @Expose
    var locale: String = ""
}
