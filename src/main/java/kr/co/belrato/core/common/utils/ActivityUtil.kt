package kr.co.belrato.core.common.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.booking.util.callWAUG

/** Opening other apps and links from the older XML screens. */
object ActivityUtil {
    /** Views [url] in whichever app handles it (browser, store ...); nothing happens when none does. */
    fun openUrl(context: Context, url: String) {
        try {
            context.startBrowser(url)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /** Whether the app with [packageName] is installed on the device. */
    fun isAppInstalled(context: Context, packageName: String): Boolean =
        app.booking.util.ShareHelper.isAppInstalled(context, packageName)

    /** Opens an app deep link ([deepLink] is a full URI); nothing happens when no app takes it. */
    fun openDeepLink(context: Context, deepLink: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).setPackage(context.packageName)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /** Opens the installed app [packageName], or its store page when it isn't installed. */
    fun openAppOrStore(context: Context, packageName: String) {
        context.packageManager.getLaunchIntentForPackage(packageName)?.let {
            context.startActivity(it)
            return
        }
        openUrl(context, "market://details?id=$packageName")
    }

    /** Phone inquiry: opens the dialer on the customer centre's number. */
    fun openChannel(context: Context) {
        try {
            context.callWAUG()
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /** Opens the dialer with WAUG's customer centre number. */
    fun callSupportPhone(context: Context) = context.callWAUG()

    /** Opens the dialer with WAUG's customer centre number, for phone inquiries. */
    fun callPhoneInquiry(context: Context) = context.callWAUG()

    /** Opens the dialer with WAUG's customer centre number (the FAQ "ask" tab's phone button). */
    fun callPhone(context: Context) = context.callWAUG()

    /** Opens the dialer with WAUG's customer centre number (the Korean-train booking detail's phone text). */
    fun dial(context: Context) = context.callWAUG()

    /** The text of the asset file [fileName] (e.g. an HTML template), as [Context.readAssetFile] reads it. */
    fun readAssetFile(context: Context, fileName: String): String = context.readAssetFile(fileName)

    /** The device's ANDROID_ID (Settings.Secure), or "" where the system gives none. */
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
