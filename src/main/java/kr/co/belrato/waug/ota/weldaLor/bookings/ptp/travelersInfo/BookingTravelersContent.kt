/*
 * Draws the travelers screen for one booking in Compose. It passes the booking number and id along
 * with finish and toast callbacks bound to the owning activity. The activity builds it inside its
 * content block and calls renderContent.
 */
package kr.co.belrato.waug.ota.weldaLor.bookings.ptp.travelersInfo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import bookingtravelers.BookingTravelersScreen

class BookingTravelersContent(
    private val bookingNumber: String,
    private val bookingId: Long,
    private val activity: BookingTravelersInfoByWeldaLorPTPActivity
) {

    @Composable
    fun renderContent() {
        // Callbacks are kept across recompositions as long as the activity is the same
        val onBackReference = remember(activity) { BookingTravelersFinishReference(activity) }
        val toastReference = remember(activity) { BookingTravelersToastReference(activity) }
        // onBackReference closes the activity, and toastReference shows messages using the
        // activity as the context.
        BookingTravelersScreen(
            bookingNumber = bookingNumber,
            bookingId = bookingId,
            onBackReference = onBackReference,
            toastReference = toastReference
        )
    }
}
