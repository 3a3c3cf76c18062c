/*
 * Opens a screen that compares prices for one car model, using an area, a model code and rental
 * dates passed in the launch intent. The launcher writes these as intent extras, and onCreate
 * reads them back under the same keys. If the dates or the model code are missing, the activity
 * closes before showing anything. Otherwise it hands them to RentalCarComparePriceScreen, and that
 * screen's agency and car-detail clicks open further activities with the same dates.
 */
package kr.co.belrato.waug.ota.rentalcar

import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel
import kr.co.belrato.core.data.model.response.ota.rentalCars.RCCommonCodeDataDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.RentalCarDTO
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.rentalcar.comparePrices.RentalCarComparePriceScreen
import waug.bases.extensions.setWaugContent
import kr.co.belrato.core.common.utils.getStringExtraOrDefault
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData

class RentalCarComparePricesActivity : RentalCarComparePricesActivityBase() {

    companion object RentalCarComparePricesLauncher {
        /** The older car list's call: a car model's prices in its conditions' area and dates. */
        fun start(context: Context, requiredData: RequiredRentalCarDataModel, commonCodes: RCCommonCodeDataDTO, model: RentalCarDTO) =
            start(context, requiredData.area.id, model.modelCode, RequiredRentalCarDateData(requiredData.startDateTime, requiredData.endDateTime))


        /**
         * Every launch goes through this overload. The extra keys written here must match the keys
         * read in onCreate, or the screen closes itself at once.
         */
        fun start(context: Context, areaId: Long, modelCode: String, requiredDateData: RequiredRentalCarDateData) {
            Intent(context, RentalCarComparePricesActivity::class.java).apply {
                putExtra("areaId", areaId)
                putExtra("modelCode", modelCode)
                putExtra("requiredRentalCarDate", requiredDateData)
                // The new-task flag lets a non-activity context, such as an application context,
                // start this activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also { context.startActivity(it) }
        }
    }

    // ============================================================
    //                       Overrides
    // ============================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing area id turns into -1, and this value is not checked before it is passed to
        // the screen.
        val areaId = intent.getLongExtra("areaId", -1)
        val modelCode = intent.getStringExtraOrDefault("modelCode", "")
        // API 33 and above use the typed getSerializableExtra. Older versions use the untyped call
        // with a safe cast, so an extra of the wrong type becomes null.
        val requiredRentalCarDate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("requiredRentalCarDate", RequiredRentalCarDateData::class.java)
            } else {
            intent.getSerializableExtra("requiredRentalCarDate") as? RequiredRentalCarDateData
        }
        // The early return is needed so that setWaugContent is never reached after finish(). An
        // empty model code counts as missing.
        if (requiredRentalCarDate == null || modelCode.isEmpty()) {
            finish()
            return
        }

        setWaugContent {
            // Both click callbacks reuse requiredRentalCarDate, so the agency and car-detail
            // screens keep the dates the user chose.
            RentalCarComparePriceScreen(
                areaId = areaId,
                modelCode = modelCode,
                requiredDateData = requiredRentalCarDate,
                onFinish = this::finish,
                onClickAgency = { agencyId -> RentalCarObneVanActivity.start(context = this, agencyId, requiredRentalCarDate) },
                onClickCarDetail = { agencyId, carId -> RentalCarCarDetailActivity.start(context = this, agencyId = agencyId, carId = carId, requiredDateData = requiredRentalCarDate) },
            )
        }
    }
}
