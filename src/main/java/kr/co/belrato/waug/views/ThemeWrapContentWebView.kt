/*
 * Shows an HTML fragment in a scrolling container, wrapping it in a style template from assets and
 * resizing the container to the rendered page height when loading finishes. Short taps on images
 * are turned into navigation by a touch listener, unless switched off with setEnableClickImage.
 * loadData installs a client that also intercepts every link and sends it to the dialer, a mail
 * app, a store, an intent target, a coupon screen or an in-app web screen, so link routing starts
 * only once loadData has run.
 */
package kr.co.belrato.waug.views

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import databinding.ThemeWebViewBinding
import java.time.Instant
import kr.co.belrato.core.common.utils.openExternalUrl as openExternal
import kr.co.belrato.core.common.utils.readAssetFile as readAsset
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.util.LinkUtil
import kr.co.belrato.waug.webview.WebViewActivity
import kr.co.belrato.waug.webview.WebViewImageActivity

@SuppressLint("ClickableViewAccessibility")
class ThemeWrapContentWebView(
    context: Context,
    attrs: AttributeSet?
) : NestedScrollView(context, attrs) {
    companion object {
        /**
         * Press length limit in milliseconds: down at 1000 and up at 1150 gives 150, a tap; down
         * at 1000 and up at 1250 gives 250 and is ignored.
         */
        private const val MAX_CLICK_DURATION = 200
    }

    private var isEnableClickImage = true
    private var startClickTime: Long = 0

    private val binding = ThemeWebViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        false
    ).apply {
        with(webView) {
            setBackgroundColor(Color.TRANSPARENT)

            // Only resizes the container; loadData replaces it with a client that also intercepts
            // links.
            webViewClient = PageHeightWebViewClient(this@apply)

            // Returning false except after a handled image tap leaves events to the WebView, so
            // scrolling and links keep working; with image clicks disabled the listener steps
            // aside.
            setOnTouchListener { _, motionEvent ->
                if (!isEnableClickImage) return@setOnTouchListener false

                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startClickTime = Instant.now().toEpochMilli()
                    }
                    MotionEvent.ACTION_UP -> {
                        val clickDuration = Instant.now().toEpochMilli() - startClickTime
                        if (clickDuration < MAX_CLICK_DURATION) {
                            val result = hitTestResult
                            if (result.type == WebView.HitTestResult.IMAGE_TYPE) {
                                // handle click on image
                                val url = result.extra ?: return@setOnTouchListener true

                                val uri = Uri.parse(url)

                                // Images on a Waug host go through LinkUtil, which reports a
                                // coupon code or an unhandled URL to CouponLinkHandler; other
                                // images open in the image viewer.
                                if (LinkUtil.isWaugHost(uri)) {
                                    LinkUtil.handleUriLink(
                                        context,
                                        uri,
                                        CouponLinkHandler(context)
                                    )
                                } else {
                                    WebViewImageActivity.Launcher.start(context, url)
                                }
                                // Consuming the UP event stops the WebView from handling the same
                                // tap.
                                return@setOnTouchListener true
                            }
                        }
                    }
                }

                false
            }
        }
        addView(root)
    }

    private fun styleHtml(html: String, fontSize: Float): String {
        val stylePattern = context.readAsset("style_html_form_theme.html")

        // The template needs two format specifiers, font size first and HTML second; since the
        // HTML is an argument, percent signs in it are kept, but literal percent signs in the
        // template must be written as %%.
        return String.format(stylePattern, fontSize, html)
    }

    fun loadData(content: String, fontSize: Float = 14f) {
        binding.apply {
            webView.apply {
                // Swapped in on every load, adding link interception while keeping the height
                // update.
                webViewClient = UrlOverrideWebViewClient(binding, this)

                loadDataWithBaseURL(
                    null,
                    styleHtml(content, fontSize),
                    "text/html",
                    "utf-8",
                    null
                )
            }
        }
    }

    fun onPause() = binding.webView.onPause()

    fun onResume() = binding.webView.onResume()

    fun setEnableClickImage(isEnableClickImage: Boolean) {
        this.isEnableClickImage = isEnableClickImage
    }

    /**
     * Routes LinkUtil results for image taps: a coupon code opens the coupon download screen, any
     * other URL the in-app web screen.
     */
    private class CouponLinkHandler(
        private val context: Context
    ) : LinkUtil.UriLinkCallback() {
        override fun onCouponCode(couponCode: String) {
            CouponDownloadActivity.start(context, couponCode)
        }

        override fun onUnhandledUrl(url: String) {
            WebViewActivity.startActivity(context, url)
        }
    }

    private class PageHeightWebViewClient(
        private val binding: ThemeWebViewBinding
    ) : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Converts CSS pixels to screen pixels: contentHeight 500 at density 2.0 gives a
            // 1000-pixel container; a null view gives height 0.
            binding.container.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                ((view?.contentHeight ?: 0) * (view?.resources?.displayMetrics?.density ?: 1f)).toInt()
            )
        }
    }

    private class UrlOverrideWebViewClient(
        private val binding: ThemeWebViewBinding,
        private val webView: WebView
    ) : WebViewClient() {
        /**
         * Same routing as CouponLinkHandler, but reads the WebView's context at call time.
         */
        private class WebViewLinkHandler(
            private val webView: WebView
        ) : LinkUtil.UriLinkCallback() {
            override fun onCouponCode(couponCode: String) {
                val context = webView.context
                CouponDownloadActivity.start(context, couponCode)
            }

            override fun onUnhandledUrl(url: String) {
                val context = webView.context
                WebViewActivity.startActivity(context, url)
            }
        }

        /**
         * Rules apply in order, prefixes, then schemes, then hosts, so LinkUtil only sees URLs no
         * earlier rule took. Each path returns true, so the WebView never loads a tapped URL
         * itself.
         */
        private fun handleUrl(uri: Uri, urlString: String): Boolean {
            when {
                urlString.startsWith("tel:") -> {
                    Intent(Intent.ACTION_DIAL, Uri.parse(urlString)).let {
                        webView.context.startActivity(it)
                    }
                }
                urlString.startsWith("mailto:") -> {
                    Intent(Intent.ACTION_SENDTO, Uri.parse(urlString)).let {
                        // With no mail app installed the exception is swallowed and the tap does
                        // nothing.
                        try {
                            webView.context.startActivity(it)
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                }
                uri.scheme == "market" -> {
                    webView.context.openExternal(urlString)
                }
                uri.scheme == "intent" -> {
                    try {
                        val intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME)
                        // BROWSABLE plus a cleared component and selector keep the URI from naming
                        // an exact class to launch.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        val targetPackage = intent.`package`
                        val info = targetPackage?.let {
                            webView.context.packageManager.getLaunchIntentForPackage(it)
                        }

                        // Launch when no package is named or the named package has a launch
                        // intent; otherwise open its store page. Parse and launch failures are
                        // only logged.
                        if (targetPackage == null || info != null) {
                            webView.context.startActivity(intent)
                        } else {
                            webView.context.openExternal("market://details?id=" + targetPackage)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                uri.scheme == "waug" || uri.scheme == "waugapp" -> {
                    webView.context.openExternal(urlString)
                }
                "itunes.apple.com" == uri.host -> {
                    webView.context.openExternal("https://play.google.com/store/apps/details?id=kr.co.belrato.waug")
                }
                LinkUtil.isWaugHost(uri) -> {
                    LinkUtil.handleUriLink(webView.context, uri, WebViewLinkHandler(webView))
                }
                else -> {
                    WebViewActivity.startActivity(webView.context, uri.toString())
                }
            }

            return true
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // A null request leaves loading to the WebView.
            val uri = request?.url ?: return false
            return handleUrl(uri, uri.toString())
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Repeated here because this client replaces PageHeightWebViewClient.
            binding.container.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                ((view?.contentHeight ?: 0) * (view?.resources?.displayMetrics?.density ?: 1f)).toInt()
            )
        }
    }
}
