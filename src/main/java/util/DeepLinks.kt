package util

import android.content.Context
import android.net.Uri
import app.booking.util.ShareHelper
import app.booking.util.parseId

/**
 * The id a deep link carries (the first of [keys] present in its query, else its last path
 * segment), or null when the link is not one of the app's schemes or holds no numeric id.
 */
fun parseIdFromUri(uri: Uri, context: Context, vararg keys: String): Long? =
    uri.parseId(context, *keys).takeIf { it != 0L }

/** Opens [url] the way the app opens any outside link (see ShareHelper.openLink). */
fun launchUrl(context: Context, url: String) {
    ShareHelper.openLink(context, url)
}
