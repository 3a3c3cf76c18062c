/*
 * Shows a special-offer page in a WebView, chosen by the special code passed in the launching
 * Intent. onCreate sets up the WebView, builds the target URL and loads it only after setCookie
 * has cleared and re-set the cookies. A successful sign-in repeats the same cookie-then-load step.
 * onResume and onPause send enter and exit analytics events for the four known codes.
 */
package kr.co.belrato.waug.specials

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.activity.result.ActivityResult

import databinding.ActivitySpecialWebViewBinding

import java.util.Locale

import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.order.paymentType.utils.WaugWebViewClient
import settings2.AppPreferences
import loading.LoadingHelper

/**
 * 스페셜 페이지 웹뷰 Activity.
 * specialCode에 따라 /{언어}/specials/{specialCode}?waugApp=true를 로드하고,
 * 로그인 복귀 시 쿠키를 다시 설정한 뒤 해당 URL을 다시 로드합니다.
 */
class SpecialWebViewActivity : BaseActivity() {

    /**
     * specialCode stays empty until onCreate reads the Intent extra, and targetUrl is set only
     * after that check passes.
     */
    private lateinit var binding: ActivitySpecialWebViewBinding
    private var specialCode: String = ""
    private lateinit var targetUrl: String

    /**
     * JavaScript is enabled on purpose; the page and the WebView client depend on it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySpecialWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // A missing extra becomes an empty string, so both a missing and an empty code finish the
        // activity before the WebView is touched.
        specialCode = intent.getStringExtra(KEY_SPECIAL_CODE).orEmpty()
        if (specialCode.isEmpty()) {
            finish()
            return
        }

        val webView: WebView = binding.webView
        val settings: WebSettings = webView.settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.useWideViewPort = true
        // A colour value of 0 makes the WebView background transparent.
        webView.setBackgroundColor(0)

        webView.webChromeClient = WebChromeClient()
        // Each page start shows the shared loading indicator and each page finish hides it; a
        // coupon code from the page opens CouponDownloadActivity.
        webView.webViewClient = WaugWebViewClient(
            activity = this,
            onPageStartedCallback = { LoadingHelper.show(this) },
            onPageFinishedCallback = { LoadingHelper.hide() },
            couponDownload = { code ->
                CouponDownloadActivity.start(this, code)
            },
        )

        binding.toolbarTitle.setText(StringResources.specialsTitle)

        // With language "ko" and code "jr", the path becomes /ko/specials/jr?waugApp=true.
        val lang = Locale.getDefault().language
        targetUrl = "https://m.travel.example/$lang/specials/$specialCode?waugApp=true"

        // The URL is loaded from the cookie callback, so the first request already carries the new
        // cookies.
        setCookie(onComplete = { binding.webView.loadUrl(targetUrl) })
    }

    override fun onPause() {
        // The exit event is sent before super.onPause(); any code other than the four constants
        // sends nothing.
        val eventName = when (specialCode) {
            SPECIAL_CODE_EURAIL -> "special_eurail_exit"
            SPECIAL_CODE_PICKUP -> "special_pickup_exit"
            SPECIAL_CODE_JR -> "special_jr_exit"
            SPECIAL_CODE_USIM -> "special_usim_exit"
            else -> null
        }
        eventName?.let { FBSendEvent.getInstance().sendEvent(it) }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Each resume sends the enter event again, so returning from sign-in or coupon screens
        // counts as a new entry.
        val eventName = when (specialCode) {
            SPECIAL_CODE_EURAIL -> "special_eurail_enter"
            SPECIAL_CODE_PICKUP -> "special_pickup_enter"
            SPECIAL_CODE_JR -> "special_jr_enter"
            SPECIAL_CODE_USIM -> "special_usim_enter"
            else -> null
        }
        eventName?.let { FBSendEvent.getInstance().sendEvent(it) }
    }

    /**
     * Any result other than RESULT_CANCELED counts as a sign-in and reloads the page with fresh
     * cookies.
     */
    override fun onSuccessToSignIn(result: androidx.activity.result.ActivityResult) {
        if (result.resultCode != RESULT_CANCELED) {
            // 로그인 및 통화 쿠키를 다시 설정한 후 targetUrl 로드
            setCookie(onComplete = { binding.webView.loadUrl(targetUrl) })
        }
    }

    /**
     * Every existing cookie is removed first, and the new cookies are set only inside the removal
     * callback.
     */
    private fun setCookie(onComplete: () -> Unit) {
        val cookieManager = CookieManager.getInstance()

        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(binding.webView, true)

        cookieManager.removeAllCookies { isValue ->

            val authManager = AuthManager
            // Expects 4 callbacks when signed out (the four currency cookies only) and 8 otherwise
            // (four login cookies plus four currency cookies). This total must match the cookies
            // actually set below, or onComplete never runs.
            val completeCount = (if (authManager.isLoggedIn(this)) 2 else 4) * 2

            // 설정한 쿠키 콜백이 모두 끝나면 onComplete 호출
            var completedCount = 0
            // Every setCookie callback counts, even one reporting failure, because the Boolean is
            // ignored.
            val counter: (Boolean) -> Unit = {
                ++completedCount
                if (completeCount == completedCount) {
                    // completeCount is 4 when logged in and 8 when not. Signed out, 4 login
                    // cookies and 4 currency cookies are set, and onComplete runs on callback 8.
                    // Signed in, only the 4 currency cookies are set, and it runs on callback 4.
                    onComplete()
                }
            }

            // The login_m and is_login pair is written to both hosts, so each host gets the same
            // token.
            if (!authManager.isLoggedIn(this)) {
                cookieManager.setCookie("https://m.travel.example", "login_m=${authManager.getLoginToken(this)}") {
                    counter(it)
                }
                cookieManager.setCookie("https://m.travel.example", "is_login=true") {
                    counter(it)
                }

                cookieManager.setCookie("https://www.travel.example", "login_m=${authManager.getLoginToken(this)}") {
                    counter(it)
                }
                cookieManager.setCookie("https://www.travel.example", "is_login=true") {
                    counter(it)
                }
            }

            // The currency is read from AppPreferences and set with a changed flag on both hosts.
            cookieManager.setCookie(
                "https://m.travel.example",
                "currency_id=${AppPreferences.Companion.getInstance(this).currencyId()}",
            ) {
                counter(it)
            }
            cookieManager.setCookie(
                "https://m.travel.example",
                "currency_id_changed=1",
            ) {
                counter(it)
            }

            cookieManager.setCookie(
                "https://www.travel.example",
                "currency_id=${AppPreferences.Companion.getInstance(this).currencyId()}",
            ) {
                counter(it)
            }
            cookieManager.setCookie(
                "https://www.travel.example",
                "currency_id_changed=1",
            ) {
                counter(it)
            }
        }

    }

    companion object {
        /**
         * KEY_SPECIAL_CODE is the Intent extra key that launch writes and onCreate reads.
         */
        const val KEY_SPECIAL_CODE = "specialCode"
        const val SPECIAL_CODE_EURAIL = "eurail"
        const val SPECIAL_CODE_PICKUP = "pickup"
        const val SPECIAL_CODE_JR = "jr"
        const val SPECIAL_CODE_USIM = "usim"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity Context.
         */
        fun launch(context: Context, specialCode: String) {
            Intent(context, SpecialWebViewActivity::class.java).apply {
                putExtra(KEY_SPECIAL_CODE, specialCode)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also { context.startActivity(it) }
        }
    }
}
