/*
 * Shows a list of services for one vehicle. start puts the vehicle name and the service list into
 * intent extras. onCreate reads them back and passes them to the composed screen, whose back
 * action finishes the activity.
 */
package kr.co.belrato.waug.ota.railEurope.ptp.services

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.AppBaseActivity
import kr.co.belrato.core.common.utils.getStringExtraOrDefault
import ptpservicesui.WeldaLorPTPServicesScreen
import waug.bases.extensions.setAppContent

class WeldaLorPTPServicesActivity : AppBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vehicleName = intent.getStringExtraOrDefault("vehicleName", "")
        // The list travels as a String array. A missing extra gives an empty list, and a missing
        // name gives an empty string.
        val services = intent.getStringArrayExtra("services")?.toList().orEmpty()

        setAppContent {
            WeldaLorPTPServicesScreen(
                vehicleName = vehicleName,
                services = services,
                onBackClick = ::finish,
            )
        }
    }

    companion object Companion {
        fun start(context: Context, vehicleName: String, services: List<String>) {
            val intent = Intent(context, WeldaLorPTPServicesActivity::class.java)
            intent.putExtra("vehicleName", vehicleName)
            intent.putExtra("services", services.toTypedArray())
            // NEW_TASK lets start be called from a context that is not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
