/*
 * Shows an accommodation refund policy that arrives as a serializable intent extra. The companion
 * start writes RefundPolicyViewData under the "refundPolicy" key, and onCreate reads it back under
 * the same key before composing the screen. If the extra is missing or has another type, the
 * activity finishes without setting any content.
 */
package kr.co.belrato.waug.payment.accommodationRefundPolicy

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.base.AppBaseActivity
import accommodation.refund.RefundPolicyViewData
import refundpolicy.AccommodationRefundPolicyScreen
import waug.bases.extensions.setAppContent

class AccommodationRefundPolicyActivity : AppBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On API 33 and above the typed getSerializableExtra overload is used; older versions use
        // the deprecated untyped call with a safe cast, so a wrong type gives null rather than a
        // crash.
        val refundPolicy: RefundPolicyViewData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("refundPolicy", RefundPolicyViewData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("refundPolicy") as? RefundPolicyViewData
        } ?: run {
            finish()
            // Returning here keeps setAppContent from running without a policy.
            return
        }

        setAppContent {
            AccommodationRefundPolicyScreen(
                refundPolicy = refundPolicy,
                onFinish = { finish() }
            )
        }
    }

    companion object {
        fun start(context: Context, refundPolicy: RefundPolicyViewData) {
            val intent = Intent(context, AccommodationRefundPolicyActivity::class.java).apply {
                putExtra("refundPolicy", refundPolicy)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
