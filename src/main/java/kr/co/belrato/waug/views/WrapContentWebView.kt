/*
 * Shows HTML text in a WebView inside a NestedScrollView, growing the WebView's container to the
 * page's full height so that the outer view does the scrolling. Styled text goes through
 * styleHtml, which fills an asset template with size, weight, text and colour before
 * loadDataWithBaseURL. The styled loadData overload also installs a WebViewClient that sends every
 * clicked link to the dialer, mail, external apps, the Play Store, the app's own link handling or
 * a separate WebView screen, instead of navigating in place. A touch listener sends short taps on
 * images to the same app link handling or to an image screen, until setEnableClickImage(false)
 * turns it off.
 */
package kr.co.belrato.waug.views

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.widget.NestedScrollView
import hj.WebViewLayoutBinding
import java.time.Instant
import kr.co.belrato.core.common.utils.openExternalUrl
import kr.co.belrato.core.common.utils.readAssetFile
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.util.LinkUtil
import kr.co.belrato.waug.webview.WebViewActivity
import kr.co.belrato.waug.webview.WebViewImageActivity

/*
    화면의 높이에 wrap_content하는 웹뷰
 */
@SuppressLint("ClickableViewAccessibility")
class WrapContentWebView(
    context: Context,
    attrs: AttributeSet?,
) : NestedScrollView(context, attrs) {
    private val binding: WebViewLayoutBinding
    private var isEnableClickImage = true
    /**
     * Epoch-millisecond time of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a
     * press or a drag.
     */
    private var startClickTime : Long = 0L

    companion object {
        const val FONT_STYLE_BREAKTHROUGH_LARGE = "BreakthroughLarge"
        const val FONT_STYLE_BREAKTHROUGH_SMALL = "BreakthroughSmall"

        /**
         * The longest press, in milliseconds, that still counts as an image tap. A down at 1000
         * and an up at 1150 give 150 and count as a tap; an up at 1250 gives 250 and does not.
         */
        private const val MAX_CLICK_DURATION = 200
        private const val FONT_WEIGHT_BOLD = "bold"
        private const val FONT_WEIGHT_NORMAL = "normal"
        private const val FONT_WEIGHT_SEMI_BOLD = "600"
        private const val FONT_WEIGHT_MEDIUM = "500"
    }

    init {
        binding = WebViewLayoutBinding.inflate(LayoutInflater.from(context), this, false)
        val webView = binding.webView
        // Colour 0 is fully transparent, so the parent's background shows behind the page.
        webView.setBackgroundColor(0)
        // This client applies only until the styled loadData overload replaces it. The unstyled
        // path keeps whichever client is current.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?,) {
                // contentHeight is in CSS pixels, so it is scaled by density to get device pixels.
                // For example, 500 at density 3.0 gives a container 1500 px tall. A null view
                // gives height 0.
                super.onPageFinished(view, url)
                // 웹뷰 자식뷰의 높이를 웹뷰의 높이에 맞춤
                binding.container.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    view?.let { (it.contentHeight * it.resources.displayMetrics.density).toInt() } ?: 0
                )
            }
        }
        // Returning false leaves scrolling, selection and link clicks to the WebView. True is
        // returned only when an image tap was handled or its URL was null.
        webView.setOnTouchListener { _, event ->
            //현재 이미지 클릭을 비활성화 상태이면 false로 이벤트 소비하지 않음
            if (!isEnableClickImage) return@setOnTouchListener false

            when (event?.action) {
                MotionEvent.ACTION_DOWN -> startClickTime = Instant.now().toEpochMilli()
                MotionEvent.ACTION_UP -> {
                    val clickDuration = Instant.now().toEpochMilli() - startClickTime
                    if (clickDuration < MAX_CLICK_DURATION) {
                        // On ACTION_UP, hitTestResult names the element under the touch. Only
                        // IMAGE_TYPE is handled here; other types fall through to false.
                        val result = webView.hitTestResult
                        if (result.type == WebView.HitTestResult.IMAGE_TYPE) {
                            val imageUrl = result.extra ?: return@setOnTouchListener true
                            val uri = Uri.parse(imageUrl)
                            if (LinkUtil.isWaugHost(uri)) {
                                // 앱 도메인을 포함하는 http url이면, action link로 처리
                                LinkUtil.handleUriLink(context, uri, object: LinkUtil.UriLinkCallback() {
                                    override fun onCouponCode(couponCode: String) {
                                        CouponDownloadActivity.start(context, couponCode)
                                    }

                                    override fun onUnhandledUrl(url: String) {
                                        WebViewActivity.startActivity(context, url)
                                    }
                                })
                            } else {
                                // 다른 도메인을 포함하는 http urls이면, 웹뷰 이미지 액티비티로 열기
                                WebViewImageActivity.openWebViewImageActivity(context, imageUrl)
                            }
                            //도메인에 상관없이 이벤트 소비함
                            return@setOnTouchListener true
                        }
                    }
                }
            }

            false
        }
        addView(binding.root)
    }

    /**
     * Fills the template's format arguments in the order size, weight, text, colour, with webText
     * inserted as-is so that it is read as HTML. The two Breakthrough faces replace fontSize with
     * 12 or 10. Any other face, including the empty default, uses fontSize with normal weight. The
     * mask drops alpha, so for example 0xFF333333 is formatted as #333333.
     */
    private fun styleHtml(
        webText: String,
        fontSize: Float,
        fontFace: String = "",
        @ColorInt fontColor: Int,
    ): String {
        val formatHtml = context.readAssetFile("style_html_form.html")
        val colorString = String.format("#%06X", fontColor.and(0xFFFFFF))
        return if (fontFace == FONT_STYLE_BREAKTHROUGH_LARGE) {
            // 브레이크스루 스타일 m12
            String.format(formatHtml, 12f, FONT_WEIGHT_NORMAL, webText, colorString)
        } else if (fontFace == FONT_STYLE_BREAKTHROUGH_SMALL) {
            // 브레이크스루 스타일 m10 medium
            String.format(formatHtml, 10f, FONT_WEIGHT_MEDIUM, webText, colorString)

        } else {
            String.format(formatHtml, fontSize, FONT_WEIGHT_NORMAL, webText, colorString)
        }
    }

    /**
     * [loadData] with the default font size, face and colour when [useDefaultStyle] is true;
     * otherwise [webText] is shown as the HTML it is, without the style sheet.
     */
    fun loadData(webText: String, useDefaultStyle: Boolean) {
        if (useDefaultStyle) {
            // The one-argument call resolves to the styled overload with its defaults: size 14, no
            // face and colour 0x333333.
            loadData(webText)
        } else {
            // Unstyled HTML goes straight to the WebView without replacing the WebViewClient, so
            // link and height handling stay with the client already set.
            binding.webView.loadDataWithBaseURL(null, webText, "text/html", "UTF-8", null)
        }
    }

    /**
     * [loadData] for callers that name the font face [fontName] and the colour [textColor]; with
     * [isTransparent] false the page gets a white background instead of the transparent one.
     */
    fun loadData(webText: String, fontName: String, @ColorInt textColor: Int, isTransparent: Boolean) {
        // -0x1 is the ARGB int 0xFFFFFFFF.
        binding.webView.setBackgroundColor(if (isTransparent) 0 else -0x1)
        // fontSize keeps its default of 14 unless fontName is a Breakthrough face, which overrides
        // it in styleHtml.
        loadData(webText, fontFace = fontName, fontColor = textColor)
    }

    fun loadData(
        webText: String,
        fontSize: Float = 14f,
        fontFace: String = "",
        @ColorInt fontColor: Int = 0x333333,
        noMargin: Boolean = false
    ) {
        // This context starts every activity in handleUrl and is captured by the link callbacks.
        val context = binding.root.context
        //마진을 없애야 할 경우 마진을 모두 없앰
        if (noMargin) {
            binding.webView.apply {
                // Requires the WebView's parent to be a FrameLayout; otherwise the cast throws.
                // Assigning the object back requests a new layout so that the cleared margins take
                // effect.
                val setLayoutParams = layoutParams as FrameLayout.LayoutParams
                setLayoutParams.also {
                    it.setMargins(0, 0, 0, 0)
                    // Relative margins are stored apart from left and right margins, so they are
                    // zeroed as well.
                    it.marginStart = 0
                    it.marginEnd = 0
                }
                layoutParams = setLayoutParams
            }
        }
        with(binding.webView) {

            // A new client is installed on every call, before the page loads, so it is in place
            // for any link the new page opens.
            webViewClient = object : WebViewClient() {
                // Checks run top to bottom and the first match wins, so a market: link never
                // reaches LinkUtil. Every branch ends in true, so the WebView itself never loads a
                // clicked link.
                private fun handleUrl(uri: Uri, url: String) : Boolean {
                    when {
                        //Custom Scheme : tel:, intent:, market:
                        url.startsWith("tel:") -> {
                            // ACTION_DIAL only fills the dialer with the number; it does not place
                            // the call.
                            val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                            context.startActivity(intent)
                            return true
                        }
                        url.startsWith("mailto:") -> {
                            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                            try {
                                context.startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                            }
                            return true
                        }
                        uri.scheme == "market" -> {//마켓 스킴은 외부 앱에서 처리
                            context.openExternalUrl(url)
                        }
                        uri.scheme == "intent" -> {
                            try {
                                // Clearing the component and selector leaves the parsed Intent
                                // resolved only by action, data and package. CATEGORY_BROWSABLE
                                // limits it to activities that accept links from a browser.
                                val intent = Intent.parseUri(
                                    url, Intent.URI_INTENT_SCHEME
                                )
                                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                intent.component = null
                                intent.selector = null
                                // With no package named, the app's own package is checked. If the
                                // target package has no launch intent, its market details page
                                // opens instead.
                                val targetPackage = intent.`package` ?: context.packageName
                                val existPackage = context.packageManager
                                    .getLaunchIntentForPackage(targetPackage)
                                if (existPackage != null) {
                                    context.startActivity(intent)
                                } else {
                                    context.openExternalUrl(
                                        "market://details?id=" + targetPackage
                                    )
                                }
                            } catch (e: java.lang.Exception) {
                                // Parse and start failures are printed, and the link still counts
                                // as handled.
                                e.printStackTrace()
                            }
                        }
                        uri.scheme == "waug" || uri.scheme == "waugapp" -> {
                            context.openExternalUrl(url)
                        }
                        "itunes.apple.com" == uri.host -> {
                            // An App Store host is swapped for this app's own Play Store page.
                            context.openExternalUrl("https://play.google.com/store/apps/details?id=kr.co.belrato.waug")
                        }
                        LinkUtil.isWaugHost(uri) -> {
                            // 앱 도메인을 포함하는 http url 이면, action link로 처리
                            val newUri = uri.buildUpon()
                                .appendQueryParameter("waugApp", "true")
                                .build()
                            // The URL is tagged with waugApp=true before LinkUtil handles it.
                            // Coupon codes open the coupon download screen, and anything LinkUtil
                            // leaves unhandled opens in WebViewActivity.
                            LinkUtil.handleUriLink(context, newUri, object: LinkUtil.UriLinkCallback() {
                                override fun onCouponCode(couponCode: String) {
                                    CouponDownloadActivity.start(context, couponCode)
                                }

                                override fun onUnhandledUrl(url: String) {
                                    WebViewActivity.startActivity(context, url)
                                }
                            })
                        }
                        else -> {
                            // 다른 도메인을 포함하는 http url 이면, 웹뷰 액티비티로 열기
                            WebViewActivity.startActivity(context, uri.toString())
                        }
                    }
                    return true
                }

                override fun onPageFinished(view: WebView?, url: String?,) {
                    // Repeats the height sizing of the client set in init, because this client
                    // replaces that one.
                    super.onPageFinished(view, url)
                    // 웹뷰 자식뷰의 높이를 웹뷰의 높이에 맞춤
                    binding.container.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        view?.let { (it.contentHeight * it.resources.displayMetrics.density).toInt() } ?: 0
                    )
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // A missing request is left to the WebView's default loading by returning
                    // false.
                    val uri = request?.url ?: return false

                    return handleUrl(uri, uri.toString())
                }
            }

            // A null base URL loads the page as about:blank, so relative links and resources in
            // webText have no site to resolve against.
            loadDataWithBaseURL(
                null, styleHtml(webText, fontSize, fontFace, fontColor),
                "text/html", "utf-8", null
            )
        }
    }

    /**
     * The view observes no lifecycle itself, so the WebView is paused and resumed only through
     * these two calls.
     */
    fun onPause() {
        binding.webView.onPause()
    }

    fun onResume() {
        binding.webView.onResume()
    }

    fun setEnableClickImage(isEnable: Boolean) {
        // Takes effect on the next touch; false passes every touch straight to the WebView.
        isEnableClickImage = isEnable
    }
}
