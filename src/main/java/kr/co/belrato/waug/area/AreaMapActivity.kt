/*
 * Shows an area on a Google map in two modes: activity goods as category-icon markers, or hotels
 * as clustered markers. The launching intent must carry an AreaFilterModel as JSON under
 * "areaFilterModel". onCreate reads that model, clones the hotel filter and sets up the cluster
 * map. The map-ready callback registers the view model observers and then makes the first area
 * meta request. Each request sets isLoading, and the observers clear it; while it is set, marker
 * taps, map taps, tab toggles and the filter menu do nothing. Filter screens return results
 * through one launcher per mode, and hotel mode also reloads on a timer.
 */
package kr.co.belrato.waug.area

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import databinding.AreaMapBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.belrato.core.common.utils.IntentUtils2
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.core.data.model.response.areas.AreaMapMetaDTO
import kr.co.belrato.waug.ColorRes
import kr.co.belrato.waug.IdRes
import kr.co.belrato.waug.MenuRes
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.components.card.product.HotelCardBinder
import kr.co.belrato.waug.components.card.product.setView
import kr.co.belrato.waug.extensions.utils.getAreaMarker
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.model.AreaFilterModel
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.ota.allstay.ASFilterActivity
import kr.co.belrato.waug.ota.allstay.ASHotelDetailActivity
import kr.co.belrato.waug.ota.allstay.managers.ASHotelListMapManager
import kr.co.belrato.waug.viewModels.AreaMapViewModel
import filter.ASFilterManager

/**
 * Screen state lives in plain fields shared by the map callbacks and observers, so most handlers
 * first check isLoading or mode before touching markers.
 */
@AndroidEntryPoint(BaseActivity::class)
class AreaMapActivity : Hilt_AreaMapActivity() {
    /**
     * Which data set the map shows. It starts as Activity, and Hotel can only be reached through
     * the tab toggle.
     */
    enum class Mode {
        Activity, Hotel
    }

