/*
 * Extends the photo body with a local path, MIME type and index.
 */
package kr.co.belrato.core.data.model.request.comments

class UploadImageModel: CommentUploadPhotoBody() {
    var idx: Int = -1
    var imagePath: String = ""
    var mimeType: String = ""
}
