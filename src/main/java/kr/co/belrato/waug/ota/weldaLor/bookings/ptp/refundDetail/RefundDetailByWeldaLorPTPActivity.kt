/*
 * Opens a refund-detail screen for one booking and gives that screen callbacks tied to this
 * activity. Callers use launch with an ActivityResultLauncher and pass the booking id, a
 * refundable flag and an optional list of cancellable items as intent extras. onCreate reads them
 * back under the same keys and passes them to RefundDetailScreen. Through those callbacks the
 * screen can mark the result OK, show a toast or close the activity.
 */
package kr.co.belrato.waug.ota.weldaLor.bookings.ptp.refundDetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.booking.util.ListCodec
import refunddetail2.RefundDetailScreen
import waug.bases.extensions.setWaugContent as setBaseContent


class RefundDetailByWeldaLorPTPActivity : RefundDetailByWeldaLorPTPActivityBase() {



    companion object {

        fun launch(context: Context,
                   launcher: ActivityResultLauncher<Intent>,
                   bookingId: Long,
                   isRefundable: Boolean,
                   cancellableItems: List<String>? = null) {
            val activityIntent = Intent(context, RefundDetailByWeldaLorPTPActivity::class.java)
            activityIntent.putExtra("bookingId", bookingId)
            activityIntent.putExtra("isRefundable", isRefundable)

            // When the list is null the extra is left out, so getStringArrayListExtra in onCreate
            // returns null.
            cancellableItems?.let { items ->
                activityIntent.putExtra("cancellableItems", ListCodec.toArrayList(items))
            }

            launcher.launch(activityIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 marks a missing id, and without a bookingId extra the activity closes before any
        // content is set.
        val bookingId = intent.getLongExtra("bookingId", -1)
        if (bookingId == -1L) {
            finish()
            return
        }
        // A missing flag reads as false, which treats the booking as not refundable.
        val isRefundable = intent.getBooleanExtra("isRefundable", false)
        val cancellableItems = intent.getStringArrayListExtra("cancellableItems")
        val reqRefundReference = RefundDetailFinishReference(this@RefundDetailByWeldaLorPTPActivity)
        val toastReference = RefundDetailToastReference(this@RefundDetailByWeldaLorPTPActivity)
        // This is the only place the result is set, and it runs only when the screen calls it.
        val setResultReference: () -> Unit = {
            setResult(RESULT_OK)
        }

        setBaseContent {
            RefundDetailScreen(
                bookingId = bookingId,
                isRefundable = isRefundable,
                cancellableItems = cancellableItems,
                onFinish = reqRefundReference,
                handleToast = toastReference,
                setResult = setResultReference
            )
        }

    }
}
