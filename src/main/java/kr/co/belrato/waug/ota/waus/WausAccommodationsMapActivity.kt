/*
 * Shows accommodations as clustered map markers, filtered and sorted by a filter model that
 * arrives as JSON. onCreate decodes the model, copies it into the map manager and sets up the
 * cluster map. Once the map is ready, it subscribes to view model events that redraw markers,
 * toggle loaders or clear markers, then triggers the first refresh. Tapping a marker fills and
 * shows a card, and tapping the map or pressing back hides it. The filter menu opens the filter
 * screen only when isComplete is set, and the screen's result flows through changedSortAndFilter
 * into a refetch and redraw.
 */
package kr.co.belrato.waug.ota.waus

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import kr.co.belrato.waug.databinding.ActivityWausAccommodationsMapBinding as ActivityMapBinding
import kr.co.belrato.core.common.utils.getTypedExtra
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.components.card.product.setView
import kr.co.belrato.waug.maps.MapClusterRenderer
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.waus.managers.WausAccommodationsMapManager
import kr.co.belrato.waug.viewModels.ota.waus.WausAccommodationsMapViewModel
import loading.LoadingHelper

@AndroidEntryPoint(WausBaseActivity::class)
class WausAccommodationsMapActivity : Hilt_WausAccommodationsMapActivity() {

