/*
 * String helpers for media: MIME type lookup for a content URI or file path, Base64 image
 * decoding, and rewriting image URLs with fixed size and type query parameters, where a parse
 * failure returns the input unchanged.
 */
package app.booking.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.webkit.MimeTypeMap
import java.io.File
import java.util.Locale

fun String.getMimeType(context: Context): String {
    // Only content URIs go to the ContentResolver; any other text is treated as a file path and
    // typed by its extension, and an unknown type gives an empty string.
    val uri = Uri.parse(this).takeIf { it.scheme == "content" } ?: Uri.fromFile(File(this))
    val type = if (uri.scheme == "content") {
        context.contentResolver.getType(uri)
    } else {
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension!!.lowercase(Locale.getDefault()))
    }
    return type ?: ""
}

fun String.decodeBase64Bitmap(): Bitmap? {
    // Only the part between the first and second comma is decoded, so text with no comma gives
    // null.
    val encoded = split(",").getOrNull(1) ?: return null
    val bytes = Base64.decode(encoded, Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}

fun String.withOutsideParams(): String {
    return try {
        val outsideResolution = "640x420"
        // Any existing query is dropped before the fixed parameters are added.
        Uri.parse(this)
            .buildUpon()
            .clearQuery()
            .appendQueryParameter("s", outsideResolution)
            .appendQueryParameter("t", "outside")
            .appendQueryParameter("f", "jpg")
            .build().toString()
    } catch (e: Exception) {
        e.printStackTrace()
        this
    }
}

fun String.withInsideParams(): String {
    return try {
        if (endsWith(".gif", ignoreCase = true)) {
            // GIFs are returned unchanged.
            this
        } else {
            val insideResolution = "1024x1024"
            // Unlike the outside form, no format parameter is added.
            Uri.parse(this)
                .buildUpon()
                .clearQuery()
                .appendQueryParameter("s", insideResolution)
                .appendQueryParameter("t", "inside")
                .build().toString()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        this
    }
}

/**
 * Bitmap of a code image given as a data URL ("data:image/png;base64,...") or as bare Base64;
 * null when the text does not decode to an image.
 */
fun loadBitmap(codeData: String): Bitmap? {
    val encoded = if (codeData.contains(",")) codeData.substringAfter(",") else codeData
    val bytes = Base64.decode(encoded, Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}
