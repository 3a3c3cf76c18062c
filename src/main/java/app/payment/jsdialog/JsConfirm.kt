/*
 * Pairs a JavaScript confirm message with the JsResult awaiting the user's answer.
 */
package app.payment.jsdialog

import android.webkit.JsResult

data class JsConfirm(
    val message: String?,
    val result: JsResult,
)
