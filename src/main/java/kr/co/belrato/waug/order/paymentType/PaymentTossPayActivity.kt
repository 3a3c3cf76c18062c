/*
 * Runs a Toss Pay checkout inside a WebView and reports success back to the caller. start() packs
 * the order number, points and optional coupon into an Intent and launches it for a result.
 * onCreate reads these back, registers observers and then asks the view model for a checkout page
 * through paymentToss. The observers either load that page or show a toast and close. A VIEW
 * intent whose "status" query parameter equals "complete" sets RESULT_OK and closes; no other path
 * here calls setResult.
 */
package kr.co.belrato.waug.order.paymentType

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import webview.AlertChromeClient
import webview.BankPayInfoBridge
import databinding.PaymentTossBinding
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.order.paymentType.utils.WaugWebViewClient
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.viewModels.PaymentTypeViewModel
import loading.LoadingHelper

@AndroidEntryPoint(BaseActivity::class)
class PaymentTossPayActivity : Hilt_PaymentTossPayActivity() {

    companion object {
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, bookingNumber: String, usePoint: Double, couponCode: String?) {
            val intent = Intent(context, PaymentTossPayActivity::class.java)
                .apply {
                    putExtra("orderNum", bookingNumber)
                    putExtra("usePoint", usePoint)
                    couponCode?.let { putExtra("couponCode", it) }
                }
            launcher.launch(intent)
        }
    }

    private lateinit var binding: PaymentTossBinding
    private val viewModel: PaymentTypeViewModel by viewModels()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PaymentTossBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        val orderNum = intent.getStringExtra("orderNum")
        // A missing usePoint extra reads as 0.0.
        val usePoint = intent.getDoubleExtra("usePoint", 0.0)
        val couponCode = intent.getStringExtra("couponCode")
        // Without an order number no payment request can be made, so the activity closes before
        // any WebView setup.
        if (orderNum == null) {
            finish()
            return
        }


        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(binding.webView, true)
        }

        // ───────── WebView 기본 설정 ─────────
        binding.webView.apply {
            settings.apply {
                mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                loadWithOverviewMode = true
                useWideViewPort = true
                setSupportMultipleWindows(true)
            }
            // Page JavaScript can reach BankPayInfoBridge under the global name BankPayInfo.
            addJavascriptInterface(BankPayInfoBridge(this@PaymentTossPayActivity), "BankPayInfo")

            // A page alert or confirm becomes an app dialog, and each button resolves the pending
            // JavaScript result so the page can continue.
            webChromeClient = AlertChromeClient { msg, result ->
                DialogUtil.getInstance().showMessageDialog(
                    context = this@PaymentTossPayActivity,
                    message = msg ?: "",
                    onConfirm = { result.confirm() },
                    onCancel  = { result.cancel() }
                )
            }
            webViewClient = WaugWebViewClient(
                activity = this@PaymentTossPayActivity,
                onPageStartedCallback       = { LoadingHelper.show(this@PaymentTossPayActivity)  },
                onPageFinishedCallback      = { LoadingHelper.hide() }
            )
        }

        LoadingHelper.show(this@PaymentTossPayActivity)

        viewModel.tossResponseLiveData.observe(this) {
            if ("FAIL" == it.status) {
                ToastUtils.showToast(this@PaymentTossPayActivity, it.message)
                finish()
            } else {
                val url = it.data?.checkoutPage
                if (url != null) {
                    binding.webView.loadUrl(url)
                } else {
                    ToastUtils.showToast(this@PaymentTossPayActivity, it.message)
                    finish()
                }
            }
            // This runs after every branch, including the ones that call finish.
            LoadingHelper.hide()
        }

        viewModel.internalErrorResponseLiveData.observe(this) {
            // An empty server message falls back to the default error string resource.
            if (it.message.isNotEmpty()) {
                ToastUtils.showToast(this@PaymentTossPayActivity, it.message)
            } else {
                ToastUtils.showToastRes(this@PaymentTossPayActivity, StringResources.defaultErrorMessage)
            }

            finish()
        }

        // The request is sent only after both observers are registered, so a response cannot
        // arrive before anything is listening for it.
        viewModel.paymentToss(orderNum, usePoint, couponCode)

        /* ─────────── 뒤로가기 ─────────── */
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back walks the WebView history first and finishes the activity only from the
                // first page.
                if (binding.webView.canGoBack()) binding.webView.goBack() else finish()
            }
        })
    }

    // ───────── Deep-link 결과 처리 ─────────
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent ?: return
        if (Intent.ACTION_VIEW == intent.action) {
            // For a link such as ...?status=complete this sets RESULT_OK. Any other status, or
            // none at all, leaves the activity open.
            intent.data?.getQueryParameter("status")?.let {
                if ("complete" == it) {  // 결제 완료 상태
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    // ───────── 생명주기 ─────────
    override fun onPause()  { super.onPause();  binding.webView.onPause()  }
    /**
     * The WebView is paused and resumed together with the activity.
     */
    override fun onResume() { super.onResume(); binding.webView.onResume() }
}
