package app.ui.edgetoedge

import android.content.Context
import android.webkit.WebView

/** [WebView.resetCookies] for [view], for callers that pass the view as an argument. */
fun resetCookies(view: WebView, context: Context, onComplete: () -> Unit) =
    view.resetCookies(context, onComplete)
