/*
 * Shows one or more PDF URLs through PDFViewerScreen, downloads a chosen one into the app's
 * external Downloads folder, and then offers to open it. A download click goes through download,
 * which may first request the storage permission and later retry through the launcher callback
 * using currentUrl. DownloadManager reports each finished download by broadcast to
 * downloadReceiver. That receiver is registered in onResume and unregistered in onPause, so
 * completions that arrive while the activity is paused are not handled. Picking a single URL from
 * the screen starts another instance of this activity with a one-item list.
 */
package kr.co.belrato.waug.pdfViewer

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.base.AppBaseActivity
import util.showToastRes
import util.showToastText
import pdfviewer.Owner
import pdfviewer.PDFViewerScreen as showScreen
import waug.bases.extensions.setAppContent as setScreenContent
import java.io.File

class PDFViewerActivity : AppBaseActivity() {

    companion object {
        /**
         * The list travels as a String array extra, which urlList turns back into a List. onCreate
         * closes the new activity if that list is empty.
         */
        fun start(context: Context, pagePdfTitle: String, urlList: List<String>) {
            Intent(context, PDFViewerActivity::class.java).apply {
                putExtra("title", pagePdfTitle)
                putExtra("urlList", urlList.toTypedArray())
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(this)
            }
        }
    }

    private val title: String by lazy { intent.getStringExtra("title") ?: "" }

    private val urlList: List<String> by lazy {
        intent.getStringArrayExtra("urlList")?.toList() ?: emptyList()
    }

    private val downloadManager: DownloadManager by lazy {
        getSystemService(DOWNLOAD_SERVICE) as DownloadManager
    }

    /**
     * Remembers the URL of the latest download call so the permission callback can retry it after
     * the dialog. Only the most recent URL is kept.
     */
    private var currentUrl: String = ""

    /**
     * Registered as a property initializer, so it exists before the activity starts, as the result
     * API requires. A grant retries download; a denial shows a toast and closes the viewer.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                download(currentUrl)
            } else {
                showToastRes(this@PDFViewerActivity, Owner.permissionDeniedMessage)
                this@PDFViewerActivity.finish()
            }
        }

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                // -1 is the default passed above and means the broadcast carried no download id.
                if (id == -1L) return

                val query = DownloadManager.Query().setFilterById(id)
                val cursor = downloadManager.query(query)

                // An empty cursor means DownloadManager has no row for this id. Statuses other
                // than success and failure are ignored.
                if (cursor.moveToFirst()) {
                    val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    val status = cursor.getInt(statusIndex)

                    when (status) {
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            showToastText(this@PDFViewerActivity, getString(Owner.downloadCompleteMessage))

                            // If the local URI cannot be read or parsed, the result is null, and
                            // the steps that open the file are skipped.
                            val fileUri = try {
                                val uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                                Uri.parse(uriString)
                            } catch (_: Throwable) { null }
                            // Only a file-scheme URI yields a path that File can use. With any
                            // other scheme the chain ends as null and nothing opens, even though
                            // the completion toast has already shown.
                            fileUri?.let { uri ->
                                uri.path
                                    ?.takeIf { uri.scheme == "file" }
                            }?.let { path ->
                                try {
                                    val file = File(path)
                                    val authority = "kr.co.belrato.waug.fileprovider"
                                    // FileProvider turns the app-private file into a content URI
                                    // that the chosen viewer can read thanks to the grant flag
                                    // below. If getUriForFile throws, for example because the
                                    // authority does not match a declared provider, the catch
                                    // below only logs the error.
                                    val contentUri = FileProvider.getUriForFile(
                                        this@PDFViewerActivity, authority, file
                                    )
                                    // The MIME type comes from the extension of the local file
                                    // name, so a file saved as terms.pdf yields application/pdf.
                                    val extension = MimeTypeMap.getFileExtensionFromUrl(fileUri?.lastPathSegment)
                                    val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                                    val openIntent = Intent(Intent.ACTION_VIEW).apply {
                                        setDataAndType(contentUri, mimeType)
                                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    }
                                    this@PDFViewerActivity.startActivity(
                                        Intent.createChooser(openIntent, "Choose Application")
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        DownloadManager.STATUS_FAILED -> {
                            showToastText(this@PDFViewerActivity, this@PDFViewerActivity.getString(Owner.downloadFailedMessage))
                        }
                    }
                }
                // Closed whether or not a row was found.
                cursor.close()
            }
        }
    }

    fun download(url:String) {
        currentUrl = url
        // On API 29 and above the request goes straight to DownloadManager. On older releases it
        // proceeds only when WRITE_EXTERNAL_STORAGE is already granted; otherwise the permission
        // is requested first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED) {
            val uri = Uri.parse(currentUrl)
            // The file name is the URL's last path segment, with .. collapsed to . and .jsp
            // replaced by .pdf. For example, a path ending in /docs/terms.jsp gives terms.pdf. A
            // URL with no path segment makes download return without queuing anything.
            val fileName = uri.lastPathSegment
                ?.replace("..", ".")
                ?.replace(".jsp", ".pdf")
                ?.takeIf { it.isNotEmpty() }

            if (fileName.isNullOrEmpty()) return
            val request = DownloadManager.Request(uri).apply{
                setTitle(fileName)
                // Saves into this app's external Downloads directory, and the receiver later opens
                // the file by its path.
                setDestinationInExternalFilesDir(
                    this@PDFViewerActivity, Environment.DIRECTORY_DOWNLOADS, fileName
                )
                // The system notification stays visible during the download and after it
                // completes.
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            }

            downloadManager.enqueue(request)
        } else {
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no URLs there is nothing to show, so the activity closes before any content is set.
        if (urlList.isEmpty()) {
            finish()
            return
        }

        setScreenContent {
            showScreen(
                title = title,
                urlList = urlList,
                onFinish = { finish() },
                onClickDownload = { url -> download(url) },
                startPDFViewer = { url ->
                    start(
                        context = this@PDFViewerActivity,
                        pagePdfTitle = title,
                        urlList = listOf(url)
                    )
                }
            )
        }
    }

    override fun onPause() {
        // Pairs with the registration in onResume, so the receiver listens only while the activity
        // is resumed.
        unregisterReceiver(downloadReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // From API 33 registerReceiver takes an export flag. RECEIVER_EXPORTED lets broadcasts
        // sent by other processes, such as the system download service, reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                downloadReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                Context.RECEIVER_EXPORTED
            )
        } else {
            registerReceiver(
                downloadReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            )
        }
    }
}
