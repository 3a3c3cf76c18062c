/*
 * Lets the user pick a rental car area and returns it to the caller as an activity result. The
 * caller launches it through its own ActivityResultLauncher with a starting area id. When an area
 * is clicked, the result intent carries the id and title both as separate extras and as one
 * JSON-encoded area object, and the screen then closes.
 */
package kr.co.belrato.waug.ota.rentalcar

import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel
import com.google.gson.Gson
import kr.co.belrato.core.data.model.response.ota.rentalCars.RentalCarAreaDTO
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import waug.bases.extensions.setWaugContent as setBaseContent
import rentalcar.selectarea.RentalCarSelectAreaScreen

class RentalCarAreasActivity : RentalCarAreasActivityBase() {

    companion object {
        private const val ARG_AREA_ID = "areaId"

        /**
         * Launching through the caller's launcher instead of startActivity is what lets the caller
         * receive the RESULT_OK intent built in onCreate.
         */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, areaId: Long) {
            val intent = Intent(context, RentalCarAreasActivity::class.java)
            intent.putExtra(ARG_AREA_ID, areaId)
            launcher.launch(intent)
        }

        /** The older car list's call: the picker opens on its conditions' area. */
        fun launch(context: Context, launcher: ActivityResultLauncher<Intent>, requiredData: RequiredRentalCarDataModel) =
            start(context, launcher, requiredData.area.id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = this
        // Leaving through onFinish calls finish without setResult, so the caller gets
        // RESULT_CANCELED and no area extras.
        setBaseContent {
            RentalCarSelectAreaScreen(
                onFinish = activity::finish,
                onClickArea = { areaId, areaTitle ->
                    // Pass back result
                    val resultData = Intent().apply {
                        // The plain areaId and areaTitle extras and the selectedArea JSON describe
                        // the same area, so callers reading either form see the same choice.
                        putExtra("areaId", areaId)
                        putExtra("areaTitle", areaTitle)
                        // The older car list reads the area as one JSON value.
                        putExtra("selectedArea", Gson().toJson(RentalCarAreaDTO(id = areaId, title = areaTitle)))
                    }
                    setResult(Activity.RESULT_OK, resultData)
                    finish()
                }
            )
        }
    }
}
