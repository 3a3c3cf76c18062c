/*
 * Extracts a numeric id from an app link URI and tests whether a URI's host is one of a fixed set
 * of web or mobile hosts. parseId returns 0 rather than throwing when nothing usable is found.
 */
package app.booking.util

import android.content.Context
import android.net.Uri
import app.booking.common.R

fun Uri.parseId(context: Context, vararg oldIdKeys: String): Long {
    try {
        if (scheme == context.getString(R.string.id_link_scheme)) {
            var id: String? = null
            // Keys are tried in the given order; the first non-empty value wins, otherwise the
            // last path segment is used.
            for (key in oldIdKeys) {
                id = getQueryParameter(key)
                if (id != null && id.isNotEmpty()) break
            }
            return if (id != null && id.isNotEmpty()) {
                id.toLong()
            } else {
                lastPathSegment?.toLong() ?: 0L
            }
        } else if (scheme == context.getString(R.string.path_link_scheme)) {
            return lastPathSegment?.toLong() ?: 0L
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Reached for an unmatched scheme or a caught failure such as a non-numeric id.
    return 0L
}

private fun Uri.isOwnWebHost(): Boolean {
    return (host == "www.travel.example"
            || host == "beta-www.travel.example"
            || host == "alpha-www.travel.example"
            || host == "alpha.travel.example"
            || host == "travel.example")
}

private fun Uri.isOwnMobileHost(): Boolean {
    return (host == "m.travel.example"
            || host == "beta-m.travel.example"
            || host == "alpha-m.travel.example")
}

fun Uri.isOwnUrl(): Boolean {
    return isOwnWebHost() || isOwnMobileHost()
}
