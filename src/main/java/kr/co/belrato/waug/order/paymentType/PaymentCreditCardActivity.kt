/*
 * Runs a credit card payment inside a WebView. The companion `start` puts the order details into
 * an intent as extras. `onCreate` reads them back and closes the screen if a required one is
 * missing. It then sets up the WebView and observes two LiveData streams on the view model: one
 * carries the HTML to show, the other carries an error that ends the screen. After that it
 * triggers `paymentUPlus`. Back presses move through the WebView's history before closing.
 */
package kr.co.belrato.waug.order.paymentType

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebSettings
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import webview.AlertChromeClient
import webview.BankPayInfoBridge
import databinding.PaymentCreditCardBinding
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.order.paymentType.utils.WaugWebViewClient
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.viewModels.PaymentTypeViewModel
import loading.LoadingHelper

//신용카드 결제
@AndroidEntryPoint(PaymentBaseActivity::class)
class PaymentCreditCardActivity : Hilt_PaymentCreditCardActivity() {

    private lateinit var binding: PaymentCreditCardBinding
    private val viewModel: PaymentTypeViewModel by viewModels()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PaymentCreditCardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // These keys match the ones `start` writes. `usePoint` falls back to 0.0 when absent, and
        // `couponCode` is null when the caller had no coupon.
        val orderNum = intent.getStringExtra("orderNum")
        val usePoint = intent.getDoubleExtra("usePoint", 0.0)
        val couponCode = intent.getStringExtra("couponCode")
        val creditCardId = intent.getStringExtra("creditCardId")
        val installmentSelect = intent.getStringExtra("installmentSelect")

        // The order number, card id and installment choice are required. Returning right after
        // `finish` means no WebView setup, no observers and no payment request happen.
        if (orderNum == null || creditCardId == null || installmentSelect == null) {
            finish()
            return
        }

        // Third-party cookies are accepted for this WebView, so pages it loads from other hosts
        // can also keep their cookies.
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(binding.webView, true)
        }

        binding.textView.setText(StringResources.credit_card_payment_title)

        binding.webView.apply {
            settings.apply {
                // https 페이지 내에서 http 자원은 불러오지 않음
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                loadWithOverviewMode = true
                useWideViewPort = true
            }

            // Page scripts can reach the `BankPayInfoBridge` instance through the global name
            // `BankPayInfo`.
            addJavascriptInterface(BankPayInfoBridge(this@PaymentCreditCardActivity), "BankPayInfo")

            // Script dialogs become app dialogs. Confirm and cancel are passed back to `result`,
            // so the waiting page script continues with the user's choice.
            webChromeClient = AlertChromeClient(
                onShowMessage = { message, result ->
                    DialogUtil
                        .getInstance()
                        .showMessageDialog(
                            this@PaymentCreditCardActivity,
                            message.orEmpty(),
                            onConfirm = { result.confirm() },
                            onCancel = { result.cancel() }
                        )
                }
            )
            // The web client shows and hides the loading overlay through the two callbacks given
            // here.
            webViewClient = WaugWebViewClient(
                this@PaymentCreditCardActivity,
                { LoadingHelper.showLoading(this@PaymentCreditCardActivity) },
                { LoadingHelper.hideLoading() }
            )
        }

        // The overlay is shown before the request is made and hidden once the payment HTML
        // arrives.
        LoadingHelper.showLoading(this)
        viewModel.creditCardDataLiveData.observe(this) { data ->
            binding.webView.loadData(data, "text/html; charset=UTF-8", null)
            LoadingHelper.hideLoading()
        }

        viewModel.internalErrorResponseLiveData.observe(this) {
            // An empty server message falls back to the default error text. Either way the screen
            // then closes.
            if (it.message.isNotEmpty()) {
                ToastUtils.showToastMessage(this, it.message)
            } else {
                ToastUtils.showToast(this, StringResources.error_message_default)
            }
            finish()
        }

        // This runs after both observers are attached, so a result that comes back is delivered to
        // them.
        viewModel.paymentUPlus(orderNum, usePoint, couponCode, creditCardId, installmentSelect)

        // 백버튼 콜백 연결
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onPause() {
        super.onPause()

        // Pausing and resuming the WebView follow the activity's own lifecycle.
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()

        binding.webView.onResume()
    }

    /**
     * The callback is enabled from the start, so it handles every back press while this activity
     * is active.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                // 기존 뒤로가기 동작 수행
                finish()
            }
        }
    }

    companion object {

        /**
         * `bookingNumber` is stored under the `orderNum` key. Launching through `launcher` sends
         * the result back to the caller.
         */
        fun start(
            context: Context,
            creditCardId: String,
            installmentSelect: String,
            launcher: ActivityResultLauncher<Intent>,
            bookingNumber: String,
            usePoint: Double,
            couponCode: String?
        ) {
            val intent = Intent(context, PaymentCreditCardActivity::class.java).apply {
                putExtra("creditCardId", creditCardId)
                putExtra("installmentSelect", installmentSelect)
                putExtra("orderNum", bookingNumber)
                putExtra("usePoint", usePoint)
                // The coupon extra is added only when there is one, which is why the read side can
                // see null.
                couponCode?.let { putExtra("couponCode", it) }
            }

            launcher.launch(intent)
        }
    }
}