    companion object {
        /**
         * The model is serialised with Gson under "areaFilterModel", the key onCreate needs;
         * without it the screen finishes at once. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
         * context start this screen.
         */
        fun start(
            context: Context,
            areaFilterModel: AreaFilterModel
        ) {
            Intent(context, AreaMapActivity::class.java).apply {
                putExtra("areaFilterModel", Gson().toJson(areaFilterModel))
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.run {
                context.startActivity(this)
            }
        }

        /**
         * This call blocks: futureTarget.get() waits for Glide to load the image and circle-crop
         * it to a 30dp square, so it must run off the main thread, as initMarkerList does. Any
         * failure is printed and gives null, and that category then gets no custom icon.
         */
        private fun getBitmap(activity: AreaMapActivity, url: String): Bitmap? {
            val sizeInPixels = getDpToPixel(30f)
            val futureTarget = Glide.with(activity).asBitmap()
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .submit(sizeInPixels, sizeInPixels)

            return try {
                futureTarget.get()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } finally {
                Glide.with(activity).clear(futureTarget)  // 제출한 리소스를 해제
            }
        }
    }

    lateinit var binding: AreaMapBinding

    private val viewModel: AreaMapViewModel by viewModels()

    lateinit var areaFilterModel: AreaFilterModel
    lateinit var hotelFilterModel: ASFilterModel
    val hotelListMapManager = ASHotelListMapManager()

    /**
     * The goods marker that is currently highlighted, or null. Map taps and hotelListEvent reset
     * it.
     */
    var selectedGoodMarker: Marker? = null
    /**
     * True only after the hotel cluster markers have finished drawing. The hotel filter menu opens
     * only while this is true.
     */
    var isComplete = false
    /**
     * Markers are added in the order of the meta list, so the click handlers pair
     * areaMapMarkers[i] with list[i].
     */
    val areaMapMarkers: ArrayList<Marker> = ArrayList()

    /**
     * Default-colour icons keyed by category image URL. An entry is built once and reused on later
     * redraws.
     */
    val markerIconMap: HashMap<String, BitmapDescriptor> = HashMap()
    /**
     * Highlight-colour icons, under the same URL keys as markerIconMap, used for the selected
     * marker.
     */
    val markerIconMapSelected: HashMap<String, BitmapDescriptor> = HashMap()

    /**
     * Null until onCreateOptionsMenu runs, so setFilterButton does nothing before the menu exists.
     */
    private var filterMenuItem: MenuItem? = null

    private var mode = Mode.Activity

    // ActivityResultLauncher 등록
    private val areaFilterLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        // Only RESULT_OK with an "areaFilterModel" extra is used. hotelListEvent first clears the
        // map and cards, then the new model replaces the old one, the filter icon is re-tinted and
        // the meta is reloaded with refresh.
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            if (!data.hasExtra("areaFilterModel")) return@registerForActivityResult
            viewModel.hotelListEvent.call()
            areaFilterModel = IntentUtils2.getExtra(
                data,
                "areaFilterModel",
                AreaFilterModel::class.java
            )
            setFilterButton()
            requestAreaMapMeta(true)

        }
    }

    private val filterLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            if (!data.hasExtra("filterModelResult")) return@registerForActivityResult
            val resultModel = IntentUtils2.getExtra(
                data,
                "filterModelResult",
                ASFilterModel::class.java
            )
            // A changed filter set triggers a full server reload with refresh. Otherwise only the
            // cached list is filtered and sorted again through changedSortAndFilterEvent. In both
            // cases the returned model is kept.
            if (hotelFilterModel.isChangedFilters(resultModel)) {
                hotelFilterModel = resultModel
                requestHotelList(true)
            } else {
                hotelFilterModel = resultModel
                viewModel.changedSortAndFilter()
            }
            setFilterButton()
        }
    }

    /**
     * Set by every request. It is cleared by the meta, goods card and error observers, or when
     * hotel cluster drawing completes.
     */
    var isLoading = false
    private fun requestAreaMapMeta(refresh: Boolean = false) {
        isLoading = true
        viewModel.loadAreaMapMeta(areaFilterModel, refresh)
    }

    fun requestGoodCard(goodsId: Long) {
        isLoading = true
        viewModel.loadGoodCard(goodsId)
    }

    /**
     * A refresh stops the timer, which the hotelListLoadedEvent observer starts again.
     * hotelListEvent clears the map, and the load is issued from the lambda passed to
     * animateVisibility(true).
     */
    private fun requestHotelList(refresh: Boolean = false) {
        if (refresh) {
            stopTimer()
        }
        isLoading = true
        viewModel.hotelListEvent.call()
        binding.viewClusterMap.animateVisibility(true) {
            viewModel.loadHotelList(
                this,
                areaFilterModel,
                hotelFilterModel,
                hotelListMapManager,
                refresh
            )
        }
    }

    @SuppressLint("PotentialBehaviorOverride")
    fun drawGoodMarker(googleMap: GoogleMap, list: ArrayList<AreaMapMetaDTO>) {
        // Icons are built first, and the draw is skipped if the user has switched to Hotel in the
        // meantime. Without that check, a late callback would clear the hotel clusters.
        initMarkerList(list) {
            if (mode != Mode.Activity) return@initMarkerList
            googleMap.clear()
            areaMapMarkers.clear()
            list.forEach { dto ->
                val marker =
                    googleMap.addMarker(MarkerOptions().position(LatLng(dto.lat, dto.lng)).apply {
                        // Centres the icon on the coordinate. The default marker is kept when no
                        // icon was built for this category.
                        anchor(0.5f, 0.5f)
                        markerIconMap[dto.categoryImage]?.let { markerIcon ->
                            icon(markerIcon)
                        }
                    })
                if (marker != null) {
                    areaMapMarkers.add(marker)
                }
            }
            // Removes any camera-idle listener while goods markers are shown.
            googleMap.setOnCameraIdleListener(null)
            // Returning true consumes the tap. For example, if marker A is selected and B is
            // tapped, B turns highlighted, the card is hidden and requested for B's goodsId, and A
            // goes back to default. The final false keeps the map's default marker handling.
            googleMap.setOnMarkerClickListener {
                if (isLoading) return@setOnMarkerClickListener true
                val currentSelectedMarkerId = selectedGoodMarker?.id ?: -1
                if (it.id == currentSelectedMarkerId) return@setOnMarkerClickListener true

                areaMapMarkers.forEachIndexed { index, m ->
                    val dto = list[index]
                    if (m.id == it.id) {
                        markerIconMapSelected[dto.categoryImage]?.let { markerIcon ->
                            m.setIcon(markerIcon)
                        }
                        binding.viewGoodCard.root.visibility = View.GONE
                        requestGoodCard(dto.goodsId)
                    }
                    if (m.id == currentSelectedMarkerId) {
                        markerIconMap[dto.categoryImage]?.let { markerIcon ->
                            m.setIcon(markerIcon)
                        }
                    }
                }
                selectedGoodMarker = it
                false
            }
            // A tap on empty map hides the goods card, reverts the selected marker's icon and
            // clears the selection.
            googleMap.setOnMapClickListener {
                if (isLoading) return@setOnMapClickListener
                binding.viewGoodCard.root.visibility = View.GONE
                val currentSelectedMarkerId = selectedGoodMarker?.id ?: -1
                areaMapMarkers.forEachIndexed { index, m ->
                    if (m.id == currentSelectedMarkerId) {
                        markerIconMap[list[index].categoryImage]?.let { markerIcon ->
                            m.setIcon(markerIcon)
                        }
                    }
                }
                selectedGoodMarker = null
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun initMarkerList(
        list: ArrayList<AreaMapMetaDTO>,
        onDone: () -> Unit
    ) {
        // Runs in lifecycleScope, so the work is cancelled with the activity. Bitmap loading is
        // moved to Dispatchers.IO, and onDone runs back on the main dispatcher after withContext
        // returns.
        val scope = lifecycleScope
        scope.launch {
            withContext(Dispatchers.IO) {
                // distinct() loads each URL once per call. For example, five DTOs that share two
                // category images cause two downloads and give two entries in each icon map.
                list.map { it.categoryImage }.distinct().forEach { categoryUrl ->
                    getBitmap(this@AreaMapActivity, categoryUrl)?.let { bitmap ->
                        if (markerIconMap[categoryUrl] == null) {
                            markerIconMap[categoryUrl] = getAreaMarker(
                                bitmap,
                                this@AreaMapActivity,
                                ColorRes.markerDefault
                            )
                        }
                        if (markerIconMapSelected[categoryUrl] == null) {
                            markerIconMapSelected[categoryUrl] = getAreaMarker(
                                bitmap,
                                this@AreaMapActivity,
                                ColorRes.highlight
                            )
                        }
                    }
                }
            }
            onDone()
        }
    }

    private fun setFilterButton() {
        // Tints the filter icon in the highlight colour when the current mode's model has any
        // filter cells, and in the default colour otherwise. Wrapping makes the drawable tintable.
        filterMenuItem?.icon?.let { originalDrawable ->
            val wrappedDrawable = DrawableCompat.wrap(originalDrawable)
            when (mode) {
                Mode.Activity -> {
                    DrawableCompat.setTint(
                        wrappedDrawable,
                        ContextCompat.getColor(
                            this,
                            if (areaFilterModel.getFilterCellList(this).isEmpty()) {
                                ColorRes.iconDefault
                            } else {
                                ColorRes.highlight
                            }
                        )
                    )
                    filterMenuItem?.icon = wrappedDrawable
                }

                Mode.Hotel -> {
                    DrawableCompat.setTint(
                        wrappedDrawable,
                        ContextCompat.getColor(
                            this,
                            if (hotelFilterModel.getFilterCellList(this).isEmpty()) {
                                ColorRes.iconDefault
                            } else {
                                ColorRes.highlight
                            }
                        )
                    )
                    filterMenuItem?.icon = wrappedDrawable
                }
            }
        }
    }

    /**
     * Ignored while loading or when the mode is already selected. After the tab colours change,
     * the timer stops, the snackbar closes and hotelListEvent clears the map. onToggle then
     * requests data for the new mode. Only a loaded hotel list restarts the timer, so Activity
     * mode gets no periodic reload.
     */
    private fun toggleBtnActivityAndHotel(mode: Mode, onToggle: () -> Unit) {
        if (isLoading) return
        if (this.mode == mode) return
        this.mode = mode
        when (mode) {
            Mode.Activity -> {
                binding.activityTabText.setTextColor(ContextCompat.getColor(this, ColorRes.tabSelected))
                binding.activityTabView.setBackgroundResource(ColorRes.tabSelected)
                binding.hotelTabText.setTextColor(ContextCompat.getColor(this, ColorRes.tabUnselected))
                binding.hotelTabView.setBackgroundResource(ColorRes.tabUnselected)
            }

            Mode.Hotel -> {
                binding.activityTabText.setTextColor(ContextCompat.getColor(this, ColorRes.tabUnselected))
                binding.activityTabView.setBackgroundResource(ColorRes.tabUnselected)
                binding.hotelTabText.setTextColor(ContextCompat.getColor(this, ColorRes.tabSelected))
                binding.hotelTabView.setBackgroundResource(ColorRes.tabSelected)
            }
        }
        setFilterButton()
        stopTimer()
        dismissSnackBar()
        viewModel.hotelListEvent.call()
        onToggle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AreaMapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        val mapBinding = binding
        initTimer(mapBinding.root)
        // Without the model the screen closes before any map setup.
        if (!intent.hasExtra("areaFilterModel")) {
            finish()
            return
        }
        areaFilterModel = IntentUtils2.getExtra(
            intent,
            "areaFilterModel",
            AreaFilterModel::class.java
        )
        // Starts from a clone of the filter held by ASFilterManager. Filter results on this screen
        // replace only this field.
        hotelFilterModel = ASFilterManager.getInstance().filter.clone()
        binding.viewClusterMap.initMap(
            this,
            StringResources.areaMap,
            {
                // Runs for a tapped hotel cluster item: it binds and shows the hotel card, and the
                // card opens the hotel detail with the current filter.
                mapBinding.viewHotelCard.root.visibility = View.VISIBLE
                val hotel = it.data
                HotelCardBinder.bind(
                    mapBinding.viewHotelCard,
                    hotel,
                    hotelFilterModel
                ) {
                    ASHotelDetailActivity.startActivity(
                        this,
                        it.code,
                        hotelFilterModel,
                        false,
                        it
                    )
                }
            },
            {
                // A map tap hides both cards, unless a load is running.
                if (isLoading) return@initMap
                mapBinding.viewGoodCard.root.visibility = View.GONE
                mapBinding.viewHotelCard.root.visibility = View.GONE
            },
            { googleMap, clusterManager ->
                val model = viewModel
                // Centres on the area's coordinates at zoom 13 before any markers exist.
                googleMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(
                            this.areaFilterModel.latitude,
                            this.areaFilterModel.longitude
                        ), 13f
                    )
                )
                // With no hotel codes the toggle stays hidden, so the screen never leaves Activity
                // mode.
                if (areaFilterModel.hotelCodes.isEmpty()) {
                    mapBinding.toggleContainer.visibility = View.GONE
                } else {
                    mapBinding.toggleContainer.visibility = View.VISIBLE
                    mapBinding.activityTabText.setOnClickListener {
                        toggleBtnActivityAndHotel(Mode.Activity) {
                            requestAreaMapMeta()
                        }
                    }
                    mapBinding.hotelTabText.setOnClickListener {
                        toggleBtnActivityAndHotel(Mode.Hotel) {
                            requestHotelList()
                        }
                    }
                }
                // Fired before every reload or mode switch. It hides both cards, removes all map
                // markers and drops the goods selection.
                model.hotelListEvent.observe(this, Observer {
                    mapBinding.viewGoodCard.root.visibility = View.GONE
                    mapBinding.viewHotelCard.root.visibility = View.GONE
                    googleMap.clear()
                    selectedGoodMarker = null
                })
                // isLoading is cleared as soon as drawing is scheduled, while the marker icons may
                // still be loading.
                model.mapMetaLiveData.observe(this, {
                    drawGoodMarker(googleMap, it)
                    isLoading = false
                })
                // The first lambda handles a tap that needs sign-in, and the second sends
                // wish-list changes to the view model. The trailing lambda opens the goods detail
                // and logs the tap with the area and goods ids.
                model.goodCardLiveData.observe(this, {
                    mapBinding.viewGoodCard.root.visibility = View.VISIBLE
                    mapBinding.viewGoodCard.setView(
                        it,
                        {
                            startSignIn()
                        },
                        { goods, wish ->
                            model.requestWishListByGoods(goods, wish)
                        }
                    ) {
                        GoodsDetailActivity.start(this, it.goodsId, it)
                        FBSendEvent.instance.sendEvent(
                            "area_map_good_click",
                            bundleOf(
                                "area_idx" to areaFilterModel.areaId,
                                "good_idx" to it.goodsId,
                            )
                        )
                    }
                    isLoading = false
                })

                // Draws clusters from the filtered and sorted list. Only the draw-complete
                // callback clears isLoading, sets isComplete and hides the overlay, while the
                // timer starts right away.
                model.hotelListLoadedEvent.observe(this, Observer {
                    mapBinding.viewHotelCard.root.visibility = View.GONE
                    isComplete = false
                    clusterManager.drawMarkers(hotelListMapManager.getFilteredAndSortedList()) {
                        isLoading = false
                        isComplete = true
                        binding.viewClusterMap.animateVisibility(false)
                    }
                    startTimer()
                })
                // Re-filters the cached list locally with no request, so isLoading is not touched
                // here.
                model.changedSortAndFilterEvent.observe(this, Observer {
                    mapBinding.viewHotelCard.root.visibility = View.GONE
                    isComplete = false
                    mapBinding.viewClusterMap.animateVisibility(true)
                    hotelListMapManager.fetchFilteredHotelList(hotelFilterModel)
                    clusterManager.drawMarkers(hotelListMapManager.getFilteredAndSortedList()) {
                        isComplete = true
                        mapBinding.viewClusterMap.animateVisibility(false)
                    }
                })
                // An error only ends the loading state and leaves the map as it was.
                model.internalErrorResponseLiveData.observe(this, Observer {
                    isLoading = false
                })
                // Issued last, once all observers are registered.
                this.requestAreaMapMeta()
            }
        )
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back closes the goods card first, then the hotel card, and only then
                    // finishes the screen.
                    if (mapBinding.viewGoodCard.root.visibility == View.VISIBLE) {
                        binding.viewGoodCard.root.visibility = View.GONE
                    } else if (mapBinding.viewHotelCard.root.visibility == View.VISIBLE) {
                        binding.viewHotelCard.root.visibility = View.GONE
                    } else {
                        finish()
                    }
                }
            }
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuRes.filter, menu)
        // The icon is tinted here because the menu item only exists after inflation.
        filterMenuItem = menu.findItem(IdRes.actionFilter)
        setFilterButton()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            IdRes.actionFilter -> {
                // 아무 액션도 하지 않아야 한다.
                if (isLoading) return false
                // Each mode opens its own filter screen with its own launcher. The hotel filter
                // also waits until cluster drawing has completed.
                when (mode) {
                    Mode.Activity -> {
                        AreaFilterActivity.startForResult(
                            this,
                            areaFilterLauncher,
                            areaFilterModel
                        )
                        FBSendEvent.instance.sendEvent(
                            "area_map_filter_click",
                            bundleOf("area_idx" to areaFilterModel.areaId,)
                        )
                    }

                    Mode.Hotel -> {
                        if (isComplete) {
                            ASFilterActivity.launch(this, filterLauncher, hotelFilterModel)
                        }
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Logs leaving the screen with the area id, and onResume logs entering it.
        FBSendEvent.instance.sendEvent(
            "area_map_exit",
            bundleOf("area_idx" to areaFilterModel.areaId,)
        )
        super.onPause()
    }

    override fun onRefreshByTimer() {
        super.onRefreshByTimer()
        // Timer reloads call requestHotelList without refresh, so the timer is not stopped first.
        requestHotelList()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.instance.sendEvent(
            "area_map_enter",
            bundleOf("area_idx" to areaFilterModel.areaId,)
        )
    }
}
