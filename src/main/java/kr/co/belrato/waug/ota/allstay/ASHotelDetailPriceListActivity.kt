/*
 * Shows the price list for one hotel in an activity launched for a result, with the filter, hotel
 * id, name and room list passed as intent extras. onCreate reads the extras and finishes if any is
 * missing, then sets up the toolbar, the timer and a list adapter. It then observes the view
 * model's price list and makes the first request. Each request shows a loading indicator and stops
 * the timer, and each arriving list fills the adapter, restarts the timer and hides the indicator.
 */
package kr.co.belrato.waug.ota.allstay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import databinding.ASHotelDetailPriceListBinding
import kr.co.belrato.core.common.utils.IntentUtils2
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.detail.ASHotelDetailDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.ota.allstay.adapters.details.prices.ASHotelDetailPriceListAdapter
import kr.co.belrato.waug.viewModels.ota.allstay.ASHotelDetailPriceListViewModel
import loading.LoadingHelper

@AndroidEntryPoint(BaseActivity::class)
class ASHotelDetailPriceListActivity : Hilt_ASHotelDetailPriceListActivity() {

  companion object {
    fun start(
      context: Context,
      launcher: ActivityResultLauncher<Intent>,
      filterModel: ASFilterModel,
      hotelDetailModel: ASHotelDetailDTO
    ) {
      val intent = Intent(context, ASHotelDetailPriceListActivity::class.java)
      // filterModel and rooms are stored as JSON strings and parsed back in onCreate under the
      // same keys, so renaming a key on one side only makes onCreate finish at once.
      intent.putExtra("filterModel", Gson().toJson(filterModel))
      intent.putExtra("hotelId", hotelDetailModel.id)
      intent.putExtra("hotelName", hotelDetailModel.name)
      intent.putExtra("rooms", Gson().toJson(hotelDetailModel.rooms))
      launcher.launch(intent)
    }
  }

  private val viewModel: ASHotelDetailPriceListViewModel by viewModels()

  private lateinit var binding: ASHotelDetailPriceListBinding
  /**
   * Stays 0 until onCreate reads the extra.
   */
  private var hotelId: Long = 0
  private lateinit var hotelName: String
  private lateinit var filterModel: ASFilterModel
  private lateinit var rooms: ArrayList<ASHotelDetailDTO.ASHotelRoomModel>

  private fun requestHotelPrices() {
    LoadingHelper.show(this)
    // Stopping the timer keeps a timed refresh from firing while a request is pending; the
    // observer restarts it when prices arrive.
    stopTimer()
    viewModel.loadHotelPrices(hotelId, filterModel)
  }

  // ------------------------------------------------------------------------------------------
  // region >> Override Functions
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ASHotelDetailPriceListBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // Actionbar
    setSupportActionBar(binding.toolbar)
    val actionBar = this@ASHotelDetailPriceListActivity.supportActionBar
    actionBar?.let {
      actionBar.setDisplayHomeAsUpEnabled(true)
      actionBar.setDisplayShowHomeEnabled(true)
    }

    // Timer
    initTimer(binding.root)

    // extras
    if (!intent.hasExtra("hotelId") ||
      !intent.hasExtra("hotelName") ||
      !intent.hasExtra("filterModel") ||
      !intent.hasExtra("rooms")
    ) {
      // Returning here keeps the lateinit fields below from ever being read uninitialised.
      this.finish()
      return
    }
    hotelId = intent.getLongExtra("hotelId", 0)
    hotelName = intent.getStringExtra("hotelName") ?: ""
    filterModel = IntentUtils2.getJsonExtra(intent, "filterModel", ASFilterModel::class.java)
    rooms = IntentUtils2.getJsonListExtra(
      intent, "rooms", ASHotelDetailDTO.ASHotelRoomModel::class.java
    )

    // View
    binding.hotelNameText.text = hotelName
    // The first callback handles a tapped price: it opens the landing page, calls fetchPrices with
    // that price's target URL and logs the event with its source name. The second callback opens
    // the room detail screen.
    binding.recyclerView.adapter =
      ASHotelDetailPriceListAdapter(filterModel, rooms, { priceModel: ASPriceDTO ->
        startLandingPage(priceModel, filterModel)
        viewModel.fetchPrices(priceModel.targetUrl)
        FBSendEvent.getInstance().sendEvent(
          "allstay_detail_room_click",
          bundleOf("source_name" to priceModel.sourceTableNameKey)
        )
      }, { room: ASHotelDetailDTO.ASHotelRoomModel ->
        ASHotelRoomDetailActivity.start(this@ASHotelDetailPriceListActivity, room)
      })

    // Observe
    viewModel.priceListLiveData.observe(this) {
      // data 설정
      (binding.recyclerView.adapter as ASHotelDetailPriceListAdapter).putPriceList(
        context = this@ASHotelDetailPriceListActivity, priceList = it
      )
      // The timer restarts only after data arrives, so the next refresh is timed from the last
      // loaded list.
      startTimer()
      LoadingHelper.hide()
    }

    // loading
    requestHotelPrices()
  }

  override fun onRefreshByTimer() {
    super.onRefreshByTimer()
    // The result becomes OK before any timed reload, so the launcher sees RESULT_OK once at least
    // one timed refresh has happened.
    setResult(Activity.RESULT_OK)
    requestHotelPrices()
  }

}
