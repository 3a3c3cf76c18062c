/*
 * Holds an id with a type string; the companion gives FILE and PHOTO as its values.
 */
package kr.co.belrato.core.model.body.comments

data class CommentUploadPhotoBody(
    val id: Long,
    val type: String
) {
    companion object {
        const val TYPE_FILE = "FILE"
        const val TYPE_PHOTO = "PHOTO"
    }
}
