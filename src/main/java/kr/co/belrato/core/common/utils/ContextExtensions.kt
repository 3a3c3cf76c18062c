package kr.co.belrato.core.common.utils

import android.content.ActivityNotFoundException
import android.content.Context

/**
 * Hands [url] to whichever other app views it (browser, store, the app of a custom scheme);
 * nothing happens when no app takes it.
 */
fun Context.openExternalUrl(url: String) {
    try {
        startBrowser(url)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

/** The app asset [fileName] read as UTF-8 text. */
fun Context.readAssetFile(fileName: String): String =
    assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
