package pdfviewer

import androidx.annotation.StringRes

/**
 * The messages the PDF viewer shows about a download. Each value is the id of a string resource.
 */
object Owner {
    @StringRes val permissionDeniedMessage: Int = R.string.permission_denied
    @StringRes val downloadCompleteMessage: Int = R.string.download_complete
    @StringRes val downloadFailedMessage: Int = R.string.download_failed
    @StringRes val loadFailedMessage: Int = R.string.loadFailedMessage
    @StringRes val openWithViewer: Int = R.string.openWithViewer
    @StringRes val download: Int = R.string.download
}
