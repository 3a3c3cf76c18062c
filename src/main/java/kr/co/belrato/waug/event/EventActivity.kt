/*
 * Shows an event page in a WebView set up for scripts, storage, zoom and cookies. onCreate
 * registers observers on EventViewModel, then reads from the launching intent either a numeric
 * banner id or a banner code and asks the view model to load by that key. When the intent gives no
 * usable key, the activity finishes. Each observer sets the title and loads the web URL built from
 * the matching field.
 */
package kr.co.belrato.waug.event

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import androidx.activity.viewModels
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.order.paymentType.utils.WaugWebViewClient
import kr.co.belrato.waug.util.AlertUtil
import kr.co.belrato.waug.util.DeepLinkParser
import databinding.EventActivityBinding
import viewmodels.EventViewModel

class EventActivity : BaseActivity() {
    companion object {
        /**
         * These are the intent extra keys read on the non-link path.
         */
        const val ARGUMENT_IDX: String = "bannerIdx"
        const val ARGUMENT_CODE: String = "bannerCode"
    }
    private lateinit var viewBinding: EventActivityBinding
    private val viewModel: EventViewModel by viewModels()

    /**
     * 0 and "" mean unset. They are assigned before the matching load call, because the observers
     * read them when building the page URL.
     */
    private var bannerId: Long = 0
    private var bannerCode: String = ""

    /**
     * Suppresses the lint warning for the javaScriptEnabled setting below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = EventActivityBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        setViewModel(viewModel)

        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        viewBinding.webView.apply {
            settings.apply {
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                loadWithOverviewMode = true
                domStorageEnabled = true
                databaseEnabled = true
                setSupportZoom(true)
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            webChromeClient = WebChromeClient()
            // The progress indicator shows when a page starts and hides when it finishes, and
            // coupon codes from the page go to couponDownload.
            webViewClient = WaugWebViewClient(this@EventActivity, onPageStartedCallback = {
                AlertUtil.showProgress(this@EventActivity)
            }, onPageFinishedCallback = {
                AlertUtil.hideProgress()
            }, couponDownload = {
                couponDownload(it)
            })
            CookieManager.getInstance().apply {
                setAcceptCookie(true)
                // Third-party cookies are allowed for this WebView only.
                setAcceptThirdPartyCookies(viewBinding.webView, true)
            }
        }
        // This result comes from loadEvent, so the URL uses the numeric bannerId. Null values are
        // skipped.
        viewModel.event().observe(this) {
            if(it == null) return@observe
            title = it.title
            viewBinding.webView.loadUrl("https://m.shop.example/event?idx=${bannerId}&waugApp=true")
        }

        // This result comes from loadEventByCode, so the URL uses bannerCode.
        viewModel.eventPage().observe(this) {
            if(it == null) return@observe
            title = it.title
            viewBinding.webView.loadUrl("https://m.shop.example/events/${bannerCode}?waugApp=true")
        }
        // An ACTION_VIEW launch comes from a link, so the key is taken from the URI rather than
        // from extras.
        val isLink: Boolean = intent.action == Intent.ACTION_VIEW
        if(isLink) {
            // finish() returns Unit, so return finish() closes the activity and also leaves
            // onCreate.
            val parsedData: Uri = intent.data ?: return finish()
            if(parsedData.scheme == getString(R.string.old_scheme)) {
                // A result of 0 counts as no id. The code then falls back to the code query
                // parameter and then to the last path segment, so a link ending in /summer with
                // neither parameter loads code "summer".
                bannerId = DeepLinkParser.parseId(this, parsedData, "idx", "banner_idx")
                if(bannerId == 0L) {
                    bannerCode = parsedData.getQueryParameter("code") ?: ""
                    if(bannerCode.isEmpty()) {
                        bannerCode = parsedData.lastPathSegment ?: ""
                        if(bannerCode.isEmpty()) {
                            return finish()
                        }
                    }
                    viewModel.loadEventByCode(bannerCode)
                } else {
                    viewModel.loadEvent(bannerId)
                }
            } else if(parsedData.scheme == getString(R.string.new_scheme)) {
                // The new scheme carries only a code, taken from the last path segment.
                bannerCode = parsedData.lastPathSegment ?: ""
                if(bannerCode.isEmpty()) {
                    return finish()
                }
                viewModel.loadEventByCode(bannerCode)
            } else {
                return finish()
            }
        } else {
            // A code takes precedence over an id: with code "abc" and id 5, loadEventByCode("abc")
            // runs. Only when both are missing does the activity finish.
            bannerId = intent.getLongExtra(ARGUMENT_IDX, 0)
            bannerCode = intent.getStringExtra(ARGUMENT_CODE) ?: ""
            if(bannerCode.isEmpty()) {
                if(bannerId == 0L) {
                    return finish()
                }
                viewModel.loadEvent(bannerId)
            } else {
                viewModel.loadEventByCode(bannerCode)
            }
        }
        // The callback is registered with this activity as lifecycle owner, so it is removed when
        // the activity is destroyed. The early returns above skip it because the activity is
        // finishing anyway.
        onBackPressedDispatcher.addCallback(this, BackPressCallback(viewBinding, this))
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume so the page's pausable work stops while the activity is not in
        // front.
        viewBinding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewBinding.webView.onResume()
    }

    /** A coupon link in the page opens the coupon download, as the web screen's does. */
    private fun couponDownload(couponCode: String) {
        CouponDownloadActivity.start(this, couponCode)
    }
}
