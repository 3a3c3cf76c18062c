/*
 * Decides, for each navigation in an in-app payment WebView, whether the WebView loads the URL or
 * the app handles it, and shows a dialog on SSL errors. shouldOverrideUrlLoading passes each
 * request's URI to onHandleShouldOverrideUrlLoading. That method checks its cases top to bottom
 * and the first match wins, covering app links, payment return URLs, dial and mail links, store
 * redirects and intent URIs. Page start and finish events are passed on to optional callbacks from
 * the constructor.
 */
package kr.co.belrato.waug.order.paymentType.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope

import java.net.URISyntaxException

import kotlinx.coroutines.launch

import kr.co.belrato.core.common.utils.ActivityUtil
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.util.LinkUtil

/**
 * Every constructor callback is optional; a null callback means that event is dropped.
 */
class WaugWebViewClient(
    private val activity: ComponentActivity,
    private val onPageStartedCallback: (() -> Unit)? = null,
    private val onPageFinishedCallback: (() -> Unit)? = null,
    private val onRequestSignIn: (() -> Unit)? = null,
    private val couponDownload: ((String) -> Unit)? = null,
) : WebViewClient() {

    /**
     * Returning true means the app has taken the URL and the WebView will not load it; false lets
     * the WebView load it. Branch order matters: a URL on the payment host with
     * retUrlType=COMPLETE would otherwise be caught by the generic http/https branch below.
     */
    private fun onHandleShouldOverrideUrlLoading(view: WebView?, uri: Uri, url: String): Boolean {
        when {
            // The blank page is consumed so nothing is loaded for it.
            url == "about:blank" -> {
                return true
            }
            LinkUtil.isWaugHost(uri) -> {
                // The return value of handleUriLink becomes the decision. The anonymous callback
                // sends coupon codes and login requests to the constructor lambdas.
                return LinkUtil.handleUriLink(activity, Uri.parse(url), object : LinkUtil.UriLinkCallback() {
                    override fun onCouponCode(code: String) {
                        couponDownload?.invoke(code)
                    }

                    override fun onLoginRequired() {
                        onRequestSignIn?.invoke()
                    }
                })
            }
            uri.host != null && uri.host == "pay.toss.im" -> {
                // COMPLETE sets RESULT_OK before finishing, so the caller sees success; CANCEL
                // finishes with the default result. Any other value, or no parameter, returns
                // false and the page loads in the WebView.
                when (uri.getQueryParameter("retUrlType")) {
                    "COMPLETE" -> {
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                        return true
                    }
                    "CANCEL" -> {
                        activity.finish()
                        return true
                    }
                    else -> return false
                }
            }
            // Web URLs not matched above are loaded in place, so every later branch only sees URLs
            // with some other scheme, or none.
            uri.scheme == "http" || uri.scheme == "https" -> {
                return false
            }
            uri.scheme == "tel" -> {
                activity.startActivity(
                    Intent(Intent.ACTION_DIAL, Uri.parse(url))
                )
                return true
            }
            uri.scheme == "mailto" -> {
                // If no mail app is present, the failure is ignored and the URL is still consumed.
                try {
                    activity.startActivity(
                        Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                    )
                } catch (ignored: ActivityNotFoundException) {
                }
                return true
            }
            uri.scheme == "ctripglobal" -> {
                // The link opens only when that package is installed; otherwise the URL is
                // silently consumed.
                if (ActivityUtil.isAppInstalled(activity, "ctrip.english")) {
                    ActivityUtil.openUrl(activity, url)
                }
                return true
            }
            uri.scheme == "market" -> {
                ActivityUtil.openUrl(activity, url)
                return true
            }
            uri.host == "itunes.apple.com" -> {
                ActivityUtil.openUrl(
                    activity,
                    "https://play.google.com/store/apps/details?id=kr.co.belrato.waug"
                )
                return true
            }
            // Any remaining URL whose text contains "cancel" triggers back navigation through the
            // dispatcher. Launching it in lifecycleScope ties the call to the activity's
            // lifecycle.
            url.contains("cancel") -> {
                activity.lifecycleScope.launch {
                    activity.onBackPressedDispatcher.onBackPressed()
                }
                return true
            }
            else -> {
                try {
                    // intent: URIs are parsed. Adding BROWSABLE and clearing component and
                    // selector limit resolution to activities that accept browsable intents,
                    // instead of an explicit target named in the URI.
                    activity.startActivity(Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
                        addCategory(Intent.CATEGORY_BROWSABLE)
                        component = null
                        selector = null
                    })
                    return true
                } catch (ignored: ActivityNotFoundException) {
                    // On failure the URI is parsed again only to read the target package, which
                    // decides between the two fallbacks below.
                    val packageName = Intent.parseUri(url, Intent.URI_INTENT_SCHEME).`package`
                    if (packageName.isNullOrEmpty()) {
                        // 결제 가능 앱 미설치
                        val apps = mapOf(
                            "ispmobile:" to "kvp.jjy.MispAndroid320",                           // ISP
                            "mpocket.online.ansimclick" to "kr.co.samsungcard.mpocket",         // 삼성카드 안심클릭
                            "vguardstart" to "kr.co.shiftworks.vguardweb",                      // Vaccine
                            "lotteappcard" to "com.lcacApp",                                    // 롯데카드 안심클릭
                            "lottesmartpay" to "com.lotte.lottesmartpay",                       // 롯데 LPay
                            "shinhan-sr-ansimclick" to "com.shcard.smartpay",                   // 신한카드 안심클릭
                            "mvaccinestart" to "com.TouchEn.mVaccine.webs",                     // TouchEn mVaccine
                            "cloudpay" to "com.hanaskcard.paycla",                              // 하나SK카드 안심클릭
                            "hdcardappcardansimclick" to "com.hyundaicard.appcard",             // 현대카드 안심클릭
                            "nhappcardansimclick" to "nh.smart.mobilecard",                     // NH카드 안심클릭
                            "citispay" to "com.citibank.cardapp",                               // 씨티카드 결제
                            "ahnlabv3mobileplus" to "com.ahnlab.v3mobileplus",                  // V3Mobile Plus
                            "droidx3host" to "net.nshc.droidx3web",                             // droidX3
                            "kb-acp" to "com.kbcard.cxh.appcard",                               // KB국민카드 모바일 App-Card
                            "v3mobileplusweb" to "com.kbcard.cxh.appcard",                      // KB국민카드 모바일 페이북
                            "supertoss://" to "viva.republica.toss"
                        )
                        for ((prefix, marketId) in apps) {
                            if (url.contains(prefix)) {
                                ActivityUtil.openUrl(
                                    activity,
                                    "market://details?id=$marketId"
                                )
                                return true
                            }
                        }
                        // With no package and no known prefix, the WebView gets the URL.
                        return false
                    } else {
                        // 결제 가능 앱 설치
                        ActivityUtil.openUrl(activity, "market://details?id=$packageName")
                    }
                    return true
                } catch (ignored: URISyntaxException) {
                } catch (ignored: Exception) {
                }
                // A parse failure or any other exception lands here and lets the WebView try the
                // URL.
                return false
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Runs after the base implementation; a null callback makes this a no-op.
        onPageFinishedCallback?.invoke()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Runs after the base implementation; a null callback makes this a no-op.
        onPageStartedCallback?.invoke()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request returns false, so the WebView handles the load itself.
        val uri = request?.url ?: return false
        val url = uri.toString()
        return onHandleShouldOverrideUrlLoading(view, uri, url)
    }

    // Informs the user of the SSL error; the load is cancelled either way
    @SuppressLint("WebViewClientOnReceivedSslError")
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        try {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(StringResources.sslErrorTitle)
            builder.setMessage(StringResources.sslErrorMessage)
            // Both buttons call cancel, so what the user picks changes nothing about the outcome.
            builder.setPositiveButton(StringResources.positiveButton) { dialog, which -> handler.cancel() }
            builder.setNegativeButton(StringResources.negativeButton) { dialog, which -> handler.cancel() }

            val dialog: AlertDialog = builder.create()
            dialog.show()
        } catch (e: Exception) {
            // If building or showing the dialog throws, for example on an activity that can no
            // longer show windows, the error is only logged.
            e.printStackTrace()
        }
    }
}
