/*
 * Photo attachment for a comment upload; negative id constants encode upload states, and new
 * instances start as CONVERTING.
 */
package kr.co.belrato.core.data.model.request.comments

import com.google.gson.annotations.Expose

open class CommentUploadPhotoBody {
    companion object {
        const val UPLOADING: Long = -1L
        const val FAIL: Long = -2L
        const val CONVERTING: Long = -3L

        /**
         * Values for type.
         */
        const val TYPE_PHOTO = "PHOTO"
        const val TYPE_FILE = "FILE"
    }

    @Expose
    var id: Long = CONVERTING

    @Expose
    var type: String = ""
}
