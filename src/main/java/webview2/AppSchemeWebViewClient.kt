/*
 * Routes WebView navigations by URL scheme. Web links load in place, while phone, mail, store and
 * app-specific links are handed to other apps and the page stays where it is. Subclasses supply
 * the context used to start activities, plus optional callbacks that run after the WebView's own
 * page start and finish handling. Other schemes are parsed as intent URIs. When no app handles
 * one, the user is sent to a market details page for the intent's package, or for a package found
 * through a fixed substring table, before the default behavior is used.
 */
package webview2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.booking.util.ShareHelper
import java.net.URISyntaxException

abstract class AppSchemeWebViewClient(
    val context: Context,
    val onPageStartedCallback: (() -> Unit)?,
    val onPageFinishedCallback: (() -> Unit)?
) : WebViewClient() {
    override fun onPageFinished(
        view: WebView?,
        url: String?
    ) {
        super.onPageFinished(view, url)

        onPageFinishedCallback?.invoke()
    }

    override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?
    ) {
        super.onPageStarted(view, url, favicon)

        onPageStartedCallback?.invoke()
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // A null request or URL returns false, which leaves the load to the WebView.
        val getUrl = request?.url?.toString() ?: return false
        val parsedUri = request.url

        return when (parsedUri.scheme) {
            "http",
            "https" -> {
                // Returning false lets the WebView load web pages itself.
                false
            }
            "tel" -> {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                val goToMain = Intent(Intent.ACTION_DIAL, Uri.parse(getUrl))
                context.startActivity(goToMain)
                // Once the dialer or mail app is handed the URL, the WebView stays on the
                // current page.
                true
            }
            "mailto" -> {
                val goToMail = Intent(Intent.ACTION_SENDTO, Uri.parse(getUrl))
                try {
                    context.startActivity(goToMail)
                } catch (e: ActivityNotFoundException) {
                    // No mail app is installed, so the link is not opened.
                }
                true
            }
            "market" -> {
                // These schemes are passed unchanged to ShareHelper.openUrl, and the WebView does
                // not load them.
                ShareHelper.openUrl(context, getUrl)
                true
            }
            "acme" -> {
                ShareHelper.openUrl(context, getUrl)
                true
            }
            "acmeapp" -> {
                ShareHelper.openUrl(context, getUrl)
                true
            }
            else -> {
                try {
                    val intent = Intent.parseUri(getUrl, Intent.URI_INTENT_SCHEME)
                    // Adding the browsable category and clearing the component and selector makes
                    // the system resolve the intent through browsable intent filters, not through
                    // a component named inside the URL.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    context.startActivity(intent)
                    true
                } catch (e: URISyntaxException) {
                    // A malformed intent URI returns false, so the WebView tries to load it.
                    false
                } catch (e: ActivityNotFoundException) {
                    val packageName = Intent.parseUri(getUrl, Intent.URI_INTENT_SCHEME).`package`
                    if (packageName?.isNotEmpty() == true) {
                        // 구글 플레이로 이동
                        val googlePlayUrl = "market://details?id=$packageName"
                        ShareHelper.openUrl(context, googlePlayUrl)
                        true
                    } else {
                        // Without a package, the URL is matched by substring against these keys in
                        // insertion order, and the first key found picks the package to open in
                        // the market.
                        val packagenameMap =
                            mapOf(
                                "ispmobile:" to "kvp.jjy.MispAndroid320",
                                "mpocket.online.ansimclick" to "kr.co.samsungcard.mpocket",
                                "vguardstart" to "kr.co.shiftworks.vguardweb",
                                "lotteappcard" to "com.lcacApp",
                                "lottesmartpay" to "com.lotte.lottesmartpay",
                                "shinhan-sr-ansimclick" to "com.shcard.smartpay",
                                "mvaccinestart" to "com.TouchEn.mVaccine.webs",
                                "cloudpay" to "com.hanaskcard.paycla",
                                "hdcardappcardansimclick" to "com.hyundaicard.appcard",
                                "nhappcardansimclick" to "nh.smart.mobilecard",
                                "citispay" to "com.citibank.cardapp",
                                "ahnlabv3mobileplus" to "com.ahnlab.v3mobileplus",
                                "droidx3host" to "net.nshc.droidx3web",
                                "kb-acp" to "com.kbcard.cxh.appcard",
                                "v3mobileplusweb" to "com.kbcard.cxh.appcard",
                                "supertoss://" to "viva.republica.toss"
                            )

                        // forEach is inline, so the return inside it leaves
                        // shouldOverrideUrlLoading itself with true and stops the scan.
                        packagenameMap.forEach { (key, value) ->
                            if (getUrl.contains(key)) {
                                // 구글 플레이로 이동
                                val googlePlayUrl = "market://details?id=$value"
                                ShareHelper.openUrl(context, googlePlayUrl)
                                return true
                            }
                        }
                        // When no key matched, the result of the default WebViewClient handling is
                        // returned.
                        super.shouldOverrideUrlLoading(view, request)
                    }
                } catch (e: Exception) {
                    // Any other failure returns false and leaves the URL to the WebView.
                    false
                }
            }
        }
    }
}
