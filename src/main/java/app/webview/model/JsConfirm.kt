/*
 * Pairs a JavaScript confirm message, which may be null, with the JsResult that answers it.
 */
package app.webview.model

import android.webkit.JsResult

data class JsConfirm(val message: String?, val result: JsResult)
