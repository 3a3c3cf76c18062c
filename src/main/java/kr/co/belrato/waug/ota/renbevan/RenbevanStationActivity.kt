/*
 * Shows a station search that starts from an optional station code, and returns the tapped
 * station's code and name to the launcher. The isDeparture flag passes through the intent
 * unchanged, so one result handler can tell which end of the trip the station fills.
 */
package kr.co.belrato.waug.ota.renbevan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.renbevan.stations.RenbevanStationsScreen as renbevanStationsScreen
import waug.bases.extensions.setWaugContent

class RenbevanStationActivity : RenbevanStationActivityBase() {
    /** A station picked for one side of the trip, the type of the older station view model's selection stream. */
    class StationSelection

    companion object Starter {
        fun start(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            initStationCode: String?,
            isDeparture: Boolean
        ) {
            val intent = Intent(context, RenbevanStationActivity::class.java).apply {
                putExtra("initStationCode", initStationCode)
                putExtra("isDeparture", isDeparture)
            }
            launcher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null code is stored as null, read back as null and passed to the screen as its query.
        val initStationCode = intent.getStringExtra("initStationCode")
        // A missing flag is treated as departure.
        val isDeparture = intent.getBooleanExtra("isDeparture", true)
        setWaugContent {
            renbevanStationsScreen(
                query = initStationCode,
                onFinish = ::finish,
                onClickStation = { _, station ->
                    returnStation(isDeparture, station.code, station.name)
                }
            )
        }
    }

    private fun returnStation(
        isDeparture: Boolean,
        code: String,
        name: String,
    ) {
        setResult(RESULT_OK, Intent().apply {
            putExtra("isDeparture", isDeparture)
            putExtra("code", code)
            putExtra("name", name)
        })
        finish()
    }
}
