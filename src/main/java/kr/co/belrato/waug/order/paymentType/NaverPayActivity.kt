package kr.co.belrato.waug.order.paymentType

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import dagger.hilt.android.AndroidEntryPoint
import webview.AlertChromeClient
import webview.BankPayInfoBridge
import databinding.ActivityNaverPayBinding
import java.net.URISyntaxException
import kr.co.belrato.core.common.utils.ActivityUtil
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.viewModels.PaymentTypeViewModel
import loading.LoadingHelper

/**
 * Hilt generates Hilt_NaverPayActivity, and the annotation argument makes PaymentBaseActivity its
 * superclass.
 */
@AndroidEntryPoint(PaymentBaseActivity::class)
class NaverPayActivity : Hilt_NaverPayActivity() {

    private lateinit var binding: ActivityNaverPayBinding
    private val viewModel: PaymentTypeViewModel by viewModels()

    companion object {
        // The caller must register the launcher so it can receive RESULT_OK after a success
        // callback. couponCode is only added when non-null, so onCreate reads a missing coupon
        // back as "".
        fun start(
            context: Context,
            launcher: androidx.activity.result.ActivityResultLauncher<Intent>, // Activity가 아니라 이 launcher를 넘겨야 함
            bookingNumber: String,
            usePoint: Double,
            couponCode: String?
        ) {
            // 1. Intent 생성
            val intent = Intent(context, NaverPayActivity::class.java).apply {
                putExtra("orderNum", bookingNumber)
                putExtra("usePoint", usePoint)
                couponCode?.let { putExtra("couponCode", it) }
            }
            // 2. launcher를 사용해서 실행
            launcher.launch(intent)
        }
    }

    /**
     * The suppression covers enabling JavaScript, which the BankPayInfo bridge and the alert
     * dialogs rely on.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNaverPayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        val orderNum = intent.getStringExtra("orderNum")
        // usePoint falls back to 0.0 when the extra is absent.
        val usePoint = intent.getDoubleExtra("usePoint", 0.0)
        val couponCode = intent.getStringExtra("couponCode") ?: ""

        // With no order number there is nothing to pay for, so the screen closes before any
        // WebView setup. No result is set, so the caller receives RESULT_CANCELED.
        if(orderNum == null) {
            finish()
            return
        }

        binding.webView.apply {
            // Third-party cookies are accepted for this WebView, so pages from other domains
            // during the payment keep their cookies.
            CookieManager.getInstance().apply {
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(binding.webView, true)
            }

            settings.apply {
                // Mixed content is blocked, while JavaScript, script-opened windows and DOM
                // storage are enabled for the page scripts.
                mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                loadWithOverviewMode = true
                useWideViewPort = true
                domStorageEnabled = true
                setSupportMultipleWindows(true)
            }

            // Page scripts reach BankPayInfoBridge under the name BankPayInfo.
            addJavascriptInterface(BankPayInfoBridge(this@NaverPayActivity), "BankPayInfo")
            // Script alerts become an app dialog whose confirm and cancel buttons are passed to
            // the result callback, so the page script continues only after the user answers.
            webChromeClient = AlertChromeClient { message, result ->
                DialogUtil.getInstance().showMessageDialog(
                    context = this@NaverPayActivity,
                    message = message ?: "",
                    onConfirm = { result.confirm() },
                    onCancel = { result.cancel() }
                )
            }
            webViewClient = PaymentWebViewClient(
                onPageStartedCallback = {
                    LoadingHelper.show(this@NaverPayActivity)
                },
                onPageFinishedCallback = {
                    LoadingHelper.hide()
                }
            )
        }

        // The loader is shown while the URL is requested and hidden when urlLiveData delivers it.
        // Each page start and finish then shows and hides it again.
        LoadingHelper.show(this)
        viewModel.urlLiveData.observe(this, Observer { link ->
            binding.webView.loadUrl(link)
            LoadingHelper.hide()
        })

        // Any error response closes the screen after a toast. The toast uses the server message
        // when it is non-empty, and the default error string otherwise.
        viewModel.internalErrorResponseLiveData.observe(this) { errorDTO ->
            if(errorDTO.message.isNotEmpty()) {
                ToastUtils.showToast(this, errorDTO.message)
            } else {
                ToastUtils.showToastRes(this, StringResources.errorDefault)
            }
            finish()
        }
        // Both observers are attached before this call, which produces either the URL or an error.
        viewModel.paymentNaverPay(orderNum, usePoint, couponCode)

        // Back first walks the WebView history and only closes the activity once there is no
        // earlier page.
        onBackPressedDispatcher.addCallback(this, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    finish()
                }
            }
        })
    }

    /**
     * Null callbacks are simply skipped on page start and finish.
     */
    private inner class PaymentWebViewClient(
        private val onPageStartedCallback: (() -> Unit)?,
        private val onPageFinishedCallback: (() -> Unit)?
    ) : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            onPageFinishedCallback?.invoke()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            onPageStartedCallback?.invoke()
        }

        @SuppressLint("WebViewClientOnReceivedSslError")
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Both buttons cancel the handler, so a page with a certificate error is not loaded
            // whichever button is chosen.
            AlertDialog.Builder(this@NaverPayActivity).apply {
                setTitle(StringResources.sslErrorTitle)
                setMessage(StringResources.sslErrorMessage)
                setPositiveButton(StringResources.confirm) { _, _ ->  handler.cancel() }
                setNegativeButton(StringResources.cancel) { _, _ -> handler.cancel() }
                create().show()
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url ?: return false
            val target = url.toString()

            if(target.startsWith("http://") || target.startsWith("https://")) {
                view?.loadUrl(target)
                return false
            }
            if(target.startsWith("market://")) {
                ActivityUtil.openUrl(this@NaverPayActivity, target)
                return true
            }

            if(target.startsWith("waug://")) {
                val resultCode = url.getQueryParameter("resultCode")
                val message = url.getQueryParameter("message")

                if(resultCode != null) {
                    if(resultCode == "success") {
                        this@NaverPayActivity.setResult(Activity.RESULT_OK)
                        this@NaverPayActivity.finish()
                    } else if(resultCode == "fail") {
                        if(message != null) {
                            ToastUtils.showToast(this@NaverPayActivity, message)
                        }
                        this@NaverPayActivity.finish()
                    }
                }
                return true
            }

            // Other schemes are parsed as intent: URIs. The BROWSABLE category is added and the
            // component and selector are cleared, so only activities that accept browser links can
            // handle the intent. A malformed URI or no matching app returns false.
            return try {
                val intent = Intent.parseUri(target, Intent.URI_INTENT_SCHEME)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                startActivity(intent)
                true
            } catch (e: URISyntaxException) {
                false
            } catch (e: ActivityNotFoundException) {
                false
            }
        }
    }

    /**
     * The activity lifecycle is forwarded so the WebView can pause its processing while hidden and
     * resume it on return.
     */
    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }
}
