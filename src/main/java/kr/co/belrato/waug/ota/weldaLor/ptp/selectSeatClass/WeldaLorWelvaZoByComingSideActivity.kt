/*
 * Reads the return leg's search from intent extras and closes at once if a required one is
 * missing; otherwise it composes the seat class screen and routes its callbacks. A chosen offer
 * starts the selected ticket summary. That summary gets departureOfferId as the outbound offer and
 * the chosen id as the return offer. An expired search restarts at the main screen. start writes
 * the same keys onCreate reads, so a key renamed in one place must be renamed in the other.
 */
package kr.co.belrato.waug.ota.weldaLor.ptp.selectSeatClass

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.booking.model.MiveVanType
import app.booking.model.TripType
import java.time.LocalDateTime
import kr.co.belrato.core.model.dto.ota.weldaLor.codes.CodesWeldaLorDataDTO
import kr.co.belrato.waug.ota.railEurope.ptp.ticketInfo.WeldaLorPTPTicketInfoActivity
import kr.co.belrato.waug.ota.weldaLor.main.WeldaLorMainActivity
import kr.co.belrato.waug.ota.weldaLor.ptp.selectedTicketInfo.WeldaLorPTPSelectedTicketInfoActivity
import waug.bases.extensions.setAppContent
import welvaZo.WelvaZoByComingSideScreen

/**
 * Hosts the seat class choice of the return train. The chosen offer goes, with the outbound offer,
 * to the selected ticket summary.
 */
class WeldaLorWelvaZoByComingSideActivity : WeldaLorWelvaZoByComingSideActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The typed getSerializableExtra overload exists only from API 33 (TIRAMISU). Older
        // versions use the untyped call with a safe cast, which turns a value of the wrong type
        // into null.
        val isTypedExtraSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        val searchExpirationDate = if (isTypedExtraSupported) {
            intent.getSerializableExtra("searchExpirationDate", LocalDateTime::class.java)
        } else {
            intent.getSerializableExtra("searchExpirationDate") as? LocalDateTime
        }
        val passType = if (isTypedExtraSupported) {
            intent.getSerializableExtra("passType", CodesWeldaLorDataDTO.PassType::class.java)
        } else {
            // passType may legitimately be null, since start accepts a null passType, and it is
            // handed on unchanged to the summary.
            intent.getSerializableExtra("passType") as? CodesWeldaLorDataDTO.PassType
        }
        val tripType = if (isTypedExtraSupported) {
            intent.getSerializableExtra("tripType", TripType::class.java)
        } else {
            intent.getSerializableExtra("tripType") as? TripType
        }
        val searchId = intent.getStringExtra("searchId")
        val solutionId = intent.getStringExtra("solutionId")
        val departureOfferId = intent.getStringExtra("departureOfferId")
        // Every extra except passType is required; without one the screen closes.
        if (searchExpirationDate == null || tripType == null || searchId == null || solutionId == null ||
            departureOfferId == null
        ) {
            // Returning here skips setAppContent, so nothing is composed for an incomplete intent.
            finish()
            return
        }
        setAppContent {
            // For example, outbound offer "A" reaches this screen as departureOfferId. Choosing
            // "B" then starts the summary with offerId "A" and turnBackOfferId "B".
            WelvaZoByComingSideScreen(
                searchExpirationDate = searchExpirationDate,
                searchId = searchId,
                solutionId = solutionId,
                departureOfferId = departureOfferId,
                onFinish = { finish() },
                onClickTicketInfo = { offerId ->
                    WeldaLorPTPTicketInfoActivity.startWithOffer(this, searchId, solutionId, offerId)
                },
                onSelectOffer = { offerId ->
                    WeldaLorPTPSelectedTicketInfoActivity.start(
                        context = this,
                        searchExpirationDate = searchExpirationDate,
                        type = passType,
                        tripType = tripType,
                        searchId = searchId,
                        offerId = departureOfferId,
                        turnBackOfferId = offerId
                    )
                },
                // An expired search starts over from the main screen's point-to-point tab.
                onExpired = { WeldaLorMainActivity.start(this, MiveVanType.PTP) }
            )
        }
    }

    companion object {
        /** Writes the extras under the keys onCreate reads. */
        fun start(
            context: Context,
            searchExpirationDate: LocalDateTime,
            passType: CodesWeldaLorDataDTO.PassType?,
            tripType: TripType,
            searchId: String,
            solutionId: String,
            departureOfferId: String,
        ) {
            val intent = Intent(context, WeldaLorWelvaZoByComingSideActivity::class.java)
            intent.putExtra("searchExpirationDate", searchExpirationDate)
            intent.putExtra("passType", passType)
            intent.putExtra("tripType", tripType)
            intent.putExtra("searchId", searchId)
            intent.putExtra("solutionId", solutionId)
            intent.putExtra("departureOfferId", departureOfferId)
            // FLAG_ACTIVITY_NEW_TASK lets start be called with a context that is not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
