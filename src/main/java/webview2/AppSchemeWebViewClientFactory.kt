package webview2

import android.content.Context

/**
 * An [AppSchemeWebViewClient] with its own behaviour only, calling [onPageStarted] and
 * [onPageFinished] as pages start and finish loading.
 */
fun AppSchemeWebViewClient(
    context: Context,
    onPageStarted: () -> Unit,
    onPageFinished: () -> Unit,
): AppSchemeWebViewClient = object : AppSchemeWebViewClient(context, onPageStarted, onPageFinished) {}
