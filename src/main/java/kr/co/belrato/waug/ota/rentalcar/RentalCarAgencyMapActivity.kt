/*
 * Shows rental car agencies on a map for one area and rental period, and opens an agency's screen
 * from there. The older-list overload converts its model into an area id and date data, and the
 * second overload puts both into intent extras. onCreate reads them back, closes at once if either
 * is missing, and passes both to the composable content along with back and agency-open callbacks.
 */
package kr.co.belrato.waug.ota.rentalcar

import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel
import agencymap.RentalCarAgencyMapContent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import waug.bases.extensions.setWaugContent as setBaseContent
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData

class RentalCarAgencyMapActivity : RentalCarAgencyMapActivityBase() {

    companion object {
        /** The older car list's call: the agencies of its conditions' area and dates. */
        fun start(context: Context, requiredData: RequiredRentalCarDataModel) =
            start(context, requiredData.area.id, RequiredRentalCarDateData(requiredData.startDateTime, requiredData.endDateTime))

        /**
         * onCreate reads a missing areaId as the -1 default, so an area id of -1 passed here
         * closes the screen immediately.
         */
        fun start(context: Context, areaId: Long, requiredData: RequiredRentalCarDateData) {
            val intent = Intent(context, RentalCarAgencyMapActivity::class.java)
            intent.putExtra("areaId", areaId)
            intent.putExtra("requiredRentalCarDate", requiredData)
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val areaId = intent.getLongExtra("areaId", -1L)
        // From API 33 the typed getSerializableExtra is used; older versions use the untyped call
        // with a safe cast, so an extra of another type becomes null rather than throwing.
        val requiredData = (if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("requiredRentalCarDate", RequiredRentalCarDateData::class.java)
        } else {
            intent.getSerializableExtra("requiredRentalCarDate") as? RequiredRentalCarDateData
        })

        if (areaId == -1L || requiredData == null) {
            finish()
            return
        }

        val activity = this
        setBaseContent {
            // The date data read from the intent is passed on unchanged when an agency is opened,
            // so the agency screen gets the period this map was opened with.
            RentalCarAgencyMapContent(
                areaId = areaId,
                requiredRentalCarDate = requiredData,
                onBack = activity::finish,
                onOpenObneVan = { agencyId: Long ->
                    RentalCarObneVanActivity.start(
                        this@RentalCarAgencyMapActivity,
                        agencyId,
                        requiredData
                    )
                }
            )
        }
    }
}
