/*
 * Shows refund details for one booking and reports back through an activity result launcher.
 * launch packs the booking number, booking id and optional traveler id into the intent, and
 * onCreate reads them, closes early if required ones are missing, and passes them to the composed
 * refund screen.
 */
package kr.co.belrato.waug.ota.weldaLor.bookings.pass.refundDetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.base.AppBaseActivity
import app.booking.util.toast
import refunddetail.refundDetailScreen
import waug.bases.extensions.setAppContent

class RefundDetailByWeldaLorPassActivity : AppBaseActivity() {

    companion object {
        private const val PARAM_BOOKING_NUMBER = "bookingNumber"
        private const val PARAM_BOOKING_ID = "bookingId"
        private const val PARAM_TRAVELER_ID = "travelerId"

        fun launch(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            bookingNumber: String,
            bookingId: Long,
            travelerId: Long? = null
        ) {
            val intent = Intent(context, RefundDetailByWeldaLorPassActivity::class.java)
            intent.putExtra(PARAM_BOOKING_NUMBER, bookingNumber)
            intent.putExtra(PARAM_BOOKING_ID, bookingId)
            // The traveler extra is written only when present, so onCreate can use hasExtra to
            // tell null apart from a real id.
            if (travelerId != null) {
                intent.putExtra(PARAM_TRAVELER_ID, travelerId)
            }
            launcher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bookingNumber = intent.getStringExtra(PARAM_BOOKING_NUMBER).orEmpty()
        val bookingId = intent.getLongExtra(PARAM_BOOKING_ID, -1L)
        val travelerId = if (intent.hasExtra(PARAM_TRAVELER_ID)) intent.getLongExtra(PARAM_TRAVELER_ID, -1L) else null

        // An empty number or the -1 default means a required extra was not passed, so the screen
        // is never shown.
        if (bookingNumber.isEmpty() || bookingId == -1L) {
            finish()
            return
        }

        setAppContent {
            // When onFinish gets false, the activity still finishes but leaves the result unset,
            // so the caller gets the default canceled result.
            refundDetailScreen(
                bookingNumber = bookingNumber,
                bookingId = bookingId,
                travelerId = travelerId,
                onFinish = { success ->
                    if (success) setResult(RESULT_OK)
                    finish()
                },
                showToast = { toast(it) }
            )
        }
    }
}
