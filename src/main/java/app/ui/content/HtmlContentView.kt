/*
 * Hosts a WebView that shows an HTML fragment inside a CSS template filled with the caller's font
 * size, text color and locale. Short taps on images, links and phone numbers become callbacks.
 * loadContent must run first: it stores the callbacks that the touch listener and page-finished
 * hook read, then builds and loads the page. In dark mode the content's colors go through
 * ColorNormalizer first. pauseContent and resumeContent pass lifecycle calls on to the WebView.
 */
package app.ui.content

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.booking.util.ShareHelper
import app.color2.ColorNormalizer
import app.databinding.HtmlViewBinding
import java.time.Instant
import java.util.Locale

/**
 * Custom View that wraps a WebView for displaying HTML content.
 * Handles taps on images, links and phone numbers.
 */
class HtmlContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * The layout is inflated unattached and added in init. The client and the touch listener read
     * the callback fields only when events arrive, after construction has finished.
     */
    private val binding = HtmlViewBinding.inflate(LayoutInflater.from(context), this, false).apply {
        // A color of 0 is fully transparent, so whatever lies behind the view shows through the
        // page.
        webView.setBackgroundColor(0)
        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // This stays null until loadContent supplies a callback, so pages finishing before
                // then notify no one.
                onPageLoaded?.invoke()
            }
        })
        webView.setOnTouchListener(::handleTouch)
    }

    private var onImageClick: ((String) -> Unit)? = null
    private var onLinkClick: ((String) -> Unit)? = null
    private var onPageLoaded: (() -> Unit)? = null
    private var lastTouchTime: Long = 0

    init {
        addView(binding.root)
    }

    private fun handleTouch(v: View, event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false on down leaves scrolling and other gestures to the WebView.
                lastTouchTime = Instant.now().toEpochMilli()
                false
            }
            MotionEvent.ACTION_UP -> {
                // Only a quick press-and-release counts as a tap.
                if (Instant.now().toEpochMilli() - lastTouchTime < 200L) {
                    // The hit test describes the element under the last touch.
                    val result = binding.webView.hitTestResult
                    when (result.type) {
                        WebView.HitTestResult.IMAGE_TYPE -> {
                            // A tap on one of these types is consumed even when extra is null or
                            // no callback is set.
                            result.extra?.let { onImageClick?.invoke(it) }
                            true
                        }

                        WebView.HitTestResult.SRC_ANCHOR_TYPE -> {
                            result.extra?.let { onLinkClick?.invoke(it) }
                            true
                        }

                        WebView.HitTestResult.PHONE_TYPE -> {
                            result.extra?.let { onLinkClick?.invoke("tel://$it") }
                            true
                        }

                        else -> false
                    }
                } else {
                    false
                }
            }
            else -> false
        }
    }

    /** Loads HTML content with the given font size and text color. */
    fun loadContent(
        content: String,
        fontSize: Float,
        textColor: Color,
        onShowImage: (String) -> Unit,
        onLinkClick: ((String) -> Unit)?,
        onPageLoaded: (() -> Unit)?,
    ) {
        this.onImageClick = onShowImage
        this.onLinkClick = onLinkClick
        this.onPageLoaded = onPageLoaded

        val html = buildHtml(content, fontSize, textColor)
        // A null base URL and history URL, with the markup given as UTF-8 text.
        binding.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    /** Pauses the embedded WebView. */
    fun pauseContent() {
        binding.webView.onPause()
    }

    /** Resumes the embedded WebView. */
    fun resumeContent() {
        binding.webView.onResume()
    }

    private fun buildHtml(content: String, fontSize: Float, textColor: Color): String {
        val locale = Locale.getDefault()
        val cssTemplate = ShareHelper.loadAsset(context, "style_html_form.html")
        // The mask drops alpha, so 0xFF336699 becomes "#336699".
        val colorHex = String.format("#%06X", textColor.toArgb() and 0xFFFFFF)

        val isDarkMode =
            (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

        // The color attribute is removed and the remaining hex values become inherit, so that grey
        // falls back to the template's text color.
        val processedContent = content
            .replace("color=\"#696969\"", ignoreCase = true, newValue = "")
            .replace("#696969", ignoreCase = true, newValue = "inherit")

        val normalizedContent = if (isDarkMode) {
            ColorNormalizer.normalizeColors(processedContent)
        } else {
            processedContent
        }

        // The arguments are given in template order: font size, the string "normal", the content,
        // the color hex and the language code. Percent signs inside the content are safe here
        // because they are passed as an argument, not as part of the format.
        return String.format(
            cssTemplate, fontSize, "normal", normalizedContent, colorHex, locale.language
        )
    }

    companion object
}
