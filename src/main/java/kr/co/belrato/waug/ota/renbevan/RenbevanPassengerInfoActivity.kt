/*
 * Shows the passenger information screen for a PassengerInfoParameter passed in as a Serializable
 * intent extra, and sends the user onward once payment is chosen. The Starter writes the extra
 * under the same key that onCreate reads, so the two must change together. Back closes the
 * activity, and a reservation message shows as a toast. Payment hands an optional area id to
 * navigateAfterSelection.
 */
package kr.co.belrato.waug.ota.renbevan

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.booking.util.toast
import renbevan.passengerinfo.PassengerInfoScreen
import kr.co.belrato.waug.areas.main.AreaMainActivity
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.mypage.cart.CartActivity
import ticket.preview.PassengerInfoParameter
import waug.bases.extensions.setWaugContent

class RenbevanPassengerInfoActivity : RenbevanPassengerInfoActivityBase() {
    companion object Starter {
        fun start(
            context: Context,
            renbevanPassengerInfoParameter: PassengerInfoParameter,
        ) {
            val intent = Intent(context, RenbevanPassengerInfoActivity::class.java)
            intent.putExtra("renbevanPassengerInfoInitData", renbevanPassengerInfoParameter)
            // Starting an activity from a Context that is not an Activity, such as the application
            // context, needs NEW_TASK, so this flag lets start be called from anywhere.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android 13 and later use the typed lookup, and older versions use a safe cast that turns
        // a wrong type into null. If either gives null, the activity finishes before any content
        // is set.
        val renbevanPassengerInfoInitData =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("renbevanPassengerInfoInitData", PassengerInfoParameter::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("renbevanPassengerInfoInitData") as? PassengerInfoParameter
            } ?: return finish()
        setWaugContent {
            PassengerInfoScreen(
                renbevanPassengerInfoInitData = renbevanPassengerInfoInitData,
                onBackClick = ::finish,
                onReservationClick = { toast(it) },
                onPaymentClick = { navigateAfterSelection(this, it) }
            )
        }
    }

    private fun navigateAfterSelection(
        activity: RenbevanPassengerInfoActivity,
        areaId: Long?
    ) {
        // Main opens first and the chosen screen opens after it. A null areaId leads to the cart,
        // and any other id leads to that area's main screen.
        MainActivity.start(activity)
        if (areaId == null) {
            CartActivity.start(activity)
        } else {
            AreaMainActivity.start(activity, areaId)
        }
    }
}
