/*
 * Lets the user pick a departure or arrival place and returns it to the caller as an activity
 * result. start puts the direction flag and an optional preselected place into the launch intent.
 * onCreate reads them back and shows the destinations content. A place click sends both values
 * back under the same extra keys, then finishes.
 */
package kr.co.belrato.waug.ota.weldaLor.ptp.destinations

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import waug.bases.extensions.setWaugContent
import feature.ptp.destinations.PTPDestinationsScreen as PTPDestinationsContent
import app.di2.MessageStrings
import app.booking.util.showToast

class WeldaLorPTPDestinationsActivity : PtpDestinationsActivityBase() {

    companion object Launcher {
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, isDeparture: Boolean, dto: PTPPlaceDTO?) {
            val intent = Intent(context, WeldaLorPTPDestinationsActivity::class.java)
            intent.putExtra("isDeparture", isDeparture)
            // With a null dto no extra is added, so onCreate later reads a null selectedStation.
            dto?.let {
                intent.putExtra("selectedStation", it)
            }
            launcher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val isDeparture     = intent.getBooleanExtra("isDeparture", false)
        // API 33 and newer use the typed lookup; older versions use the untyped call with a safe
        // cast, giving null for a missing or mismatched extra.
        val selectedStation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra("selectedStation", PTPPlaceDTO::class.java) else intent.getSerializableExtra("selectedStation") as? PTPPlaceDTO

        setWaugContent {
            PTPDestinationsContent(
                dto = selectedStation,
                onFinish        = {
                    finish()
                },
                showEmptyToast  = {
                    goBack()
                },
                onClickPlace = { returnSelection(isDeparture, it) }
            )
        }
    }

    private fun goBack() {
        showToast(MessageStrings.destinationsNotice)
    }

    private fun returnSelection(isDeparture: Boolean, place: PTPPlaceDTO) {
        val result = Intent().apply {
            // Echoing isDeparture tells the caller which direction the chosen place belongs to.
            putExtra("isDeparture", isDeparture)
            putExtra("selectedStation", place)
        }

        // The result is set before finish so the caller's launcher callback receives RESULT_OK and
        // this intent.
        setResult(RESULT_OK, result)
        finish()
    }

}
