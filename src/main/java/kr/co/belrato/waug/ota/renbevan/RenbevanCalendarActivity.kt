/*
 * Picks departure and arrival dates for a RenbeVan trip and returns them to the launcher. start
 * packs the trip type and ISO-formatted dates into the Intent. onCreate parses them back, bounds
 * the calendar with remote-config day offsets, and shows RenbevanSelectDateScreen, which reports
 * the choice through onConfirm or onBack.
 */
package kr.co.belrato.waug.ota.renbevan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.base.AppBaseActivity
import renbevan.model.OperationType
import app.remoteconfig.RemoteConfigRepository
import feature.korail.selectdate.RenbevanSelectDateScreen
import java.time.LocalDate
import waug.bases.extensions.setWaugContent

/**
 * RenbeVan 달력 화면
 */
class RenbevanCalendarActivity : AppBaseActivity() {

    companion object {
        /**
         * 코레일 달력 시작
         */
        fun start(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            operationType: OperationType,
            departureDate: LocalDate,
            arrivalDate: LocalDate
        ) {
            val intent = Intent(context, RenbevanCalendarActivity::class.java)
            // These extra keys are repeated as literals in onCreate, so renaming them on only one
            // side makes onCreate fall back to its defaults.
            intent.putExtra("isRoundTrip", operationType == OperationType.RoundTrip)
            // LocalDate.toString gives the yyyy-MM-dd form that LocalDate.parse reads back in
            // onCreate.
            intent.putExtra("departureDate", departureDate.toString())
            intent.putExtra("arrivalDate", arrivalDate.toString())
            launcher.launch(intent)
        }
    }

    /**
     * 생성 라이프사이클
     * @see Activity.onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val isRoundTrip = intent.getBooleanExtra("isRoundTrip", false)
        val departureDateString = intent.getStringExtra("departureDate")
        val arrivalDateString = intent.getStringExtra("arrivalDate")

        // A missing extra (null) or a malformed string makes parse throw, so the departure date
        // falls back to today.
        val departureDate = try {
            LocalDate.parse(departureDateString)
        } catch (_: Exception) {
            LocalDate.now()
        }

        // The arrival date falls back to the departure date, so a launch without a usable arrival
        // still gets a date that is not before departure.
        val arrivalDate = try {
            LocalDate.parse(arrivalDateString)
        } catch (_: Exception) {
            departureDate
        }

        setWaugContent {
            val activity = this@RenbevanCalendarActivity
            val remoteConfig = RemoteConfigRepository.getInstance().getRenbevanCalendarValues()
            // Both bounds are today plus the remote-config offsets in days: for example, start 1
            // and end 60 allow tomorrow through 60 days from today.
            val minDate = LocalDate.now().plusDays(remoteConfig.start)
            val maxDate = LocalDate.now().plusDays(remoteConfig.end)
            /**
             * 화면 종료 함수
             */
            val onBack = {
                activity.finish()
            }
            /**
             * 결과값 반환 함수
             */
            val onConfirm: (LocalDate, LocalDate) -> Unit = { selectedStartDate, selectedEndDate ->
                val intent = Intent()

                intent.putExtra("changedDepartureDate", selectedStartDate.toString())
                intent.putExtra("changedArrivalDate", selectedEndDate.toString())

                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }

            // onBack finishes without calling setResult, so the launcher sees RESULT_CANCELED.
            // Only onConfirm returns RESULT_OK, with changedDepartureDate and changedArrivalDate
            // as ISO strings.
            RenbevanSelectDateScreen(
                isRoundTrip = isRoundTrip,
                calendarStartLocalDate = minDate,
                calendarEndLocalDate = maxDate,
                departureDate = departureDate,
                arrivalDate = arrivalDate,
                onFinish = onBack,
                onClickSelect = onConfirm

            )
        }
    }
}
