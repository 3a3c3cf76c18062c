/*
 * Resolves a MIME type for an upload model's image path, via the content resolver for content URIs
 * or the file extension otherwise. Only models not typed PHOTO and still CONVERTING are checked;
 * success sets id to UPLOADING, a null type returns null, and other models return unchanged.
 */
@file:JvmName("UploadImageModelKt")

package kr.co.belrato.core.data.model.request.comments

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.util.Locale

fun UploadImageModel.checkMimeType(context: Context): UploadImageModel? {
    val model = this
    if (model.type != CommentUploadPhotoBody.TYPE_PHOTO && model.id == CommentUploadPhotoBody.CONVERTING) {
        // Any non-content path is read as a local file.
        val uri = Uri.parse(model.imagePath).takeIf { it.scheme == ContentResolver.SCHEME_CONTENT }
            ?: Uri.fromFile(File(model.imagePath))
        val mimeType: String? = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.getType(uri)
        } else {
            //check url type
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault()))
        }

        if (mimeType == null) {
            return null
        } else {
            model.id = CommentUploadPhotoBody.UPLOADING
            model.mimeType = mimeType
        }
    }

    return model
}
