/*
 * Exposes eight methods to a WebView's JavaScript. Each method forwards its arguments unchanged to
 * the matching Callback lambda, and the bridge keeps no state of its own.
 */
package app.web

import android.webkit.JavascriptInterface

class JsBridge(
    val callback: Callback
) {

    /**
     * WebView runs these methods on its own background thread, so lambdas that touch the UI must
     * switch to the main thread themselves.
     */
    @JavascriptInterface
    fun onAlreadyVerified() {
        callback.onAlreadyVerified()
    }

    @JavascriptInterface
    fun onChangeTitle(title: String) {
        callback.onChangeTitle(title)
    }

    @JavascriptInterface
    fun onContactCustomerService() {
        callback.onContactCustomerService()
    }

    @JavascriptInterface
    fun onError(message: String) {
        callback.onError(message)
    }

    @JavascriptInterface
    fun onFinish() {
        callback.onFinish()
    }

    @JavascriptInterface
    fun onSuccess() {
        callback.onSuccess()
    }

    @JavascriptInterface
    fun onTryLater() {
        callback.onTryLater()
    }

    @JavascriptInterface
    fun openUrl(title: String, url: String) {
        callback.openUrl(title, url)
    }
}
