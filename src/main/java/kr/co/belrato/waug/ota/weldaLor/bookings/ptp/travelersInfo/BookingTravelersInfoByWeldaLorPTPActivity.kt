/*
 * Starts the travelers screen for a booking from any Context and draws it with Compose. start puts
 * the booking number and id into the intent and sets FLAG_ACTIVITY_NEW_TASK, which lets a
 * non-activity context start it. onCreate reads both values back under the same keys and hands
 * them to BookingTravelersContent.
 */
package kr.co.belrato.waug.ota.weldaLor.bookings.ptp.travelersInfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.AppBaseActivity
import waug.bases.extensions.setWaugContent as setBaseContent

class BookingTravelersInfoByWeldaLorPTPActivity : AppBaseActivity() {

    companion object {

        fun start(context: Context,
                   bookingNumber: String,
                   bookingId: Long
                   ) {
            val activityIntent = Intent(context, BookingTravelersInfoByWeldaLorPTPActivity::class.java)
            activityIntent.putExtra("bookingNumber", bookingNumber)
            activityIntent.putExtra("bookingId", bookingId)
            activityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(activityIntent)
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bookingNumber = intent.getStringExtra("bookingNumber") ?: ""
        val bookingId = intent.getLongExtra("bookingId", -1)

        // A null number has already become empty, so a missing number or a missing id (-1) closes
        // the activity before content is set.
        if (bookingNumber.isEmpty() || bookingId == -1L) {
            finish()
            return
        }

        setBaseContent {
            BookingTravelersContent(bookingNumber, bookingId, this@BookingTravelersInfoByWeldaLorPTPActivity).renderContent()
        }
    }
}
