package app.booking.util

/** The last path segment of this URL, without its query or fragment. */
fun String.fileNameFromUrl(): String =
    substringBefore('#').substringBefore('?').substringAfterLast('/')

/** The text after the last dot of this file name, or "" when it has none. */
fun String.fileExtension(): String = substringAfterLast('.', "")
