/*
 * Hosts a full-screen WebView that loads a URL supplied through the launching intent and keeps the
 * site's login, currency and locale cookies in step with the app before each load or reload. The
 * view model turns the intent into title and URL LiveData, and the activity observes these to set
 * the toolbar and to load the page. Page loads pass through setCookie first, which clears every
 * cookie and rewrites the app's values before its callback runs the load. File links go to the
 * system DownloadManager. A broadcast receiver, registered only between onResume and onPause,
 * opens the finished file through a FileProvider URI.
 */
package kr.co.belrato.waug.webview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import bridge.MarketingInfoBridge
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityWebViewBinding
import java.io.File
import java.util.Locale
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.utils.getLastPathSegment
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.order.paymentType.utils.WaugWebViewClient
import kr.co.belrato.waug.util.CurrencyHelper
import kr.co.belrato.waug.util.Util.getFileExt
import kr.co.belrato.waug.viewModels.WebViewViewModel
import progress.ProgressBarUtil
import settings2.AppPreferences

@AndroidEntryPoint(BaseActivity::class)
class WebViewActivity: Hilt_WebViewActivity() {
    companion object {
        const val KEY_BANNER_CODE = "bannerCode"
        const val KEY_BANNER_IDX = "bannerIdx"

        private const val REQUEST_STORAGE_PERMISSION = 0xf

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so a non-activity context can start this screen. The "url"
         * and optional "title" extras travel in the intent that onCreate later passes to
         * viewModel.init.
         */
        fun startActivity(context: Context, url: String, title: String? = null) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", url)

            title?.let {
                intent.putExtra("title", title)
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Same as the Context overload, but the launch goes through the fragment. The intent is
         * built from fragment.activity, so the fragment should be attached when this is called.
         */
        fun startActivity(fragment: Fragment, url: String, title: String? = null) {
            val intent = Intent(fragment.activity, WebViewActivity::class.java)
            intent.putExtra("url", url)

            title?.let {
                intent.putExtra("title", title)
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            fragment.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityWebViewBinding

    private val viewModel: WebViewViewModel by viewModels()

    /**
     * Set in onCreate, before the download listener or the completion receiver can use it.
     */
    private lateinit var mDownloadManager: DownloadManager
    /**
     * Holds only the most recently enqueued download. If an earlier download finishes later, the
     * query finds the new ID, so the earlier file is not opened.
     */
    private var mDownloadQueueId: Long = 0

    private val mCompleteReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("Range")
        override fun onReceive(context: Context?, intent: Intent?) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent?.action) {  // 다운완료등록
                val query = DownloadManager.Query()    // 다운로드큐 정보를 질의하기 위한 객체
                query.setFilterById(mDownloadQueueId)
                val c: Cursor = mDownloadManager.query(query)
                // An empty cursor means the tracked download was not found, so nothing is opened.
                // The cursor is still closed below.
                if (c.moveToFirst()) {
                    val columnIndex: Int = c.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    when (c.getInt(columnIndex)) {
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            val uriString: String = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))

                            var filePath = uriString
                            val subString = filePath.substring(0, 7)
                            if (Regex("file://").matches(subString)) {
                                filePath = filePath.substring(7) // 7 는 file:// 까지의 길이
                            }

                            val file = File(filePath)

                            // The authority string has to match a FileProvider declared for the
                            // app. The file must also sit under one of its configured paths, or
                            // getUriForFile throws.
                            val uri = FileProvider.getUriForFile(this@WebViewActivity, "kr.co.belrato.waug.fileprovider", file)

                            // For "/storage/a.pdf" the extension is "pdf", and the MIME lookup
                            // gives "application/pdf". An unknown extension yields a null type.
                            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(filePath)
                            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)

                            val openfileIntent = Intent(Intent.ACTION_VIEW)
                            openfileIntent.setDataAndType(uri, mimeType)
                            // The viewer app can read the content URI only because of this grant.
                            openfileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            startActivity(Intent.createChooser(openfileIntent, "Choose Application"))
                        }
                    }
                }
                c.close()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        this.setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }

        mDownloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        // Only deep-link launches set the benefit-guide flag, which onResume and onPause use to
        // send enter and exit events. It is true when the link's host equals the configured
        // benefit_guide_host string.
        if (intent.action == Intent.ACTION_VIEW) {
            intent.data?.let {
                isWaugBenefitGuide = it.host == getString(StringResources.benefit_guide_host)
            }
        }

        binding.webView.let {
            it.clearCache(true)

            it.settings.apply {
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                useWideViewPort = true
                loadWithOverviewMode = true
                domStorageEnabled = true
                databaseEnabled = true
                setSupportZoom(true)
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }

            it.webChromeClient = WebChromeClient()
            // The first two callbacks show and hide the progress bar through view-model events.
            // The third runs checkSignIn, then rewrites cookies, then reloads so the page sees the
            // new login. The fourth opens the coupon download screen with the code it receives.
            it.webViewClient = WaugWebViewClient(this,
                {
                    viewModel.showProgressEvent.call()
                },
                {
                    viewModel.hideProgressEvent.call()
                }, {
                    checkSignIn({
                        setCookie {
                            binding.webView.reload()
                        }
                    })
                }, { code ->
                    CouponDownloadActivity.start(this, code)
                })
            it.addJavascriptInterface(MarketingInfoBridge(), "MarketingInfo")
            it.setBackgroundColor(Color.WHITE)

            it.setDownloadListener { url, _, _, _, _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    val uri: Uri = Uri.parse(url)
                    val filename = getLastPathSegment(url)

                    // An APK is only fetched after the user confirms the dialog. Every other file
                    // type starts downloading at once.
                    if (getFileExt(filename) == "apk") {
                        val builder = AlertDialog.Builder(this)
                        builder.setMessage(getString(StringResources.apk_download_message, filename))
                        builder.setNegativeButton(StringResources.cancel) { _: DialogInterface, _: Int -> }
                        builder.setPositiveButton(StringResources.confirm) { _: DialogInterface, _: Int ->
                            startDownload(uri, filename)
                        }
                        builder.create().show()
                    } else {
                        startDownload(uri, filename)
                    }
                } else {
                    // Whichever branch runs, the download is not retried here. The user has to tap
                    // the link again after granting the permission.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE_PERMISSION)
                    } else {
                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE_PERMISSION)
                    }
                }
            }
        }

        viewModel.apply {
            titleLiveData.observe(this@WebViewActivity) { title ->
                binding.titleImage.visibility = if (title.isEmpty()) View.VISIBLE else View.GONE
                if (title.isNotEmpty()) {
                    binding.titleText.text = title
                }
            }

            urlLiveData.observe(this@WebViewActivity) { url ->
                setCookie {
                    binding.webView.loadUrl(url)
                }
            }

            finishEvent.observe(this@WebViewActivity) {
                finish()
            }

            showProgressEvent.observe(this@WebViewActivity) { ProgressBarUtil.setProgressVisible(binding.progressBar, true) }
            hideProgressEvent.observe(this@WebViewActivity) { ProgressBarUtil.setProgressVisible(binding.progressBar, false) }

            init(this@WebViewActivity, intent)
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back steps through the WebView's history first and closes the activity only when
                // no earlier page remains.
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    finish()
                }
            }
        })
    }

    override fun onPause() {
        // This pairs with the registration in onResume. A download that completes while the
        // activity is paused is not opened.
        unregisterReceiver(mCompleteReceiver)

        binding.webView.onPause()

        if (isWaugBenefitGuide) {
            FBSendEvent.getInstance2().sendEvent("benefit_exit")
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        registerReceiver(mCompleteReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))

        binding.webView.onResume()

        if (isWaugBenefitGuide) {
            FBSendEvent.getInstance2().sendEvent("benefit_enter")
        }
    }

    /**
     * Any result other than RESULT_CANCELED refreshes the cookies and reloads the current page.
     */
    override fun onSuccessToSignIn(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_CANCELED) {
            setCookie {
                binding.webView.reload()
            }
        }
    }

    /**
     * Set only in onCreate from a deep link's host, and read on every pause and resume.
     */
    private var isWaugBenefitGuide = false

    private fun startDownload(uri: Uri, filename: String) {
        try {
            val request = DownloadManager.Request(uri)     //다운로드 요청을 관리하기 위한 Request 객체를 생성하면서 다운로드하고자 파일 위치를 셋팅
            request.setTitle(filename)         //다운로드 화면에서 상단에 표출될 이름을 설정
            // The saved file takes the URL's last path segment as its name. If the URL has no path
            // segments, this indexing throws, the catch below prints it, and nothing is enqueued.
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, uri.pathSegments[uri.pathSegments.size - 1])   //다운받을 파일의 위치와 이름을 지정
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)  //상태바를 보여주기 위해서는 다음 함수를 호출하면 됨
            // The returned ID replaces the previous one, so the completion receiver follows only
            // this download.
            mDownloadQueueId = mDownloadManager.enqueue(request)    //다운로드 요청(큐에 넣기)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Callers put their load or reload in onComplete, because the cookies are ready only once
     * every write has reported back.
     */
    internal fun setCookie(onComplete: () -> Unit) {
        CookieManager.getInstance().apply {
            setAcceptCookie(true)

            setAcceptThirdPartyCookies(binding.webView, true)

            // The writes start only inside this callback, after the clear has finished. A clear
            // still running could otherwise wipe the new values.
            removeAllCookies {
                // onComplete runs once every cookie write below has reported back
                val requestCount = if (AuthManager.isLoggedIn(this@WebViewActivity)) 8 else 12

                var completeCount = 0
                // Each write's callback counts toward the total whatever its Boolean result, so
                // onComplete still runs even if some writes fail. For example, a logged-in user
                // triggers onComplete on the eighth report.
                val block: (Boolean) -> Unit = {
                    completeCount++

                    if (requestCount == completeCount) {
                        onComplete()
                    }
                }

                if (!AuthManager.isLoggedIn(this@WebViewActivity)) {
                    setCookie("https://m.travel.example", "login_m=${AuthManager.getLoginToken(this@WebViewActivity)}") { block(it) }
                    setCookie("https://m.travel.example", "is_login=true") { block(it) }

                    setCookie("https://www.travel.example", "login_m=${AuthManager.getLoginToken(this@WebViewActivity)}") { block(it) }
                    setCookie("https://www.travel.example", "is_login=true") { block(it) }
                }

                setCookie("https://m.travel.example", "currency_id=${AppPreferences.getInstance(this@WebViewActivity).currencyId()}") { block(it) }
                setCookie("https://m.travel.example", "currency_id_changed=1") { block(it) }

                setCookie("https://www.travel.example", "currency_id=${AppPreferences.getInstance(this@WebViewActivity).currencyId()}") { block(it) }
                setCookie("https://www.travel.example", "currency_id_changed=1") { block(it) }

                setCookie("https://m.travel.example", "locale_code=${Locale.getDefault().language}") { block(it) }
                setCookie("https://m.travel.example", "locale_code_string=${CurrencyHelper.localeCodeString(this@WebViewActivity)}") { block(it) }

                setCookie("https://www.travel.example", "locale_code=${Locale.getDefault().language}") { block(it) }
                setCookie("https://www.travel.example", "locale_code_string=${CurrencyHelper.localeCodeString(this@WebViewActivity)}") { block(it) }
            }
        }
    }
}
