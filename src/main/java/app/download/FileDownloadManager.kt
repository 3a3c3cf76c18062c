/*
 * Queues file downloads through the system DownloadManager and shows a toast when one of them
 * finishes. enqueueDownloads checks storage permission, builds one request per URL with
 * buildDownloadRequest and records each returned id in queuedDownloadIds. The completion receiver
 * matches incoming broadcasts against that list. registerCompletionReceiver must run before
 * completions can be seen, and unregisterCompletionReceiver undoes it.
 */
package app.download

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat
import app.booking.util.showToast as showToastRes
import app.di2.MessageStrings

class FileDownloadManager(
    private val context: Context,
    private val onPermissionRequired: (Array<String>) -> Unit
) {

    /**
     * Holds ids from the latest enqueueDownloads call only, so finishing downloads from earlier
     * batches no longer produce a toast.
     */
    val queuedDownloadIds = arrayListOf<Long>()

    fun enqueueDownloads(downloadUrlList: List<String>) {
        // Clearing happens before the permission check, so a call that lacks permission leaves the
        // list empty.
        queuedDownloadIds.clear()

        // Without permission, nothing is enqueued and the caller gets the permission array;
        // enqueueDownloads must be called again after it is granted.
        if (!hasStoragePermission()) {
            onPermissionRequired(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return
        }

        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        for (downloadUrl in downloadUrlList) {
            // URLs with no last path segment are skipped with no toast and no id.
            val request = buildDownloadRequest(downloadUrl) ?: continue
            context.showToastRes(MessageStrings.downloadStarted)
            val downloadId = downloadManager.enqueue(request)
            queuedDownloadIds.add(downloadId)
        }
    }

    fun buildDownloadRequest(url: String): DownloadManager.Request? {
        val uri = Uri.parse(url)
        val fileName = uri.lastPathSegment.orEmpty()
        if (fileName.isEmpty()) {
            return null
        }

        return DownloadManager.Request(uri).apply {
            setTitle(fileName)
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        }
    }

    fun hasStoragePermission(): Boolean {
        // From Q on this returns true without checking; older levels need WRITE_EXTERNAL_STORAGE
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED
    }

    fun registerCompletionReceiver() {
        // From TIRAMISU an export flag is required; exported lets the system DownloadManager
        // broadcast reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                downloadCompleteReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                Context.RECEIVER_EXPORTED
            )
        } else {
            context.registerReceiver(
                downloadCompleteReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            )
        }
    }

    fun unregisterCompletionReceiver() {
        // Must follow registerCompletionReceiver; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        context.unregisterReceiver(downloadCompleteReceiver)
    }

    private val downloadCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent gives null, and a missing extra gives -1; only ids found in
            // queuedDownloadIds trigger the toast.
            val completedId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            if (completedId != null && queuedDownloadIds.contains(completedId)) {
                context?.showToastRes(MessageStrings.downloadComplete)
            }
        }
    }
}
