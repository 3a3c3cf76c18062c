package kr.co.belrato.waug.extensions.utils

import android.net.Uri

/** The last path segment of the URL [url] (its file name), or "" when it has none. */
fun getLastPathSegment(url: String?): String =
    if (url == null) "" else Uri.parse(url).lastPathSegment.orEmpty()

/** The last path segment of this URL (its file name), or "" when it has none. */
@JvmName("lastPathSegmentOf")
fun String.getLastPathSegment(): String = getLastPathSegment(this)

/** The extension of this file name after its last dot ("photo.jpg" gives "jpg"), or "". */
fun String.getFileExt(): String = substringAfterLast('.', "")
