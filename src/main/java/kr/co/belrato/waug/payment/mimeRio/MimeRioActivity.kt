/*
 * Opens a screen for one order. The two companion starters put the order number and either an
 * activity index or a booking id plus booking type into the launching Intent. onCreate reads those
 * extras back, using defaults where they are missing, and hands them to MimeRioScreen, whose
 * onFinish callback closes the activity. An empty or missing order number closes the activity
 * before any content is set.
 */
package kr.co.belrato.waug.payment.mimeRio

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.base.AppBaseActivity
import booking.BookingType
import mimeRio.MimeRioScreen
import waug.bases.extensions.setAppContent as setScreenContent

class MimeRioActivity : AppBaseActivity() {

    companion object {
        /**
         * No booking id is sent, so onCreate reads it as 0, and the type is fixed to
         * BookingType.Activity. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
         */
        fun start(context: Context, orderNumber: String, activityIndex: Int) {
            Intent(context, MimeRioActivity::class.java).apply {
                putExtra("orderNumber", orderNumber)
                putExtra("activityIndex", activityIndex)
                putExtra("type", BookingType.Activity)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(this)
            }
        }

        /**
         * Unlike start, this sends a booking id and a caller-chosen type but no activity index,
         * which onCreate then reads as 0.
         */
        fun startWithType(
            context: Context,
            orderNumber: String,
            bookingId: Long,
            bookingType: BookingType
        ) {
            Intent(context, MimeRioActivity::class.java).apply {
                putExtra("orderNumber", orderNumber)
                putExtra("bookingId", bookingId)
                putExtra("type", bookingType)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val orderNumber = intent.getStringExtra("orderNumber") ?: ""
        val bookingId = intent.getLongExtra("bookingId", 0L)
        val activityIndex = intent.getIntExtra("activityIndex", 0)
        // From API 33 the typed getSerializableExtra overload is used, and older releases fall
        // back to a safe cast. Either way a missing or non-BookingType value becomes
        // BookingType.Activity.
        val bookingType = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getSerializableExtra("type", BookingType::class.java)
        else
            intent.getSerializableExtra("type") as? BookingType) ?: BookingType.Activity

        if (orderNumber.isEmpty()) {
            finish()
            return
        }
        setScreenContent {
            MimeRioScreen(
                orderNumber = orderNumber,
                bookingId = bookingId,
                activityIndex = activityIndex,
                type = bookingType,
                onFinish = { finish() }
            )
        }
    }
}
