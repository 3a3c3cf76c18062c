/*
 * Opens the rental car list for one area and date range, reading input either from a deep-link URI
 * or from extras put by start. onCreate resolves an area id and a RequiredRentalCarDateData and
 * finishes at once if either is missing. Otherwise it hands both to the navigation screen, whose
 * callbacks launch the map, area, calendar, agency, price comparison and car detail activities.
 */
package kr.co.belrato.waug.ota.rentalcar.list

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import carlist.RentalCarListNavigationScreen
import waug.bases.extensions.setWaugContent
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import kr.co.belrato.waug.ota.rentalcar.RentalCarObneVanActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarAgencyMapActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarAreasActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarCalendarActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarCarDetailActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarComparePricesActivity

class RentalCarListActivity : RentalCarListActivityBase() {
  companion object {
    fun start(
      context: Context,
      areaId: Long,
      areaTitle: String,
      requiredData: RequiredRentalCarDateData
    ) {
      // These keys must match those onCreate reads in its non-deep-link branch, and requiredData
      // travels as a Serializable.
      val starter = Intent(context, RentalCarListActivity::class.java)
      starter.putExtra("areaId", areaId)
      starter.putExtra("areaTitle", areaTitle)
      starter.putExtra("requiredRentalCarDate", requiredData)
      starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      context.startActivity(starter)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val areaId: Long
    var requiredData: RequiredRentalCarDateData? = null
    // Deep links carry the area and the dates in the URI
    if (this.intent.action == Intent.ACTION_VIEW) {
      val uri = this.intent.data

      // A missing parameter yields -1. A non-numeric one makes toLong throw, which runCatching
      // also turns into -1, so areaId=12 gives 12 while areaId=abc gives -1.
      areaId = runCatching {
        uri?.getQueryParameter("areaId")?.let {
          it.toLong()
        } ?: -1
      }.getOrElse {
        -1
      }

      // The date data is built from the whole URI whenever one exists, so a view intent with no
      // data leaves it null.
      uri?.let {
        requiredData = RequiredRentalCarDateData(it)
      }
    } else {
      areaId = this.intent.getLongExtra("areaId", -1)
      // The Class-typed overload exists only from API 33, and on older versions as? turns a value
      // of the wrong type into null.
      requiredData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.intent.getSerializableExtra("requiredRentalCarDate", RequiredRentalCarDateData::class.java)
      } else {
        this.intent.getSerializableExtra("requiredRentalCarDate") as? RequiredRentalCarDateData
      }
    }


    // -1 means no area in both branches, and returning before setWaugContent keeps an invalid area
    // or null dates from reaching the screen.
    if (areaId == -1L || requiredData == null) {
      this.finish()
      return
    }

    this.setWaugContent {
      RentalCarListNavigationScreen(
        areaId = areaId,
        requiredData = requiredData,
        onBackClick = { finish() },
        onRentalCarListAreaRentalCarAgencyMapClick = { areaIdParam, dataParam ->
          RentalCarAgencyMapActivity.start(this, areaIdParam, dataParam)
        },
        onRentalCarListMenuAreaMoveClick = { launcher, areaIdParam ->
          RentalCarAreasActivity.start(this, launcher, areaIdParam)
        },
        onRentalCarListMenuDateMoveClick = { launcher, from, to ->
          RentalCarCalendarActivity.launch(this, launcher, from.toString(), to.toString())
        },
        onRentalCarListAreaRentalCarAgencyClick = { areaIdParam, dataParam ->
          RentalCarObneVanActivity.start(this, areaIdParam, dataParam)
        },
        onRentalCarListAreaRentalCarAgencyComparePricesClick = { companyId, modelCode, dataParam ->
          RentalCarComparePricesActivity.start(
            this,
            companyId,
            modelCode,
            dataParam
          )
        },
        onRentalCarListAreaRentalCarClick = { agencyId, carId, dataParam ->
          RentalCarCarDetailActivity.start(this, agencyId, carId, dataParam)
        }
      )
    }
  }
}
