/*
 * Reads the outbound search from intent extras and closes at once if a required one is missing;
 * otherwise it composes the seat class screen and routes its callbacks. A chosen offer branches on
 * tripType. A round trip goes to the return train search and carries the stations, end date and
 * chosen offer with it. A one-way trip goes straight to the selected ticket summary. An expired
 * search restarts at the main screen's point-to-point tab. start writes the keys onCreate reads,
 * so the two must change together.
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
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import kr.co.belrato.waug.ota.railEurope.ptp.ticketInfo.WeldaLorPTPTicketInfoActivity
import kr.co.belrato.waug.ota.weldaLor.main.WeldaLorMainActivity
import kr.co.belrato.waug.ota.weldaLor.ptp.searchTrains.WeldaLorPTPSearchTrainsByComingSideActivity
import kr.co.belrato.waug.ota.weldaLor.ptp.selectedTicketInfo.WeldaLorPTPSelectedTicketInfoActivity
import trainsearch.DepartureStationInfo
import waug.bases.extensions.setAppContent
import welvaZo.WelvaZoByGoingSideScreen

/**
 * Hosts the seat class choice of the outbound train. A chosen offer goes on to the return search
 * for a round trip, or to the selected ticket summary for a one-way trip.
 */
class WeldaLorWelvaZoByGoingSideActivity : WeldaLorWelvaZoByGoingSideActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only API 33 and later have the typed overload. Below that, the untyped read plus a safe
        // cast turns a wrong type into null.
        val isTypedExtraSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        val searchExpirationDate = if (isTypedExtraSupported) {
            intent.getSerializableExtra("searchExpirationDate", LocalDateTime::class.java)
        } else {
            intent.getSerializableExtra("searchExpirationDate") as? LocalDateTime
        }
        val passType = if (isTypedExtraSupported) {
            intent.getSerializableExtra("passType", CodesWeldaLorDataDTO.PassType::class.java)
        } else {
            intent.getSerializableExtra("passType") as? CodesWeldaLorDataDTO.PassType
        }
        val tripType = if (isTypedExtraSupported) {
            intent.getSerializableExtra("tripType", TripType::class.java)
        } else {
            intent.getSerializableExtra("tripType") as? TripType
        }
        // The stations, departureStationInfo and endDate are used only by the round-trip branch.
        // Even so, the check below closes the screen without them, so a one-way trip must still
        // send them.
        val departureStation = if (isTypedExtraSupported) {
            intent.getSerializableExtra("departureStation", PTPPlaceDTO::class.java)
        } else {
            intent.getSerializableExtra("departureStation") as? PTPPlaceDTO
        }
        val arrivalStation = if (isTypedExtraSupported) {
            intent.getSerializableExtra("arrivalStation", PTPPlaceDTO::class.java)
        } else {
            intent.getSerializableExtra("arrivalStation") as? PTPPlaceDTO
        }
        val departureStationInfo = if (isTypedExtraSupported) {
            intent.getSerializableExtra("departureStationInfo", DepartureStationInfo::class.java)
        } else {
            intent.getSerializableExtra("departureStationInfo") as? DepartureStationInfo
        }
        val endDate = if (isTypedExtraSupported) {
            intent.getSerializableExtra("endDate", LocalDateTime::class.java)
        } else {
            intent.getSerializableExtra("endDate") as? LocalDateTime
        }
        val searchId = intent.getStringExtra("searchId")
        // solutionId is used by this screen and its ticket info only. Neither next screen receives
        // it, so the return search must get its own.
        val solutionId = intent.getStringExtra("solutionId")
        // Every extra except passType is required; without one the screen closes.
        if (searchExpirationDate == null || tripType == null || departureStation == null || arrivalStation == null ||
            departureStationInfo == null || endDate == null || searchId == null || solutionId == null
        ) {
            // Returning here skips setAppContent, so no screen is composed for an incomplete
            // intent.
            finish()
            return
        }
        setAppContent {
            WelvaZoByGoingSideScreen(
                searchExpirationDate = searchExpirationDate,
                searchId = searchId,
                solutionId = solutionId,
                onFinish = { finish() },
                onClickTicketInfo = { offerId ->
                    WeldaLorPTPTicketInfoActivity.startWithOffer(this, searchId, solutionId, offerId)
                },
                onSelectOffer = { offerId ->
                    when (tripType) {
                        // The chosen outbound offer travels on as departureOfferId. The return
                        // side later hands it to the summary as offerId, beside its own choice as
                        // turnBackOfferId.
                        TripType.Round -> WeldaLorPTPSearchTrainsByComingSideActivity.start(
                            context = this,
                            searchExpirationDate = searchExpirationDate,
                            passType = passType,
                            departureStation = departureStation,
                            arrivalStation = arrivalStation,
                            endDate = endDate,
                            tripType = tripType,
                            searchId = searchId,
                            departureOfferId = offerId,
                            departureStationInfo = departureStationInfo
                        )

                        // A one-way summary gets the chosen offer as offerId and null as
                        // turnBackOfferId, since there is no return leg.
                        TripType.OneWay -> WeldaLorPTPSelectedTicketInfoActivity.start(
                            context = this,
                            searchExpirationDate = searchExpirationDate,
                            type = passType,
                            tripType = tripType,
                            searchId = searchId,
                            offerId = offerId,
                            turnBackOfferId = null
                        )
                    }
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
            departureStation: PTPPlaceDTO,
            arrivalStation: PTPPlaceDTO,
            departureStationInfo: DepartureStationInfo,
            endDate: LocalDateTime,
        ) {
            val intent = Intent(context, WeldaLorWelvaZoByGoingSideActivity::class.java)
            intent.putExtra("searchExpirationDate", searchExpirationDate)
            intent.putExtra("passType", passType)
            intent.putExtra("tripType", tripType)
            intent.putExtra("searchId", searchId)
            intent.putExtra("solutionId", solutionId)
            intent.putExtra("departureStation", departureStation)
            intent.putExtra("arrivalStation", arrivalStation)
            intent.putExtra("departureStationInfo", departureStationInfo)
            intent.putExtra("endDate", endDate)
            // FLAG_ACTIVITY_NEW_TASK lets start be called with a context that is not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