    companion object {
        fun start(
            context: Context,
            filterModel: WausFilterModel,
        ) {
            val intent = Intent(context, WausAccommodationsMapActivity::class.java)
            // The model travels as a JSON string under "filterModel"; onCreate reads that key and
            // closes the screen if it is missing or empty.
            intent.putExtra("filterModel", Gson().toJson(filterModel))
            // NEW_TASK lets start be called with a non-Activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityMapBinding
    private var filterMenuItem: MenuItem? = null
    lateinit var filterModel: WausFilterModel

    // View Model
    private val viewModel: WausAccommodationsMapViewModel by viewModels()

    // Manager
    var hotelListMapManager = WausAccommodationsMapManager()

    // Flag
    var isComplete: Boolean = false

    // Register
    private val filterLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val resultCode = result.resultCode
            val data = result.data
            // Only an OK result that carries data counts; a cancelled screen keeps the current
            // filterModel.
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.hasExtra("filterModelResult")) {
                    filterModel = data.getTypedExtra("filterModelResult", WausFilterModel::class.java)

                    // Nothing is refetched here; the view model emits changedSortAndFilterEvent,
                    // and its observer refetches with the filterModel just assigned and redraws.
                    viewModel.changedSortAndFilter()

                    // The pink icon means at least one filter cell is active, the same rule
                    // onCreateOptionsMenu applies.
                    filterMenuItem?.setIcon(
                        if (filterModel.getFilterCellList(this).isEmpty()) {
                            R.drawable.ic_filter
                        } else {
                            R.drawable.ic_filter_pink
                        }
                    )
                }
            }
        }

    @SuppressLint("PotentialBehaviorOverride")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // Back
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Intent
        val filterModelJson = intent.getStringExtra("filterModel") ?: ""
        // A missing extra becomes "", so both an absent and an empty value finish the activity
        // before filterModel is assigned.
        if (filterModelJson.isEmpty()) {
            finish()
            return
        }
        filterModel = Gson().fromJson(filterModelJson, WausFilterModel::class.java)

        // Copy
        hotelListMapManager.copyWausAccommodationsManager(filterModel)

        // initMap
        binding.viewClusterMap.initMap(
            this,
            R.string.map_id,
            { item ->
                // Marker Click
                binding.viewAccommodationCard.root.visibility = View.VISIBLE
                // Binds the tapped item into the card: a sign-in lambda, a wish toggle that goes
                // to the view model, and a detail launch that uses the current filterModel.
                setView(
                    binding.viewAccommodationCard,
                    item.getData(),
                    filterModel,
                    { startSignIn() },
                    { accommodationUid, isWished -> viewModel.requestWishListByAccommodation(accommodationUid, isWished) },
                    {
                        WausAccommodationDetailActivity.startActivity(this, filterModel, it)
                    }
                )
            },
            { binding.viewAccommodationCard.root.visibility = View.GONE },
            { googleMap, clusterManager ->
                if (hotelListMapManager.getFilteredAndSortedList().isNotEmpty()) {
                    // The camera centres on the first entry of the filtered and sorted list at
                    // zoom 13; an empty list leaves the camera where it is.
                    val firstPosition = hotelListMapManager.getFilteredAndSortedList()[0]
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(firstPosition.latitude, firstPosition.longitude), 13.0f))
                }

                // Loader
                binding.viewClusterMap.animateVisibility(true)

                // Refresh
                viewModel.refreshEvent.observe(this) {
                    // isComplete stays false while markers draw, which blocks the filter menu
                    // until the completion callback sets it true and hides the loader.
                    isComplete = false
                    clusterManager.drawMarkers(hotelListMapManager.getFilteredAndSortedList()) {
                        isComplete = true
                        binding.viewClusterMap.animateVisibility(false)
                    }
                }

                // Filter or SortType changed.
                viewModel.changedSortAndFilterEvent.observe(this) {
                    // The card is hidden because its item may be missing from the new list.
                    binding.viewAccommodationCard.root.visibility = View.GONE
                    isComplete = false

                    // Loader
                    binding.viewClusterMap.animateVisibility(true)

                    // Uses the filterModel held when the event fires, which the filter result
                    // callback has already replaced.
                    hotelListMapManager.fetchFilteredAccommodations(filterModel)
                    clusterManager.drawMarkers(hotelListMapManager.getFilteredAndSortedList()) {
                        isComplete = true
                        binding.viewClusterMap.animateVisibility(false)
                    }
                }

                // Show loading progress
                viewModel.showProgressEvent.observe(this) {
                    LoadingHelper.show(this)
                }

                // Hide loading progress
                viewModel.hideProgressEvent.observe(this) {
                    LoadingHelper.hide()
                }

                // Clear Hotel list
                viewModel.clearHotelListEvent.observe(this) {
                    (clusterManager.renderer as MapClusterRenderer<AccommodationDTO>).clearAll()
                    // This cast assumes the cluster manager's renderer is a MapClusterRenderer;
                    // the card is hidden as well, since its marker is gone.
                    binding.viewAccommodationCard.root.visibility = View.GONE
                }

                // Runs last, so the refreshEvent observer above is already registered when the
                // first refresh arrives.
                viewModel.triggerRefresh()
            }
        )

        // Back
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The first back press only dismisses an open card, and a second press finishes
                // the activity.
                if (binding.viewAccommodationCard.root.visibility == View.VISIBLE) {
                    binding.viewAccommodationCard.root.visibility = View.GONE
                } else {
                    finish()
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.accommodation_map_menu, menu)
        // Kept in filterMenuItem so the filter result callback can recolour the icon later; it
        // stays null if the menu has no such item.
        filterMenuItem = menu.findItem(R.id.filterAndSortItem)?.apply {
            setIcon(
                if (filterModel.getFilterCellList(this@WausAccommodationsMapActivity).isEmpty()) {
                    R.drawable.ic_filter
                } else {
                    R.drawable.ic_filter_pink
                }
            )
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.filterAndSortItem) {
            // Taps made while markers are drawing are ignored, so the filter screen never opens
            // over a half-drawn map.
            if (isComplete) {
                WausFilterActivity.start(this, filterLauncher, filterModel)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // Any result other than a cancel reloads accommodations through the view model, using this
        // manager and the current filterModel.
        if (result.resultCode != RESULT_CANCELED) {
            viewModel.loadAccommodations(hotelListMapManager, filterModel)
        }
    }
}
