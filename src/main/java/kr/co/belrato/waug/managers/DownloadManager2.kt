package kr.co.belrato.waug.managers

import android.content.Context
import app.download.FileDownloadManager

/**
 * Downloads files through the system DownloadManager for the older screens. The screen calls
 * resume() and pause() from its own onResume/onPause, so the completion toast is shown only while
 * it is in the foreground.
 */
class DownloadManager2(
    activity: Context,
    requestPermission: (Array<String>) -> Unit
) {
    private val fileDownloadManager = FileDownloadManager(activity, requestPermission)

    // Each URL is enqueued as its own download; the permission callback runs instead when the
    // storage permission is missing.
    fun download(urls: List<String>) {
        fileDownloadManager.enqueueDownloads(urls)
    }

    fun resume() {
        fileDownloadManager.registerCompletionReceiver()
    }

    fun pause() {
        fileDownloadManager.unregisterCompletionReceiver()
    }
}
