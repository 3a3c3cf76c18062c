/*
 * Shows the detail screen for one rental-car booking. The booking number and id come either from a
 * view deep link or from extras set by start, and the activity closes at once when either is
 * missing. The Compose screen gets callbacks that send its actions back to the activity: sign-in,
 * toasts, calendar events, clipboard, dialing, the agency and address screens, and the messenger.
 * start opens the activity through a result launcher, so the caller can receive the result code
 * set by onSetResult.
 */
package kr.co.belrato.waug.ota.rentalcar.bookings.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.booking.util.addToCalendar as addCalendarEvent
import kr.co.belrato.waug.extensions.utils.addToClipboard
import app.booking.util.callDial
import app.booking.util.callWAUG
import app.booking.util.toast
import talnevan.BookingDetailByRentalCarScreen
import channel.ChannelBootstrap
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.main.address.AddressActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarObneVanActivity
import waug.bases.extensions.setWaugContent

class BookingDetailByRentalCarActivity : BookingDetailBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // For a deep link the booking number is the URI's last path segment, so a path ending in
        // /bookings/ABC123 gives "ABC123".
        val bookingNumber = if (intent.action == Intent.ACTION_VIEW) {
            intent.data?.lastPathSegment ?: ""
        } else {
            intent.getStringExtra("bookingNumber") ?: ""
        }
        val bookingId = when (intent.action) {
            Intent.ACTION_VIEW -> {
                // A missing bookingId query parameter gives -1. So does a non-numeric one, because
                // toLong throws and runCatching falls back to -1.
                intent.data?.let { uri ->
                    runCatching { uri.getQueryParameter("bookingId")?.toLong() ?: -1L }.getOrDefault(-1L)
                } ?: -1L
            }

            else -> {
                intent.getLongExtra("bookingId", -1L)
            }
        }
        // The empty string and -1 mark an absent value, so the screen is never built unless both
        // the number and the id are present.
        if (bookingNumber == "" || bookingId == -1L) {
            finish()
            return
        }

        setWaugContent {
            // onSetResult sets result code 1000 for the launcher passed to start, and
            // onAgencyClick opens the agency with a default-constructed RequiredRentalCarDateData.
            BookingDetailByRentalCarScreen(
                bookingNumber = bookingNumber,
                bookingId = bookingId,
                onBackPressed = ::finish,
                onAuthentication = { AuthMainActivity.startForResult(this, it, 0) },
                onToast = { toast(it) },
                onSetResult = { setResult(1000) },
                onAddCalendarEvent = { event ->
                    addCalendarEvent(
                        context = this,
                        title = event.title,
                        allDay = event.allDay,
                        startDate = event.startDateTime,
                        endDate = event.endDateTime,
                        location = event.location,
                        description = event.description
                    )
                },
                onCopyToClipboard = { addToClipboard(it) },
                onDial = { callDial(it) },
                onAgencyClick = { agencyId ->
                    RentalCarObneVanActivity.start(this, agencyId, RequiredRentalCarDateData())
                },
                onAddressClick = { item ->
                    AddressActivity.start(this, item.location.latitude, item.location.longitude, item.address)
                },
                onCallWaug = { callWAUG() },
                onShowMessenger = { ChannelBootstrap.showMessenger(this) }
            )
        }
    }

    companion object {
        /**
         * These extra keys match the ones onCreate reads for non-view intents, and both must be
         * set or the activity finishes immediately.
         */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, bookingNumber: String, bookingId: Long) {
            val intent = Intent(context, BookingDetailByRentalCarActivity::class.java)
            intent.putExtra("bookingNumber", bookingNumber)
            intent.putExtra("bookingId", bookingId)
            launcher.launch(intent)
        }
    }
}
