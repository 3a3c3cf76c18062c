/*
 * Hosts the bookings list screen and turns its callbacks into navigation. onCreate reads the
 * starting tab from the "tabType" extra and falls back to Pass when the extra is absent or has
 * another type. The tab's value goes to the Compose screen along with handlers that open the
 * family card, the main screen on a given tab, or a booking detail. The detail handlers launch
 * through a launcher that the screen supplies.
 */
package kr.co.belrato.waug.ota.weldaLor.bookings.main

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import weldaLor.bookings.main.BookingsByWeldaLorScreen
import kr.co.belrato.waug.ota.weldaLor.bookings.pass.bookingDetail.BookingDetailByWeldaLorPassActivity
import kr.co.belrato.waug.ota.weldaLor.bookings.ptp.bookingDetail.BookingDetailByWeldaLorP2PActivity
import kr.co.belrato.waug.ota.weldaLor.main.WeldaLorMainActivity
import kr.co.belrato.waug.ota.weldaLor.pass.swissFamilyCard.WeldaLorPassSwissFamilyCardActivity
import app.booking.model.MiveVanType as TabType
import waug.bases.extensions.setWaugContent as setScreenContent

class BookingsByWeldaLorActivity :
    BookingsByWeldaLorActivityBase() {

    companion object {
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so that callers can start this activity from a non-Activity
         * Context, such as an application context.
         */
        fun start(context: Context, tabType: TabType) {
            val intent = Intent(context, BookingsByWeldaLorActivity::class.java).apply {
                putExtra("tabType", tabType)
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 33 and later, the typed getSerializableExtra overload is used. Older releases use
        // the untyped call with a safe cast, so a wrong type gives null rather than a crash. In
        // both cases, null falls back to Pass.
        val tabType: TabType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getIntent().getSerializableExtra("tabType", TabType::class.java)
        } else {
            getIntent().getSerializableExtra("tabType") as? TabType
        } ?: TabType.Pass
        setScreenContent {
            BookingsByWeldaLorScreen(
                tabType = tabType.value,
                onTopClose = ::finish,
                onSwissFamilyCard = { openSwissFamilyCard() },
                onOpenPassMain = { openPassMain() },
                onOpenPtpMain = { openPtpMain() },
                onOpenPrilaVo = ::openPassBookingDetail,
                onOpenPtpDetail = ::openP2PBookingDetail
            )
        }
    }

    private fun openSwissFamilyCard() =
        WeldaLorPassSwissFamilyCardActivity.start(this)

    private fun openPassMain() =
        WeldaLorMainActivity.start(this, TabType.Pass)

    private fun openPtpMain() =
        WeldaLorMainActivity.start(this, TabType.PTP)

    /**
     * The screen supplies the launcher, so any result set by the detail activity goes back to the
     * screen's registered callback. Neither detail handler adds the NEW_TASK flag that start uses.
     */
    private fun openPassBookingDetail(
        launcher: ActivityResultLauncher<Intent>,
        bookingNumber: String,
        bookingId: Long,
    ) = BookingDetailByWeldaLorPassActivity.startForResult(this, launcher, bookingNumber, bookingId)

    private fun openP2PBookingDetail(
        launcher: ActivityResultLauncher<Intent>,
        bookingNumber: String,
        bookingId: Long,
    ) = BookingDetailByWeldaLorP2PActivity.startForResult(this, launcher, bookingNumber, bookingId)
}
