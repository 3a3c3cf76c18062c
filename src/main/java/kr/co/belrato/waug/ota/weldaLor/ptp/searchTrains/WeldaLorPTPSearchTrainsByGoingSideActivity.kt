/*
 * Opens a train search screen for the outbound leg of a point-to-point trip. The `start` helper
 * packs the search parameters into intent extras, and `onCreate` reads them back under the same
 * string keys, so a key renamed on one side must be renamed on the other. When every required
 * value is present, the activity renders the search screen. Its callbacks open the services
 * activity, the seat-class activity for the chosen solution, or the main activity when the search
 * expires. If any required value is missing, the activity closes at once.
 */
package kr.co.belrato.waug.ota.weldaLor.ptp.searchTrains

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.booking.model.TripType
import app.booking.model.MiveVanType
import waug.bases.extensions.setAppContent
import java.time.LocalDateTime
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import kr.co.belrato.core.model.dto.ota.weldaLor.codes.CodesWeldaLorDataDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import kr.co.belrato.waug.ota.weldaLor.main.WeldaLorMainActivity
import kr.co.belrato.waug.ota.weldaLor.ptp.selectSeatClass.WeldaLorWelvaZoByGoingSideActivity
import kr.co.belrato.waug.ota.railEurope.ptp.services.WeldaLorPTPServicesActivity
import app.weldaLor.ptpSearch.WeldaLorPTPSearchTrainsByGoingSideScreen as SearchTrainsByGoingSideScreen
import app.booking.util.ListCodec

class WeldaLorPTPSearchTrainsByGoingSideActivity : PtpSearchTrainsByGoingSideActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The typed getSerializableExtra overload exists only from API 33 on.
        val isTypedExtraSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        val tripType = if (isTypedExtraSupported) {
            intent.getSerializableExtra("tripType", TripType::class.java)
        } else {
            intent.getSerializableExtra("tripType") as? TripType
        }
        val travelers = (if (isTypedExtraSupported) {
            intent.getSerializableExtra("travelers", ArrayList::class.java)
        } else {
            intent.getSerializableExtra("travelers") as? ArrayList<*>
        }) ?: ArrayList<Any?>()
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
        val startDate = if (isTypedExtraSupported) {
            intent.getSerializableExtra("startDate", LocalDateTime::class.java)
        } else {
            intent.getSerializableExtra("startDate") as? LocalDateTime
        }
        val endDate = if (isTypedExtraSupported) {
            intent.getSerializableExtra("endDate", LocalDateTime::class.java)
        } else {
            intent.getSerializableExtra("endDate") as? LocalDateTime
        }
        val isDirectLine = if (isTypedExtraSupported) {
            // The boxed class is needed here because the typed lookup compares against the stored
            // object's class, which is `java.lang.Boolean` and not the primitive `boolean` type.
            intent.getSerializableExtra("isDirectLine", Boolean::class.javaObjectType)
        } else {
            intent.getSerializableExtra("isDirectLine") as? Boolean
        }
        // The pass type is optional: it is left out of the required check below and is passed on
        // as null when absent.
        val passType = if (isTypedExtraSupported) {
            intent.getSerializableExtra("passType", CodesWeldaLorDataDTO.PassType::class.java)
        } else {
            intent.getSerializableExtra("passType") as? CodesWeldaLorDataDTO.PassType
        }
        // The pass type is the only extra allowed to be null; any other missing value, or an empty
        // traveler list, skips the screen.
        if (tripType != null && travelers.isNotEmpty() && departureStation != null && arrivalStation != null &&
            startDate != null && endDate != null && isDirectLine != null
        ) {
            setAppContent {
                // The seat-class callback reuses the stations, end date, pass type and trip type
                // read from this intent and adds the ids and expiry that come from the chosen
                // solution. Only list elements that are `PassOfferBody.Traveler` reach the screen;
                // any other element type is dropped.
                SearchTrainsByGoingSideScreen(
                    tripType = tripType,
                    travelers = travelers.filterIsInstance<PassOfferBody.Traveler>(),
                    departureStation = departureStation,
                    arrivalStation = arrivalStation,
                    startDate = startDate,
                    endDate = endDate,
                    isReturnSearch = isDirectLine,
                    passType = passType,
                    onFinish = { finish() },
                    showWeldaLorPTPServicesActivity = { vehicleName, services ->
                        WeldaLorPTPServicesActivity.start(this@WeldaLorPTPSearchTrainsByGoingSideActivity, vehicleName, services)
                    },
                    onClickSolution = { searchId, solutionId, searchExpirationDate, departureStationInfo ->
                        WeldaLorWelvaZoByGoingSideActivity.start(
                            this@WeldaLorPTPSearchTrainsByGoingSideActivity,
                            searchExpirationDate,
                            passType,
                            tripType,
                            searchId,
                            solutionId,
                            departureStation,
                            arrivalStation,
                            departureStationInfo,
                            endDate,
                        )
                    },
                    onExpired = { WeldaLorMainActivity.start(this@WeldaLorPTPSearchTrainsByGoingSideActivity, MiveVanType.PTP) },
                )
            }
            // Returning here keeps a valid launch from reaching the `finish` call below.
            return
        }
        // This is reached only when validation fails, so the activity closes without showing any
        // content.
        finish()
    }

    companion object {
        /**
         * All values except `passType` are required. If `onCreate` cannot read any of them back,
         * the activity finishes straight away.
         */
        fun start(
            context: Context,
            tripType: TripType,
            travelers: List<*>,
            departureStation: PTPPlaceDTO,
            arrivalStation: PTPPlaceDTO,
            startDate: LocalDateTime,
            endDate: LocalDateTime,
            isDirectLine: Boolean,
            passType: CodesWeldaLorDataDTO.PassType?,
        ) {
            val intent = Intent(context, WeldaLorPTPSearchTrainsByGoingSideActivity::class.java)
            intent.putExtra("tripType", tripType)
            // The list is converted to an `ArrayList` because `onCreate` reads this extra back as
            // a serializable `ArrayList`.
            intent.putExtra("travelers", ListCodec.toArrayList(travelers))
            intent.putExtra("departureStation", departureStation)
            intent.putExtra("arrivalStation", arrivalStation)
            intent.putExtra("startDate", startDate)
            intent.putExtra("endDate", endDate)
            intent.putExtra("isDirectLine", isDirectLine)
            intent.putExtra("passType", passType)
            // `FLAG_ACTIVITY_NEW_TASK` lets callers pass a non-Activity context. Assigning `flags`
            // replaces any flags already set on the intent.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
