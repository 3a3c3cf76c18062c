/*
 * Shows refund text passed as a string extra under "refundInfo", the same key the companion start
 * writes. If the string is absent or empty, onCreate finishes the activity before any content is
 * set.
 */
package kr.co.belrato.waug.payment.activityRefundInfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.AppBaseActivity
import payment.refundinfo.RefundInfoScreen
import waug.bases.extensions.setAppContent

class ActivityRefundInfoActivity : AppBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val refundInfo = intent.getStringExtra("refundInfo")

        // Both null and empty strings end here; after this check refundInfo is smart-cast to a
        // non-null String for the screen.
        if (refundInfo.isNullOrEmpty()) {
            finish()
            return
        }

        setAppContent {
            RefundInfoScreen(
                refundInfo = refundInfo,
                onFinish = { finish() }
            )
        }
    }

    companion object {
        fun start(context: Context, refundInfo: String) {
            val intent = Intent(context, ActivityRefundInfoActivity::class.java).apply {
                putExtra("refundInfo", refundInfo)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
