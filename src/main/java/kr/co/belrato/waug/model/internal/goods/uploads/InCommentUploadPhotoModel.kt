/*
 * Describes one uploaded photo or file by id and type, where negative ids are status markers.
 */
package kr.co.belrato.waug.model.internal.goods.uploads

import com.google.gson.annotations.Expose

open class InCommentUploadPhotoModel() {

    companion object {
        const val TYPE_PHOTO = "PHOTO"
        const val TYPE_FILE = "FILE"
        const val UPLOADING = -1L
        const val FAIL = -2L
        const val CONVERTING = -3L
    }

    /**
     * A new instance starts at CONVERTING (-3); UPLOADING and FAIL use -1 and -2.
     */
    @Expose
    var id = CONVERTING
    //Photo id

    @Expose
    var type = ""
    //TYPE_PHOTO, TYPE_FILE
}
