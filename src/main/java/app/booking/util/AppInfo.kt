package app.booking.util

import android.content.Context
import android.os.Build

/** The installed version name ("" when the package manager has none). */
fun Context.appVersion(): String =
    runCatching { packageManager.getPackageInfo(packageName, 0).versionName }.getOrNull().orEmpty()

/** The User-Agent the app sends: the platform's http.agent, else one built from the device. */
fun Context.userAgent(): String =
    System.getProperty("http.agent")
        ?: "Dalvik (Linux; U; Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
