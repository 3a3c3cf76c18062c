/*
 * Shows a date-range calendar that starts on two date-times passed as intent extras and returns
 * the chosen range as an activity result. Callers start it through an ActivityResultLauncher, so
 * the result arrives in that launcher's callback. onCreate parses both extras and closes at once
 * if either one is unusable, so the caller gets a cancelled result with no data. The Compose
 * screen receives the parsed dates and three callbacks: one closes the screen, one shows a toast,
 * and one returns the selected range by setting RESULT_OK with both dates and then finishing.
 */
package kr.co.belrato.waug.ota.rentalcar

import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.remember
import app.base.AppBaseActivity
import java.time.LocalDateTime
import rentalcar.selectdate.RentalCarSelectDateScreen
import waug.bases.extensions.setWaugContent

class RentalCarCalendarActivity : AppBaseActivity() {
    companion object {
        /** The older car list's call: the calendar opens on its conditions' dates. */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, requiredData: RequiredRentalCarDataModel) =
            launch(context, launcher, requiredData.startDate, requiredData.endDate)

        /**
         * Both strings must be ISO-8601 date-times that LocalDateTime.parse accepts, or the
         * calendar closes without showing anything.
         */
        fun launch(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            startDate: String,
            endDate: String
        ) {
            launcher.launch(
                Intent(context, RentalCarCalendarActivity::class.java).apply {
                    putExtra("startDate", startDate)
                    putExtra("endDate", endDate)
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra makes parse throw on null, and date-only text has no time part, so it
        // also fails; runCatching turns both cases into null.
        val startDateInput = runCatching {
            LocalDateTime.parse(intent.getStringExtra("startDate"))
        }.getOrNull()
        val endDateInput = runCatching {
            LocalDateTime.parse(intent.getStringExtra("endDate"))
        }.getOrNull()

        if (startDateInput == null || endDateInput == null) {
            finish()
            return
        }

        setWaugContent {
            // Each callback is keyed on the activity, so it is built once per activity instance
            // and not again on every recomposition.
            val finishActivity = remember(this@RentalCarCalendarActivity) {
                FinishActivityFunction(this@RentalCarCalendarActivity)
            }
            val showToast = remember(this@RentalCarCalendarActivity) {
                ShowToastFunction(this@RentalCarCalendarActivity)
            }
            val onDateRangeSelected = remember(this@RentalCarCalendarActivity) {
                { selectedStartDateTime: LocalDateTime, selectedEndDateTime: LocalDateTime ->
                    returnSelectedDates(selectedStartDateTime, selectedEndDateTime)
                }
            }
            RentalCarSelectDateScreen(
                fragmentManager = supportFragmentManager,
                selectedStartDate = startDateInput,
                selectedEndDate = endDateInput,
                onFinish = finishActivity,
                showToast = showToast,
                onClickSelect = onDateRangeSelected
            )
        }
    }

    private fun returnSelectedDates(
        selectedStartDateTime: LocalDateTime,
        selectedEndDateTime: LocalDateTime
    ) {
        // LocalDateTime.toString writes ISO-8601 text, which the caller can read back with
        // LocalDateTime.parse.
        setResult(RESULT_OK, Intent().apply {
            putExtra("changedStartDate", selectedStartDateTime.toString())
            putExtra("changedEndDate", selectedEndDateTime.toString())
        })
        finish()
    }
}
