/*
 * Shows hotel search results as clustered markers on a map, with a filter menu and a hotel card
 * for the tapped marker. onCreate reads the suggest info from the intent, copies the filter model
 * into hotelListMapManager and sets up the map; the map-ready callback positions the camera,
 * subscribes to three view-model events and asks for the first list. A filter result either
 * reloads hotels through requestHotels or only re-sorts and re-filters the loaded list through
 * changedSortAndFilter. isComplete keeps the filter menu inactive while markers are being drawn,
 * and a timer started after each draw calls requestHotels again through onRefreshByTimer.
 */
package kr.co.belrato.waug.ota.allstay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import filter.ASFilterManager
import databinding.ActivityASHotelListMapBinding
import kr.co.belrato.core.common.utils.IntentUtils
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASSuggestInfoDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.components.card.product.HotelCardBinder
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.maps.MapClusterRenderer
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.ota.allstay.managers.ASHotelListMapManager
import kr.co.belrato.waug.viewModels.ota.allstay.ASHotelListMapViewModel

@AndroidEntryPoint(BaseActivity::class)
class ASHotelListMapActivity : Hilt_ASHotelListMapActivity() {

    private lateinit var binding: ActivityASHotelListMapBinding
    private val viewModel: ASHotelListMapViewModel by viewModels()
    /**
     * Only assigned in onCreateOptionsMenu, so it stays null until the menu exists and every use
     * goes through ?. .
     */
    private var filterMenuItem: MenuItem? = null
    /**
     * Assigned in onCreate only after the intent extra check passes; the map-ready callback reads
     * latitude and longitude from it.
     */
    private lateinit var suggestInfoModel: ASSuggestInfoDTO
    /**
     * Replaced on every OK filter result, so marker drawing and hotel detail launches always use
     * the latest filter.
     */
    lateinit var filterModel: ASFilterModel
    /**
     * False from the start of each marker draw until drawMarkers calls onPutItems; while false,
     * taps on the filter menu item do nothing.
     */
    var isComplete: Boolean = false
    val hotelListMapManager = ASHotelListMapManager()

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires.
     */
    private val filterLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            val intent = result.data

            if (resultCode == Activity.RESULT_OK && intent != null) {
                if (intent.hasExtra("filterModelResult")) {
                    val result = IntentUtils.getExtra(intent, "filterModelResult", ASFilterModel::class.java)

                    // 필터 설정 결과 처리
                    if (filterModel.isChangedFilters(result)) {
                        // 검색 조건이 변경된 경우 호텔 조회 새로 요청.
                        filterModel = result
                        requestHotels()
                    } else {
                        filterModel = result

                        // 정렬조건 변경에 따른 업데이트
                        viewModel.changedSortAndFilter()
                    }

                    // The icon turns pink when getFilterCellList returns at least one cell, and is
                    // plain when it returns none.
                    filterMenuItem?.setIcon(if (filterModel.getFilterCellList(this@ASHotelListMapActivity).isEmpty()) R.drawable.ic_filter else R.drawable.ic_filter_pink)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityASHotelListMapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        initTimer(binding.root)

        if (!intent.hasExtra("ASSuggestInfoDTO")) {
            finish()
            return
        }

        suggestInfoModel = IntentUtils.getExtra(intent, "ASSuggestInfoDTO", ASSuggestInfoDTO::class.java)
        // Works on the result of clone() instead of the instance held by ASFilterManager.
        filterModel = ASFilterManager.getInstance().getFilterModel().clone()

        hotelListMapManager.copyASHotelListManager(filterModel)

        // The first callback binds the tapped marker's hotel to the card and shows it, the second
        // hides the card, and the third receives googleMap and clusterManager once the map is
        // ready.
        binding.viewClusterMap.initMap(this, R.string.map_id, {
            binding.viewHotelCard.root.visibility = View.VISIBLE

            val hotelDTO = it.data

            HotelCardBinder.bind(binding.viewHotelCard, hotelDTO, filterModel){ hotel ->
                ASHotelDetailActivity.startActivity(this, hotel.code, filterModel, false, hotel)

                FBSendEvent.getInstance().sendEvent("allstay_list_map_hotel_click")
            }
        }, {
            binding.viewHotelCard.root.visibility = View.GONE
        }, { googleMap, clusterManager ->

            if (suggestInfoModel.latitude == 0.0 && suggestInfoModel.longitude == 0.0) {
                hotelListMapManager.getFilteredAndSortedList().firstOrNull()?.let {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude, it.longitude), 13f))
                }
            } else {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(suggestInfoModel.latitude, suggestInfoModel.longitude), 13f))
            }

            // Turned on before any drawing; each drawMarkers completion turns it off again.
            binding.viewClusterMap.animateVisibility(true)

            // Removes every marker, hides the card and stops the timer, so no refresh fires while
            // a new load is pending.
            viewModel.clearHotelListEvent.observe(this) {
                (clusterManager.renderer as MapClusterRenderer<ASHotelDTO>).clearAll()
                binding.viewHotelCard.root.visibility = View.GONE

                stopTimer()
            }

            // Draws the whole filtered and sorted list, then starts the timer that later leads to
            // onRefreshByTimer.
            viewModel.hotelListEvent.observe(this) {

                isComplete = false

                clusterManager.drawMarkers(hotelListMapManager.getFilteredAndSortedList(), onPutItems = {
                    isComplete = true
                    binding.viewClusterMap.animateVisibility(false)
                })

                startTimer()
            }

            viewModel.changedSortAndFilterEvent.observe(this) {
                binding.viewHotelCard.root.visibility = View.GONE
                isComplete = false
                binding.viewClusterMap.animateVisibility(true)
                // Recomputes the list from the current filterModel before drawing. This path does
                // not restart the timer.
                hotelListMapManager.fetchFilteredHotelList(filterModel)

                clusterManager.drawMarkers(hotelListMapManager.getFilteredAndSortedList(), onPutItems = {
                    isComplete = true
                    binding.viewClusterMap.animateVisibility(false)
                })
            }

            // Runs only after the three observers are attached, inside the map-ready callback.
            viewModel.refreshHotelList()
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_filter, menu)

        filterMenuItem = menu.findItem(R.id.action_filter)
        filterMenuItem?.setIcon(if (filterModel.getFilterCellList(this).isEmpty()) R.drawable.ic_filter else R.drawable.ic_filter_pink)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_filter -> {
                if (isComplete) {
                    ASFilterActivity.launch(this, filterLauncher, filterModel)
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The order matters: clearing markers and stopping the timer comes first, then the manager is
     * emptied. loadHotels starts only in the callback of animateVisibility(true).
     */
    private fun requestHotels() {
        viewModel.clearHotelListEvent.call() // 기존 마커 삭제

        hotelListMapManager.clear()
        binding.viewClusterMap.animateVisibility(true) {
            viewModel.loadHotels(hotelListMapManager, filterModel)
        }
    }

    override fun onRefreshByTimer() {
        super.onRefreshByTimer()
        // Reloads with the same filterModel that is already in use.
        requestHotels()
    }

    companion object {
        fun startActivity(context: Context,
                          suggestInfoModel: ASSuggestInfoDTO) {

            val intent = Intent(context, ASHotelListMapActivity::class.java)
            // The key must match the one checked and read in onCreate; otherwise the map screen
            // finishes right away.
            intent.putExtra("ASSuggestInfoDTO", Gson().toJson(suggestInfoModel))
            // Lets the screen be started from a context that is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            context.startActivity(intent)
        }
    }
}
