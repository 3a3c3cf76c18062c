package webview

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.webkit.JavascriptInterface

/**
 * The "BankPayInfo" object the payment pages call (added with addJavascriptInterface under that
 * name). The page ends the payment screen with its answer: done() returns RESULT_OK, fail()
 * returns 10 with the page's "code" and "message", cancel() closes the screen (RESULT_CANCELED).
 */
class BankPayInfoBridge(private val activity: Activity) {

    /** Whether the bank's BankPay app (a "kftc.bankpay" package, not a system app) is installed. */
    @JavascriptInterface
    fun getBankPayInstallCheck(): Boolean =
        activity.packageManager.getInstalledApplications(0)
            .any { (it.flags and ApplicationInfo.FLAG_SYSTEM) == 0 && it.packageName.contains("kftc.bankpay") }

    @JavascriptInterface
    fun done(payload: String?) {
        activity.runOnUiThread {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    @JavascriptInterface
    fun fail(code: String?, message: String?) {
        activity.runOnUiThread {
            val data = activity.intent.apply {
                putExtra("code", code)
                putExtra("message", message)
            }
            activity.setResult(RESULT_FAIL, data)
            activity.finish()
        }
    }

    @JavascriptInterface
    fun cancel(message: String?) {
        activity.runOnUiThread { activity.finish() }
    }

    private companion object {
        /** The result code the payment screens return for a failed payment. */
        const val RESULT_FAIL = 10
    }
}
