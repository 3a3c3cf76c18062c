/*
 * Opens a ticket info screen for a SelectionKey passed as a serializable extra. The two start
 * functions differ only in which key they build: a booking key from booking number, id and leg
 * code, or a seat-class key from search, solution and offer ids. onCreate reads the key back and,
 * if it is present, composes the screen with close and toast callbacks.
 */
package kr.co.belrato.waug.ota.railEurope.ptp.ticketInfo

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import waug.bases.extensions.setAppContent
import app.booking.SelectionKey
import feature.weldaLor.ptp.ticketInfo.PTPTicketInfoScreen as TicketInfoScreen
import app.booking.util.toast

class WeldaLorPTPTicketInfoActivity : PtpTicketInfoActivityBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33 and up use the typed getSerializableExtra. Older releases use the deprecated
        // untyped call with a safe cast, so a value of another type also becomes null.
        val parameter: SelectionKey = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("parameter", SelectionKey::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("parameter") as? SelectionKey
        } ?: run {
            // With no key there is nothing to show, so the activity finishes and returns before
            // setAppContent runs.
            finish()
            return
        }

        setAppContent {
            TicketInfoScreen(
                parameter = parameter,
                onFinish = ::finish,
                showToast = { message -> toast(message) },
            )
        }
    }

    companion object Companion {
        fun start(context: Context, bookingNumber: String, bookingId: Long, legCode: String) {
            val intent = Intent(context, WeldaLorPTPTicketInfoActivity::class.java)
            intent.putExtra("parameter", SelectionKey.BookingKey(bookingNumber, bookingId, legCode))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        fun startWithOffer(context: Context, searchId: String, solutionId: String, offerId: String) {
            val intent = Intent(context, WeldaLorPTPTicketInfoActivity::class.java)
            intent.putExtra("parameter", SelectionKey.SeatClassKey(searchId, solutionId, offerId))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
