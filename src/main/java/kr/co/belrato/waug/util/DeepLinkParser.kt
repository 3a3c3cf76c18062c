package kr.co.belrato.waug.util

import android.content.Context
import android.net.Uri
import app.booking.util.parseId

/** Reads ids from the app's own links for the older screens. */
object DeepLinkParser {
    /** The id [uri] carries under the first of [keys] present, else its last path segment; 0 when none (Uri.parseId). */
    fun parseId(context: Context, uri: Uri, vararg keys: String): Long = uri.parseId(context, *keys)
}
