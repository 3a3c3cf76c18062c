/*
 * Hosts a Compose payment screen for one order, reading the order number, the points to use and
 * the coupon code from the launching intent. start() writes those extras and launches through a
 * result launcher, so the caller gets RESULT_OK once the screen reports success and the activity
 * closes. Without an order number the activity finishes before showing anything. The screen calls
 * back to close, show toasts and open web or intent-scheme links.
 */
package kr.co.belrato.waug.payment.naverPay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.remember
import app.booking.util.toast
import kr.co.belrato.core.common.utils.ActivityUtil.openUrl as openWebPage
import naverpayui.NaverPayScreen

class NaverPayActivity : BaseNaverPayActivity() {

    /**
     * Lazy so the intent is read on first use in onCreate rather than during construction, before
     * the activity has its intent.
     */
    private val orderNumber: String? by lazy {
        orderNumberOf(this)
    }

    /**
     * A missing extra gives 0.0.
     */
    private val usePoint: Double by lazy {
        usePointOf(this)
    }

    /**
     * start() skips this extra when couponCode is null, so that case arrives here as the empty
     * string.
     */
    private val couponCode: String by lazy {
        couponCodeOf(this)
    }

    companion object {
        private fun orderNumberOf(activity: NaverPayActivity) = activity.intent.getStringExtra("orderNumber")
        private fun usePointOf(activity: NaverPayActivity) = activity.intent.getDoubleExtra("usePoint", 0.0)
        private fun couponCodeOf(activity: NaverPayActivity) = activity.intent.getStringExtra("couponCode") ?: ""
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, orderNumber: String, usePoint: Double, couponCode: String?) {
            launcher.launch(Intent(context, NaverPayActivity::class.java).apply {
                putExtra("orderNumber", orderNumber)
                putExtra("usePoint", usePoint)
                couponCode?.let { putExtra("couponCode", it) }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val orderNumberNotNull = orderNumber ?: run {
            finish()
            return
        }

        setContent {
            val usePointValue = usePoint
            val couponCodeValue = couponCode

            val onFinish = remember(this) { this::finish }
            // This only sets the result. The launcher sees RESULT_OK after onFinish closes the
            // activity.
            val onPaymentSuccess = remember(this) { { setResult(Activity.RESULT_OK) } }
            val toastFn = remember(this) { { message: String -> toast(message) } }
            val openUrl = remember(this) {
                { url: String ->
                    openWebPage(this, url)
                }
            }
            // The intent: URI is parsed, the browsable category is added, and the component and
            // selector are cleared, so it resolves only to activities that accept browsable
            // intents. A malformed URI throws URISyntaxException, and an unmatched one throws
            // ActivityNotFoundException from this lambda.
            val openIntentUrl = remember(this) {
                { intentUrl: String ->
                    val intent = Intent.parseUri(intentUrl, Intent.URI_INTENT_SCHEME)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    startActivity(intent)
                }
            }
            NaverPayScreen(
                orderNumber = orderNumberNotNull,
                usePoint = usePointValue,
                couponCode = couponCodeValue,
                onFinish = onFinish,
                onPaymentSuccess = onPaymentSuccess,
                onToast = toastFn,
                onOpenUrl = openUrl,
                onOpenIntentUrl = openIntentUrl
            )
        }
    }
}
