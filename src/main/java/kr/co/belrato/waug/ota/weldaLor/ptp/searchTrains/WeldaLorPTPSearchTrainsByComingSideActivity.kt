/*
 * Shows a train search screen built from values passed in Intent extras, after checking that every
 * required value is present. The companion start method writes the extras under string keys, and
 * onCreate reads them back under the same keys, so the keys and their types must stay in step
 * between the two. If any required extra is missing, the activity finishes before any content is
 * set. Otherwise the screen's callbacks lead to one of three places: a services activity,
 * seat-class selection (which receives the search values plus the chosen solution id), or the main
 * activity on the PTP tab when the search expires.
 */
package kr.co.belrato.waug.ota.weldaLor.ptp.searchTrains

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.booking.model.MiveVanType
import app.booking.model.TripType
import waug.bases.extensions.setWaugContent
import java.time.LocalDateTime
import kr.co.belrato.core.model.dto.ota.weldaLor.codes.CodesWeldaLorDataDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import kr.co.belrato.waug.ota.weldaLor.main.WeldaLorMainActivity
import kr.co.belrato.waug.ota.weldaLor.ptp.selectSeatClass.WeldaLorWelvaZoByComingSideActivity
import kr.co.belrato.waug.ota.railEurope.ptp.services.WeldaLorPTPServicesActivity
import app.weldaLor.ptpSearch.WeldaLorPTPSearchTrainsByComingSideTrainsScreen as SearchTrainsScreen
import trainsearch.DepartureStationInfo

class WeldaLorPTPSearchTrainsByComingSideActivity : PtpSearchTrainsByComingSideActivityBase() {

    companion object {
        /**
         * Puts each argument into the intent under its own key. passType is the only nullable
         * argument; when it is null, a null extra is stored and onCreate reads it back as null
         * without rejecting it.
         */
        fun start(
            context: Context,
            searchExpirationDate: LocalDateTime,
            passType: CodesWeldaLorDataDTO.PassType?,
            departureStation: PTPPlaceDTO,
            arrivalStation: PTPPlaceDTO,
            endDate: LocalDateTime,
            tripType: TripType,
            searchId: String,
            departureOfferId: String,
            departureStationInfo: DepartureStationInfo
        ) {
            val intent = Intent(
                context,
                WeldaLorPTPSearchTrainsByComingSideActivity::class.java
            )
            // Each key must match the literal that onCreate reads. If the two differ, that value
            // arrives as null, and for every value except passType this closes the screen at once.
            intent.putExtra("searchExpirationDate", searchExpirationDate)
            intent.putExtra("passType", passType)
            intent.putExtra("departureStation", departureStation)
            intent.putExtra("arrivalStation", arrivalStation)
            intent.putExtra("endDate", endDate)
            intent.putExtra("tripType", tripType)
            intent.putExtra("searchId", searchId)
            intent.putExtra("departureOfferId", departureOfferId)
            intent.putExtra(
                "departureStationInfo",
                departureStationInfo
            )
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the given context is not an
            // Activity, such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * 시작 파라미터 확인 후 화면 구성 수행
     *
     * @param savedInstanceState 이 값이 null 이 아니면, 가장 최근 Activity 의 onSaveInstanceState 에 저장된 데이터들이다.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 33 (TIRAMISU) and above, the typed getSerializableExtra overload is used. Below
        // that, the deprecated untyped call is followed by a safe cast, so a missing value or a
        // value of another type becomes null instead of throwing.
        val searchExpirationDate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("searchExpirationDate", LocalDateTime::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("searchExpirationDate") as? LocalDateTime
        }
        // passType is left out of the null check below. A missing pass type is therefore accepted
        // and forwarded as null to seat-class selection.
        val passType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "passType",
                CodesWeldaLorDataDTO.PassType::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("passType") as? CodesWeldaLorDataDTO.PassType
        }
        val departureStation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("departureStation", PTPPlaceDTO::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("departureStation") as? PTPPlaceDTO
        }
        val arrivalStation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("arrivalStation", PTPPlaceDTO::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("arrivalStation") as? PTPPlaceDTO
        }
        val endDate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("endDate", LocalDateTime::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("endDate") as? LocalDateTime
        }
        val tripType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("tripType", TripType::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("tripType") as? TripType
        }
        // Reading a String through getSerializableExtra works because String implements
        // Serializable, so the value stored by putExtra(String, String) comes back under this key.
        val searchId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("searchId", String::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("searchId") as? String
        }
        val departureOfferId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("departureOfferId", String::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("departureOfferId") as? String
        }
        val departureStationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("departureStationInfo", DepartureStationInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("departureStationInfo") as? DepartureStationInfo
        }

        // All values except passType are required. For example, a launch without a "searchId"
        // extra leaves searchId null, and the activity finishes here. The return stops
        // setWaugContent from running on an activity that is already finishing.
        if (
            searchExpirationDate == null ||
            departureStation == null ||
            arrivalStation == null ||
            endDate == null ||
            tripType == null ||
            searchId == null ||
            departureOfferId == null ||
            departureStationInfo == null
        ) {
            finish()
            return
        }

        // After the null check, the local values are smart-cast to non-null types, so they can be
        // passed straight to the screen and captured by the callback lambdas below.
        setWaugContent {
            // onFinish closes only this activity. onClickSolution combines the clicked solution id
            // with the values read from the intent. onExpired opens the main screen but does not
            // itself call finish on this activity.
            SearchTrainsScreen(
                searchExpirationDate = searchExpirationDate,
                departureStation = departureStation,
                arrivalStation = arrivalStation,
                endDate = endDate,
                tripType = tripType,
                searchId = searchId,
                departureOfferId = departureOfferId,
                departureStationInfo = departureStationInfo,
                onFinish = this::finish,
                showWeldaLorPTPServicesActivity = { vehicleName, services ->
                    WeldaLorPTPServicesActivity.start(this, vehicleName, services)
                },
                onClickSolution = { solutionId ->
                    openSelectSeatClass(
                        searchExpirationDate,
                        passType,
                        tripType,
                        searchId,
                        solutionId,
                        departureOfferId,
                    )

                },
                onExpired = {
                    openMain()
                }
            )
        }
    }

    /**
     * 열차좌석 등급선택 화면 으로 전환한다.
     */
    private fun openSelectSeatClass(
        searchExpirationDate: LocalDateTime,
        passType: CodesWeldaLorDataDTO.PassType?,
        tripType: TripType,
        searchId: String,
        solutionId: String,
        departureOfferId: String
    ) {
        // Passes on searchId and departureOfferId unchanged, together with the solution chosen
        // here. The stations, endDate and departureStationInfo are not sent to the seat-class
        // screen.
        WeldaLorWelvaZoByComingSideActivity.start(
            context = this,
            searchExpirationDate = searchExpirationDate,
            passType = passType,
            tripType = tripType,
            searchId = searchId,
            solutionId = solutionId,
            departureOfferId = departureOfferId,
        )

    }

    /**
     * 메인 화면 으로 전환한다.
     */
    private fun openMain() {
        // Opens the main activity with MiveVanType.PTP as its tab. This method does not finish the
        // current activity.
        WeldaLorMainActivity.start(
            context = this,
            tabType = MiveVanType.PTP
        )
    }
}
