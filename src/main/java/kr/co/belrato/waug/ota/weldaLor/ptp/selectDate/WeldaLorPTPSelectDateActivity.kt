/*
 * Runs a date picker as a started-for-result activity. launch packs a trip type plus start and end
 * LocalDateTime into the intent, and onCreate reads them back and hands them to a Compose screen.
 * The screen's select callback sends the chosen pair back through setResult and then finishes. The
 * same three extra keys are used going in and coming out, so a caller reads the result with the
 * keys it launched with. Closing without selecting finishes without setting a result.
 */
package kr.co.belrato.waug.ota.weldaLor.ptp.selectDate

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.base.AppBaseActivity
import app.booking.model.TripType
import weldalor.ptp.selectdate.SelectDateScreen
import waug.bases.extensions.setWaugContent as setBaseContent
import java.time.LocalDateTime

class WeldaLorPTPSelectDateActivity: AppBaseActivity() {

    companion object {

        /**
         * The chosen dates come back only through this launcher's result callback. All three
         * values are read back with getSerializableExtra, so they must be sent as Serializable.
         */
        fun launch(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            tripType: TripType,
            startDateTime: LocalDateTime,
            endDateTime: LocalDateTime,
        ) {
            Intent(context, WeldaLorPTPSelectDateActivity::class.java).apply {
                putExtra(
                    "tripType",
                    tripType,
                )
                putExtra(
                    "startDateTime",
                    startDateTime,
                )
                putExtra(
                    "endDateTime",
                    endDateTime,
                )
            }.also { intent ->
                launcher.launch(intent)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33 added the type-safe getSerializableExtra overload
        val tripType = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("tripType", TripType::class.java)
        } else {
            // as? turns a value of the wrong type into null, which the elvis then replaces with
            // OneWay.
            intent.getSerializableExtra("tripType") as? TripType
        }) ?: TripType.OneWay

        // Each date falls back to LocalDateTime.now() on its own, so a launch without dates opens
        // with both start and end at the current moment.
        val startDateTime = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("startDateTime", LocalDateTime::class.java)
        } else {
            intent.getSerializableExtra("startDateTime") as? LocalDateTime
        }) ?: LocalDateTime.now()

        val endDateTime = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("endDateTime", LocalDateTime::class.java)
        } else {
            intent.getSerializableExtra("endDateTime") as? LocalDateTime
        }) ?: LocalDateTime.now()

        this.setBaseContent {
            // Only start and end come from the user; the returned tripType is the one this
            // activity received.
            SelectDateScreen(
                fragmentManager = supportFragmentManager,
                tripType = tripType,
                selectedStartDate = startDateTime,
                selectedEndDate = endDateTime,
                onFinish = {
                    this.finish()
                },
                onClickSelect = { start, end ->
                    this.returnSelection(
                        tripType = tripType,
                        selectedStartDateTime = start,
                        selectedEndDateTime = end,
                    )
                },
            )
        }
    }


    /**
     * setResult runs before finish so the caller's launcher receives RESULT_OK with this intent.
     */
    private fun returnSelection(
        tripType: TripType,
        selectedStartDateTime: LocalDateTime,
        selectedEndDateTime: LocalDateTime,
    ) {
        val returnIntent: Intent = Intent().apply {
            putExtra("tripType", tripType)
            putExtra(
                "startDateTime",
                selectedStartDateTime,
            )
            putExtra(
                "endDateTime",
                selectedEndDateTime,
            )
        }
        this.setResult(RESULT_OK, returnIntent)
        this.finish()

    }
}
