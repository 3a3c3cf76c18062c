package kr.co.belrato.waug.util

import android.content.Context
import android.net.Uri
import kr.co.belrato.waug.extensions.utils.getId

/** Reads ids out of the app's deep links for the older screens. */
object DeepLinkUtils {
    /**
     * The id of [uri]: its [key] query value, else its last path segment (see [Uri.getId]); 0 when
     * the link has none or is not the app's.
     */
    fun getPathSegmentToId(context: Context, uri: Uri, key: String): Long = uri.getId(context, key)
}
