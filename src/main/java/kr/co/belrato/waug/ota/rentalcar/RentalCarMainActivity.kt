/*
 * Hosts the rental car main screen and turns its callbacks into navigation. Links go through
 * UrlRouter, and the FAQ opens its own activity. Search opens the car list with the chosen area
 * id, area title and required data. The area and date pickers are opened with a launcher supplied
 * by the screen, so their results return to that launcher.
 */
package kr.co.belrato.waug.ota.rentalcar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import waug.bases.extensions.setWaugContent
import kr.co.belrato.waug.ota.rentalcar.list.RentalCarListActivity
import app.navigation.UrlRouter
import rentalcar.main2.RentalCarMainScreen

class RentalCarMainActivity : RentalCarMainActivityBase() {

    companion object RentalCarMainLauncher {

        fun start(context: Context) {
            Intent(context, RentalCarMainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also { context.startActivity(it) }
        }
    }

    // ============================================================
    //                       Overrides
    // ============================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setWaugContent {
            // The start and end dates reach the calendar as strings made by toString(), not as
            // date objects. Each callback uses this activity as the context.
            RentalCarMainScreen(
                onFinish = this::finish,
                handleUrl = { url -> UrlRouter.instance.routeUrl(this, url) },
                onChooseArea = { launcher, areaId -> RentalCarAreasActivity.start(this, launcher, areaId) },
                onChooseDate = { launcher, startDate, endDate -> RentalCarCalendarActivity.launch(this, launcher, startDate.toString(), endDate.toString()) },
                onClickFaq = { RentalCarFaqActivity.start(this) },
                onClickSearch = { areaId, areaTitle, requiredData -> RentalCarListActivity.start(this, areaId, areaTitle, requiredData) },
            )
        }
    }
}
