package app.booking.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.pm.PackageManager
import androidx.core.net.toUri
import java.time.LocalDateTime

/** Hands links and app checks to the system. */
object ShareHelper {

    /**
     * Opens [link] with ACTION_VIEW: the app's own links reach its link landing screen, anything
     * else goes to the app that handles it. A link nothing handles is dropped.
     */
    fun openLink(context: Context, link: String) {
        val intent = Intent(Intent.ACTION_VIEW, link.toUri())
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
        }
    }

    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (_: PackageManager.NameNotFoundException) {
        false
    }

    fun openURL(context: Context, url: String) = openLink(context, url)

    fun openUrl(context: Context, url: String) = openLink(context, url)

    /** The installed app's version name (the manifest's versionName), or "" when it has none. */
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** Opens the system share sheet with [text]. */
    fun shareText(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, null).also {
            if (context !is Activity) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    /** Shares the app's store page. */
    fun share(context: Context) =
        shareText(context, "https://play.google.com/store/apps/details?id=${context.packageName}")

    /** Hands the event to the calendar app's new-event screen. */
    fun share(
        context: Context,
        title: String?,
        allDay: Boolean?,
        startDate: LocalDateTime?,
        endDate: LocalDateTime?,
        location: String?,
        description: String?,
    ) = context.addToCalendar(title, allDay, startDate, endDate, location, description)

    fun shareCalendarEvent(
        context: Context,
        title: String?,
        allDay: Boolean?,
        startDate: LocalDateTime?,
        endDate: LocalDateTime?,
        location: String?,
        description: String?,
    ) = context.addToCalendar(title, allDay, startDate, endDate, location, description)

    /** [addToCalendar] under the name the order detail screen calls it by. */
    fun addCalendarEvent(
        context: Context,
        title: String?,
        allDay: Boolean?,
        startDate: LocalDateTime?,
        endDate: LocalDateTime?,
        location: String?,
        description: String?,
    ) = addToCalendar(context, title, allDay, startDate, endDate, location, description)

    fun addToCalendar(
        context: Context,
        title: String?,
        allDay: Boolean?,
        startDate: LocalDateTime?,
        endDate: LocalDateTime?,
        location: String?,
        description: String?,
    ) = context.addToCalendar(title, allDay, startDate, endDate, location, description)

    /** Opens the dialer with [phone] filled in. */
    fun dial(context: Context, phone: String) {
        val intent = Intent(Intent.ACTION_DIAL, "tel:$phone".toUri())
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
        }
    }

    fun callPhone(context: Context, phone: String) = dial(context, phone)

    /** Reads the app asset [fileName] as UTF-8 text. */
    fun loadAsset(context: Context, fileName: String): String =
        context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }

    /** Help is the customer centre's phone line. */
    fun openHelp(context: Context) = context.callWAUG()

    fun addToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }

    /** Launches the installed app [packageName], else opens its store page. */
    fun openApp(context: Context, packageName: String) {
        val launch = context.packageManager.getLaunchIntentForPackage(packageName)
        if (launch != null) {
            if (context !is Activity) launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(launch)
        } else {
            openLink(context, "market://details?id=$packageName")
        }
    }
}
