/*
 * Sends each URI to an in-app screen, the dialer, another app, a store page or an in-app web view.
 * route handles URIs the app opens by itself. shouldOverrideUrl answers a WebView's navigation
 * check: true means the URI was handled here and must not load, and false leaves the WebView to
 * load it. Both try DeepLinkParser first for app links, launch through ShareHelper.openLink, and
 * keep no state between calls.
 */
package app.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.core.net.toUri
import app.booking.util.ShareHelper
import app.booking.util.isOwnUrl
import app.deeplink.DeepLinkParser
import java.net.URISyntaxException

object UrlRouter {
    /** This router, as callers written against its Java form reach it. */
    val instance: UrlRouter get() = this

    /**
     * The checks run in order: waugapp schemes go unchanged to ShareHelper, tel schemes open the
     * dialer without placing a call, and any other URI becomes a deep link if DeepLinkParser
     * recognises it, otherwise the web view. startsWith also matches longer schemes such as
     * "telx".
     */
    fun route(context: Context, uri: Uri) {
        if (uri.scheme?.startsWith("waugapp") == true) {
            ShareHelper.openLink(context, uri.toString())
        } else if (uri.scheme?.startsWith("tel") == true) {
            context.startActivity(Intent(Intent.ACTION_DIAL, uri))
        } else {
            DeepLinkParser().parse(uri)?.let { deepLink ->
                ShareHelper.openLink(context, deepLink)
            } ?: run {
                openInWebView(context, uri)
            }
        }
    }

    fun routeUrl(context: Context, url: String) {
        route(context, url.toUri())
    }

    fun shouldOverrideUrl(context: Context, view: WebView?, uri: Uri, onLaunched: (() -> Unit)?): Boolean {
        // Returning true keeps the WebView from navigating to the blank page at all.
        if (uri.toString() == "about:blank") return true

        if (uri.scheme?.startsWith("waugapp") == true) {
            ShareHelper.openLink(context, uri.toString())
            return true
        }

        // These URIs never reach the scheme checks below: a parsed deep link opens natively, and
        // any other URI is left for the WebView to load.
        if (uri.isOwnUrl()) {
            val deepLink = DeepLinkParser().parse(uri)
            if (deepLink != null) {
                ShareHelper.openLink(context, deepLink)
                return true
            }
            return false
        }

        // Plain web links that are not the app's own stay inside the WebView.
        if (uri.scheme == "http" || uri.scheme == "https") {
            return false
        }

        when {
            // Only the exact tel scheme matches here, unlike the prefix match in route.
            uri.scheme == "tel" -> {
                context.startActivity(Intent(Intent.ACTION_DIAL, uri))
                return true
            }
            uri.scheme == "mailto" -> {
                try {
                    context.startActivity(Intent(Intent.ACTION_SENDTO, uri))
                } catch (_: ActivityNotFoundException) {
                }
                // Returns true even when no mail app exists, so the WebView never tries to load a
                // mailto page.
                return true
            }
            uri.scheme == "ctripglobal" -> {
                // If the package is missing the link is dropped, but the method still returns
                // true.
                if (ShareHelper.isAppInstalled(context, "ctrip.english")) {
                    ShareHelper.openLink(context, uri.toString())
                }
                return true
            }
            uri.scheme == "market" -> {
                ShareHelper.openLink(context, uri.toString())
                return true
            }
            uri.host == "itunes.apple.com" -> {
                // A link to that host is swapped for this fixed store page, whatever its path was.
                val newUrl = "https://play.google.com/store/apps/details?id=com.example.app"
                ShareHelper.openLink(context, newUrl)
                return true
            }
            else -> {
                try {
                    val nextIntent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                    nextIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                    nextIntent.component = null
                    nextIntent.selector = null
                    context.startActivity(nextIntent)
                    onLaunched?.invoke()
                    return true
                } catch (_: URISyntaxException) {
                    // A URI that cannot be parsed as an intent goes back to the WebView.
                    return false
                } catch (e: ActivityNotFoundException) {
                    val packageName = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).`package`
                    if (!packageName.isNullOrEmpty()) {
                        ShareHelper.openLink(context, "market://details?id=$packageName")
                        return true
                    }
                    // Payment and security app schemes mapped to the package to install from the store
                    val schemeMap = mapOf(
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
                    for (key in schemeMap.keys) {
                        if (uri.toString().contains(key)) {
                            val storeUrl = "market://details?id=${schemeMap[key]}"
                            ShareHelper.openLink(context, storeUrl)
                            return true
                        }
                    }
                    return false
                } catch (_: Exception) {
                    return false
                }
            }
        }
    }

    fun openInWebView(context: Context, uri: Uri) {
        val url = Uri.Builder()
            .scheme("waugapp")
            .authority("web-view")
            .appendQueryParameter("url", uri.toString())
            .build()
            .toString()
        ShareHelper.openLink(context, url)
    }
}
