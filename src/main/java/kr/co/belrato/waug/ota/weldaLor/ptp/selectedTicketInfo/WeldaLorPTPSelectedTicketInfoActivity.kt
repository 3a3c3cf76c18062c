/*
 * Shows the details of one selected ticket offer and routes the screen's actions to other
 * activities. start packs the search and offer identifiers into an Intent, and onCreate reads them
 * back under the same string keys. onCreate closes the activity at once if a required value is
 * missing; otherwise it passes the values to SelectedTicketInfoScreen. Each callback given to the
 * screen calls a private helper, and each helper starts one other activity. Renaming a key in only
 * one of start or onCreate would make that value arrive as null.
 */
package kr.co.belrato.waug.ota.weldaLor.ptp.selectedTicketInfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.booking.model.MiveVanType
import app.booking.model.TripType
import weldaLor.ptp.selectedTicketInfo.SelectedTicketInfoScreen
import waug.bases.extensions.setAppContent as setScreenContent
import app.booking.util.toast
import kr.co.belrato.core.model.dto.ota.weldaLor.codes.CodesWeldaLorDataDTO
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.auth.phones.VerifyPhoneNumberActivity
import kr.co.belrato.waug.ota.weldaLor.main.WeldaLorMainActivity
import kr.co.belrato.waug.ota.railEurope.ptp.services.WeldaLorPTPServicesActivity
import kr.co.belrato.waug.ota.railEurope.ptp.ticketInfo.WeldaLorPTPTicketInfoActivity
import kr.co.belrato.waug.payment.renleVel.RenleVelActivity
import java.time.LocalDateTime

class WeldaLorPTPSelectedTicketInfoActivity : PtpSelectedTicketInfoActivityBase() {

    companion object {
        /**
         * Callers may pass null for type and turnBackOfferId, since onCreate treats both as
         * optional. FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity,
         * such as the application context, without the framework rejecting the call.
         */
        fun start(
            context: Context,
            searchExpirationDate: LocalDateTime,
            type: CodesWeldaLorDataDTO.PassType?,
            tripType: TripType,
            searchId: String,
            offerId: String,
            turnBackOfferId: String?
        ) {
            val intent = Intent(context, WeldaLorPTPSelectedTicketInfoActivity::class.java)
            // LocalDateTime, PassType and TripType go in through the Serializable putExtra
            // overload, so onCreate must read them with getSerializableExtra.
            intent.putExtra("searchExpirationDate", searchExpirationDate)
            intent.putExtra("passType", type)
            intent.putExtra("tripType", tripType)
            intent.putExtra("searchId", searchId)
            intent.putExtra("offerId", offerId)
            intent.putExtra("turnBackOfferId", turnBackOfferId)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On API 33 and higher the typed overload is used. Older versions use the deprecated
        // untyped call with a safe cast, so a value of the wrong type becomes null rather than
        // throwing.
        val searchExpirationDate =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("searchExpirationDate", LocalDateTime::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("searchExpirationDate") as? LocalDateTime
            }
        val passType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("passType", CodesWeldaLorDataDTO.PassType::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("passType") as? CodesWeldaLorDataDTO.PassType
            }
        val tripType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("tripType", TripType::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("tripType") as? TripType
            }
        // getStringExtra returns null when the key is absent, and the check below handles that.
        val searchId = intent.getStringExtra("searchId")
        val offerId = intent.getStringExtra("offerId")
        val turnBackOfferId = intent.getStringExtra("turnBackOfferId")

        // Only these four are required, while passType and turnBackOfferId may stay null. For
        // example, a launch without searchId finishes here and never builds the screen. The return
        // stops the content from being set on a finishing activity.
        if (searchExpirationDate == null || tripType == null || searchId == null || offerId == null) {
            finish()
            return
        }

        // The lambdas capture this activity, so every navigation below starts from it, and
        // onFinish closes it.
        setScreenContent {
            SelectedTicketInfoScreen(
                searchExpirationDate = searchExpirationDate,
                passType = passType,
                tripType = tripType,
                searchId = searchId,
                offerId = offerId,
                turnBackOfferId = turnBackOfferId,
                onFinish = ::finish,
                onRequestSignIn = { openAuthMain(this@WeldaLorPTPSelectedTicketInfoActivity) },
                showToast = { this@WeldaLorPTPSelectedTicketInfoActivity.toast(it) },
                onClickTicketInfo = { sId, solutionId, oId ->
                    openTicketInfo(this@WeldaLorPTPSelectedTicketInfoActivity, sId, solutionId, oId)
                },
                showWeldaLorPTPServicesActivity = { vehicleName, items ->
                    openServices(this@WeldaLorPTPSelectedTicketInfoActivity, vehicleName, items)
                },
                showVerifyPhoneNumberActivity = { launcher ->
                    openVerifyPhone(this@WeldaLorPTPSelectedTicketInfoActivity, launcher)
                },
                showOrdersUserInfoActivity = { bookingNumber ->
                    openRenleVel(this@WeldaLorPTPSelectedTicketInfoActivity, bookingNumber)
                },
                onExpired = { openWeldaLorMain(this@WeldaLorPTPSelectedTicketInfoActivity) }
            )
        }
    }

    private fun openRenleVel(activity: Activity, bookingNumber: String) {
        RenleVelActivity.start(activity, bookingNumber)
    }

    /**
     * The screen calls this through onExpired. It opens the main activity for the PTP type but
     * does not finish this one.
     */
    private fun openWeldaLorMain(activity: Activity) {
        WeldaLorMainActivity.start(activity, MiveVanType.PTP)
    }

    private fun openAuthMain(activity: Activity) {
        AuthMainActivity.start(activity, 1)
    }

    private fun openTicketInfo(activity: Activity, searchId: String, solutionId: String, offerId: String) {
        WeldaLorPTPTicketInfoActivity.startWithOffer(activity, searchId, solutionId, offerId)
    }

    private fun openServices(activity: Activity, vehicleName: String, items: List<String>) {
        WeldaLorPTPServicesActivity.start(activity, vehicleName, items)
    }

    /**
     * The screen supplies the launcher, so the phone verification result goes back to the screen's
     * own handler and not to this activity.
     */
    private fun openVerifyPhone(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        VerifyPhoneNumberActivity.launch(activity, launcher)
    }
}
