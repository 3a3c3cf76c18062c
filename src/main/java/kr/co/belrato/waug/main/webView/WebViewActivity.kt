/*
 * Hosts a Compose web view screen whose content comes from intent extras (a URL with optional
 * title, or an event code or event id), and downloads files the screen hands back. The screen's
 * callbacks drive three paths: finish on back, a storage permission request, and enqueueing a
 * download with the lazily created DownloadManager. The same manager is queried by a completion
 * receiver, which is registered in onResume and unregistered in onPause. When a tracked download
 * succeeds with a file-scheme local URI, the receiver wraps the file in a FileProvider URI,
 * guesses its MIME type from the extension and offers it through an app chooser.
 */
package kr.co.belrato.waug.main.webView

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.webkit.MimeTypeMap
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import java.io.File
import waug.bases.extensions.setAppContent
import webview.WebViewScreen

/**
 * 웹뷰 액티비티.
 *
 * 이벤트 / URL 로드 및 파일 다운로드를 처리한다.
 * - 현재 Compose 기반 [WebViewScreen]을 호스트하며 사용자 동작을 콜백으로 위임
 * - 다운로드 권한 요청, DownloadManager enqueue, 다운로드 완료 브로드캐스트 수신/파일 오픈은 Activity 책임
 *
 * ## 인텐트 계약 (External Intent Contract)
 * `title` String, `url` String, `eventId` Long, `eventCode` String
 */
class WebViewActivity : WebViewBaseActivity() {

    companion object {
        /** 이벤트 인텐트 생성 — eventCode 가 있으면 eventCode, 없으면 eventId 를 담는다. */
        fun newIntentForEvent(context: Context, eventId: Long?, eventCode: String?): Intent =
            Intent(context, WebViewActivity::class.java).apply {
                // A null or empty code counts as absent, so only eventId is stored; onCreate reads
                // a missing id back as -1 and turns it into null.
                if (eventCode.isNullOrEmpty()) {
                    putExtra("eventId", eventId)
                } else {
                    putExtra("eventCode", eventCode)
                }
                // NEW_TASK lets these intents be started from a non-Activity context such as the
                // application context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

        /**
         * 이벤트코드 인텐트로 웹뷰 시작.
         */
        fun startForEvent(context: Context, eventCode: String) {
            // Unlike newIntentForEvent, this stores eventCode unconditionally, even when it is
            // empty.
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("eventCode", eventCode)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }

        fun newIntentForUrl(context: Context, url: String,title: String?=null): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra("url", url)
                // The title extra is written only when given, so onCreate's
                // getStringExtra("title") yields null otherwise.
                title?.let {
                    putExtra("title", it)
                }
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }


        /**
         * URL 인텐트로 웹뷰 시작.
         *
         * 편의 진입점 — 내부에서 [newIntentForUrl]를 호출 후 startActivity.
         */
        fun startForUrl(context: Context, url: String, title: String? = null) {
            val intent = newIntentForUrl(context = context, url = url, title = title)
            context.startActivity(intent)
        }
    }

    /**
     * Resolved on first use, by enqueueDownload or by the receiver's query, whichever comes first.
     */
    private val downloadManager by lazy {
        getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }
    // 다운로드 해당 Manager 에서 다운로드 완료 후 파일 오픈

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent?.action) {
                val completeDownloadId = intent?.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1
                ) ?: -1

                // -1 is the default when the broadcast carries no download id, so such broadcasts
                // are ignored.
                if (completeDownloadId != -1L) {
                    val query = 
                        downloadManager
                        .query(DownloadManager.Query().setFilterById(completeDownloadId))

                    // use closes the cursor when the block exits, including through the early
                    // returns below.
                    query.use {
                    if (query.moveToFirst()) {
                        val status = query.getInt(query.getColumnIndex(DownloadManager.COLUMN_STATUS))
                        // Only successful downloads are opened; failed, paused or pending entries
                        // end handling here.
                        if (status != DownloadManager.STATUS_SUCCESSFUL) {
                            return
                        }

                        // A missing local URI column value makes the non-null assignment throw;
                        // runCatching turns that into null and the receiver returns.
                        val parsedUrl = runCatching {
                            val url: String = query.getString(query.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                            Uri.parse(url)
                        }.getOrNull() ?: return

                        parsedUrl?.run {
                            path?.let { pathString ->
                                when(scheme) {
                                    // Only file-scheme URIs are opened; any other scheme falls
                                    // through the when and nothing happens.
                                    ContentResolver.SCHEME_FILE -> {
                                        try {
                                            val downloadedFile = File(pathString)
                                            // FileProvider turns the plain path into a content URI
                                            // under this authority, and throws if the file lies
                                            // outside its configured paths, which the catch below
                                            // absorbs.
                                            val downloadedFileUri = FileProvider.getUriForFile(
                                                this@WebViewActivity,
                                                "kr.co.belrato.waug.fileprovider",
                                                downloadedFile
                                            )

                                            val singleton = MimeTypeMap.getSingleton()
                                            // For example a last segment "guide.pdf" gives
                                            // extension "pdf", which maps to "application/pdf"; an
                                            // unknown extension leaves the type null.
                                            val extension = MimeTypeMap.getFileExtensionFromUrl(lastPathSegment)
                                            val mineType = singleton.getMimeTypeFromExtension(extension)

                                            startActivity(Intent(Intent.ACTION_VIEW).apply {
                                                setDataAndType(downloadedFileUri, mineType)
                                                // Without this grant the app picked in the chooser
                                                // could not read the content URI.
                                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                            }.let {
                                                Intent.createChooser(it, "Choose Application")
                                            })
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")
        // -1 marks an absent extra, so it maps to null before reaching the screen.
        val rawEventId = intent.getLongExtra("eventId", -1L)
        val eventId = if (rawEventId == -1L) null else rawEventId
        val eventCode = intent.getStringExtra("eventCode")

        setAppContent {
            WebViewScreen(
                url = url,
                title = title,
                eventId = eventId,
                eventCode = eventCode,
                onBack = { finish() },
                onRequestPermission = {
                    requestStoragePermission()
                },
                onDownload = { uri ->
                    enqueueDownload(uri)
                },
            )
        }
    }

    override fun onPause() {
        // Paired with registration in onResume, so downloads that finish while the activity is
        // paused are not opened automatically.
        unregisterReceiver(downloadReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The flag-taking overload exists from API 33; marking the receiver exported lets the
        // DownloadManager broadcast reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // 33
            registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(downloadReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        }
    }

    /** 다운로드 저장용 외부 저장소 쓰기 권한 요청. */
    private fun requestStoragePermission() {
        val permissionCheck = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionCheck)) {
            ActivityCompat.requestPermissions(this, arrayOf(permissionCheck), 15)
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(permissionCheck), 15)
        }
    }

    /** [uri] 를 다운로드 큐에 등록 — 실패 시 로그만 남긴다. */
    private fun enqueueDownload(uri: Uri) {
        try {
            downloadManager
                .enqueue(DownloadManager.Request(uri).apply {
                    setTitle(uri.lastPathSegment ?: "")
                    // The file is saved in the app-specific external Downloads directory under the
                    // URI's last path segment, e.g. .../files/guide.pdf becomes
                    // Download/guide.pdf; a URI with no path segments makes this index throw,
                    // which the catch logs.
                    setDestinationInExternalFilesDir(this@WebViewActivity, Environment.DIRECTORY_DOWNLOADS, uri.pathSegments[uri.pathSegments.size - 1])
                    // The notification stays visible while downloading and remains after
                    // completion.
                    setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
