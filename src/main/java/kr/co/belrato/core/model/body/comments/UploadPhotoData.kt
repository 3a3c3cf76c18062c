/*
 * Describes one cell in a photo list: its image path, mime type, upload Status, CellType and an
 * optional upload body.
 */
package kr.co.belrato.core.model.body.comments

data class UploadPhotoData(
    var idx: Int = -1,
    var imagePath: String,
    var mimeType: String = "",
    val status: Status = Status.Uploading,
    val cellType: CellType = CellType.Photo,
    val commentUploadPhotoBody: CommentUploadPhotoBody? = null
) {
    enum class Status { Uploading, Fail, Complete }
    enum class CellType { Photo, AddImage }
}
