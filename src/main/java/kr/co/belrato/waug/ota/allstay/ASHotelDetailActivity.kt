/*
 * Shows one hotel's detail screen. It reads a hotel code and a JSON-encoded filter from the
 * launching intent, and may fill the header early from an optional summary hotel. It then asks the
 * view model for the full detail. The first detail result builds the list adapter. Later price,
 * nearby-hotel, nearby-goods and error results all write into that same adapter. The activity owns
 * one filterModel instance: the check-in/out and room-info results change it in place, then
 * requestHotelPrices fires priceRefreshEvent, whose observer re-requests prices with the updated
 * filter.
 */
package kr.co.belrato.waug.ota.allstay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import adapters.HorizontalImageListAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import imageloader.load
import viewbinding.ASHotelDetailBinding
import kr.co.belrato.core.common.utils.getJsonExtra
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.detail.ASHotelDetailDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.models.ota.allStay.getHotelRate
import kr.co.belrato.waug.extensions.models.ota.allStay.getHotelRateText
import kr.co.belrato.waug.extensions.models.ota.allStay.getHotelTypeText
import kr.co.belrato.waug.extensions.models.ota.allStay.hotels.detail.hotelRate
import kr.co.belrato.waug.extensions.models.ota.allStay.hotels.detail.getHotelRateText
import kr.co.belrato.waug.extensions.models.ota.allStay.hotels.detail.getHotelStarText
import kr.co.belrato.waug.extensions.models.ota.allStay.hotels.detail.getHotelTypeText
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.share
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.model.allstay.ASRequiredFilterModel
import kr.co.belrato.waug.ota.CheckInOutActivity
import kr.co.belrato.waug.ota.ImageListActivity
import kr.co.belrato.waug.ota.allstay.adapters.details.ASHotelDetailListAdapter
import kr.co.belrato.waug.viewModels.ota.allstay.ASHotelDetailViewModel
import progress.ProgressBarUtil
import java.util.Locale

@AndroidEntryPoint(BaseActivity::class)
class ASHotelDetailActivity : Hilt_ASHotelDetailActivity() {

    companion object {
        /**
         * Fragment entry point. When isResetFilter is set, resetAllFilter runs on the caller's own
         * object before it is serialized, so the caller's filter is reset too. The filter always
         * travels as Gson JSON. The hotelModel extra is left out when null, and onCreate then
         * hides the app bar until the detail arrives.
         */
        fun startActivity(
            fragment: Fragment, hotelCode: String, filterModel: ASFilterModel,
            isResetFilter: Boolean, hotelModel: ASHotelDTO? = null
        ) {
            if (isResetFilter) {
                filterModel.resetAllFilter()
            }
            Intent(fragment.activity, ASHotelDetailActivity::class.java).run {
                putExtra("hotelCode", hotelCode)
                putExtra("filterModel", Gson().toJson(filterModel))
                hotelModel?.let {
                    putExtra("hotelModel", Gson().toJson(it))
                }
                fragment.startActivity(this)
            }
        }

        /**
         * Same as the fragment variant, except it starts from a plain Context. Assigning flags
         * replaces any flags on the intent with FLAG_ACTIVITY_NEW_TASK, which a non-Activity
         * context needs in order to start an activity.
         */
        fun startActivity(
            context: Context, hotelCode: String, filterModel: ASFilterModel,
            isResetFilter: Boolean, hotelModel: ASHotelDTO? = null
        ) {
            if (isResetFilter) {
                filterModel.resetAllFilter()
            }
            Intent(context, ASHotelDetailActivity::class.java).run {
                putExtra("hotelCode", hotelCode)
                putExtra("filterModel", Gson().toJson(filterModel))
                hotelModel?.let {
                    putExtra("hotelModel", Gson().toJson(it))
                }
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(this)
            }
        }
    }

    private lateinit var binding: ASHotelDetailBinding
    private val viewModel: ASHotelDetailViewModel by viewModels()

    // Intent Values
    private lateinit var hotelCode: String
    /**
     * Assigned only in onCreate, and only when both required extras exist. The launcher callbacks
     * change this object in place. The list adapter, the price-refresh observer and the share link
     * all read this same instance.
     */
    lateinit var filterModel: ASFilterModel

    // Etc
    private var shareMenuItem: MenuItem? = null
    /**
     * Null means no icon has been applied to the current share item yet. That forces the next
     * app-bar offset callback to set one. Otherwise it records whether the dark icon is showing.
     */
    private var shareIconDark: Boolean? = null
    /**
     * Stays empty until the detail observer fills it, so a collapsed toolbar shows no title before
     * then.
     */
    private var hotelName = ""

    /**
     * ActivityResultLauncher
     */
    private val checkInOutLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val intent = result.data
        result.apply {
            // Missing date extras become empty strings rather than null. Either way the prices are
            // requested again with the changed filter.
            if (resultCode == RESULT_OK && intent != null) {
                // Check-In/Out
                filterModel.checkInDate = intent.getStringExtra("changedCheckInDate") ?: ""
                filterModel.checkOutDate = intent.getStringExtra("changedCheckOutDate") ?: ""
                requestHotelPrices()
            }
        }
    }
    private val roomInfoLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val intent = result.data
        result.apply {
            if (resultCode == RESULT_OK && intent != null) {
                val hotelRoomInfo = intent.getJsonExtra(
                    "hotelRoomInfo",
                    ASRequiredFilterModel.HotelRoomInfo::class.java
                )
                // Replaces the whole room selection on the shared filter before prices are
                // re-requested, so the refresh uses the new rooms.
                filterModel.hotelRoomInfo = hotelRoomInfo
                requestHotelPrices()
            }
        }
    }
    private val hotelDetailPriceListLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        result.apply {
            // Only an OK result refreshes prices. Any other result leaves the current list as it
            // is.
            if (resultCode == RESULT_OK) {
                stopTimer()
                requestHotelPrices()
            }
        }
    }

    private fun clickedShare() {
        val locale = Locale.getDefault().language
        val path = getString(R.string.hotel_detail_share_path)

        val webUrl = Uri.parse("https://m.shop.example/${locale}/${path}/${this.hotelCode}").buildUpon().apply {
            val checkInDate = filterModel.checkInDate.replace(" ", "")
            val checkOutDate = filterModel.checkOutDate.replace(" ", "")
            appendQueryParameter("checkInDate", checkInDate)
            appendQueryParameter("checkOutDate", checkOutDate)

            // Room parameters are numbered from one: the first entry becomes room1, the second
            // room2, and so on.
            for((index, item) in filterModel.hotelRoomInfo.getRoomInfo().withIndex()) {
                appendQueryParameter("room${index + 1}", item)
            }
        }.toString()

        // Sharing happens later. The createTrackingLink observer in onCreate passes the returned
        // short URL to share.
        viewModel.requestTrackingLink(webUrl)
    }

    /**
     * Shows progress and stops the timer, then only signals priceRefreshEvent. The actual request
     * is made by that event's observer, which is registered inside the hotel detail observer. The
     * progress bar is hidden again by the hotelPrices or error observers.
     */
    private fun requestHotelPrices() {
        ProgressBarUtil.setVisible(binding.progressBar, true)
        stopTimer()
        viewModel.priceRefreshEvent.call()
    }

    @SuppressLint("SetTextI18n")
    private fun setHotelDetailInfo(model: ASHotelDetailDTO) {
        // Image
        val images = model.hotelImages.map { it.mediumData }
        // The count is kept so the counter below can start at "1/N". That matches the
        // "position+1/total" format the scroll listener writes.
        val totalImageCount = images.size

        if (images.isNotEmpty()) {
            binding.viewImageCount.visibility = View.VISIBLE
            binding.btnMulti.visibility = View.VISIBLE
            binding.txtImageCount.text = "1/${totalImageCount}"
            (binding.recyclerImages.adapter as HorizontalImageListAdapter).putItems(images)

            // Click
            binding.btnMulti.clicksDelay().subscribe {
                // The first attached child stands for the current page because PagerSnapHelper
                // snaps one image at a time. If no child is attached, the tap does nothing.
                binding.recyclerImages.layoutManager?.let { layoutManager ->
                    layoutManager.getChildAt(0)?.let {
                        val firstVisibleItemPosition = layoutManager.getPosition(it)
                        ImageListActivity.launch(this, ArrayList(images), firstVisibleItemPosition)
                    }
                }
            }
        }

        // City
        binding.txtCity.run {
            visibility = View.VISIBLE
            // Falls back to the English city name when the local name is an empty string.
            text = model.cityName.ifEmpty {
                model.cityNameEn
            }
        }

        // Name
        binding.txtHotelName.text = model.name

        // Type
        binding.txtHotelType.text = this@ASHotelDetailActivity.let {
            model.getHotelTypeText(filterModel)
        }

        // Star
        binding.txtHotelStar.text = this@ASHotelDetailActivity.let {
            model.getHotelStarText(it)
        }

        // Rate
        val rate = model.hotelRate.toDouble()
        // A rate that parses to zero hides both the number and its label. Any other value shows
        // the raw rate text beside its label.
        if (rate == 0.0) {
            binding.txtRate.visibility = View.GONE
            binding.txtRateText.visibility = View.GONE
        } else {
            binding.txtRate.visibility = View.VISIBLE
            binding.txtRateText.visibility = View.VISIBLE

            binding.txtRate.text = model.hotelRate
            binding.txtRateText.text = model.getHotelRateText(this@ASHotelDetailActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ASHotelDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar.let {
            it?.apply {
                this.setDisplayHomeAsUpEnabled(true)
                this.setDisplayShowHomeEnabled(true)
            }
        }
        initTimer(binding.root)

        // Both extras are required. Without them the activity finishes at once and returns, so the
        // lateinit fields are never read.
        if (intent.hasExtra("hotelCode") && intent.hasExtra("filterModel")) {
            hotelCode = intent.getStringExtra("hotelCode") ?: ""

            // Filter
            filterModel = intent.getJsonExtra("filterModel", ASFilterModel::class.java)

            // Hotel Model
            val hotelModelJson = intent.getStringExtra("hotelModel")
            // A non-empty summary JSON lets the header show thumbnail, name, type and rating
            // before the network result. Without it, the app bar is hidden and the progress bar
            // shown until the detail observer makes the bar visible again.
            if (!hotelModelJson.isNullOrEmpty()) {
                val hotelModel = intent.getJsonExtra("hotelModel", ASHotelDTO::class.java)
                binding.imgHotel.load(hotelModel.thumbnail)
                binding.txtHotelName.text = hotelModel.name

                binding.txtHotelType.text = hotelModel.getHotelTypeText(filterModel)
                binding.txtHotelStar.text = hotelModel.getHotelRateText(this)
                binding.txtRate.text = hotelModel.getHotelRate()
                binding.txtRateText.text = hotelModel.getHotelRateText(this)
            } else {
                // 데이터 없으니까 빼고 보여줌
                binding.appBarLayout.visibility = View.GONE
                ProgressBarUtil.setVisible(binding.progressBar, true)
                binding.imgHotel.setImageResource(R.drawable.reservation_img_bed)
            }

            // Part of Image
            binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val isChangedColor = appBarLayout.totalScrollRange + verticalOffset == 0

                supportActionBar.let {
                    it?.setHomeAsUpIndicator(
                        if (isChangedColor) R.drawable.action_bar_btn_left_b
                        else R.drawable.action_bar_btn_left
                    )
                }

                // Title
                binding.collapsingToolbar.title = if (isChangedColor) { hotelName } else { "" }

                // Background
                binding.toolbar.setBackgroundColor(
                    if (isChangedColor) { Color.WHITE } else { Color.TRANSPARENT }
                )

                // Share: set only when the colour changes, as a new icon lays the toolbar out again,
                // which calls this listener again
                shareMenuItem?.takeIf { shareIconDark != isChangedColor }?.icon = ContextCompat.getDrawable(
                    this@ASHotelDetailActivity,
                    if (isChangedColor) { R.drawable.ic_share_dark } else { R.drawable.ic_share_white }
                )
                // The state is only recorded once the menu item exists. If this listener fires
                // before the menu is inflated, the icon is still applied on a later callback.
                if (shareMenuItem != null) shareIconDark = isChangedColor
            })

            // Image carousel
            binding.recyclerImages.adapter = HorizontalImageListAdapter()
            binding.recyclerImages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                @SuppressLint("SetTextI18n")
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    recyclerView.layoutManager?.let { layoutManager ->
                        val currentChild = layoutManager.getChildAt(0) ?: return
                        val totalCount = layoutManager.itemCount
                        val currentPosition = layoutManager.getPosition(currentChild)
                        // For example, currentPosition 2 out of 10 items shows "3/10".
                        binding.txtImageCount.text = "${currentPosition + 1}/${totalCount}"
                    }
                }
            })
            PagerSnapHelper().attachToRecyclerView(binding.recyclerImages)

            ProgressBarUtil.setVisible(binding.progressBar, true)

            // Observers
            viewModel.run {
                // Each detail result builds a new ASHotelDetailListAdapter from that result's
                // rooms and fills it with prices, the detail, nearby hotels and nearby goods. The
                // other observers cast the adapter, so they rely on this result having arrived
                // first; before it, the adapter is null and the cast throws.
                hotelDetailLiveData.observe(this@ASHotelDetailActivity) {
                    val hotelDetailModel = it.hotelDetailModel
                    val nearHotels = it.nearHotels
                    val nearGoods = it.nearGoods

                    hotelName = hotelDetailModel.name

                    // Info
                    binding.appBarLayout.visibility = View.VISIBLE
                    // Hides the full-screen loading state shown since onCreate before the detail
                    // info is drawn.
                    ProgressBarUtil.setVisible(binding.progressBar, false)
                    setHotelDetailInfo(hotelDetailModel)

                    // Price list
                    binding.recyclerDetail.adapter = ASHotelDetailListAdapter(
                        filterModel = filterModel,
                        rooms = hotelDetailModel.rooms,
                        onClickCheckInOut = {
                            CheckInOutActivity.launchFromAllStay(
                                this@ASHotelDetailActivity,
                                checkInOutLauncher,
                                filterModel
                            )
                        },
                        onClickRoomInfo = {
                            ASRoomInfoActivity.start(
                                this@ASHotelDetailActivity,
                                roomInfoLauncher,
                                filterModel
                            )
                        },
                        onRoomClick = { model ->
                            // landing page
                            startLandingPage(model, filterModel)

                            // tracking
                            viewModel.trackTargetUrl(model.targetUrl)

                            // FB
                            FBSendEvent.getInstance().sendEvent(
                                "allstay_detail_room_click",
                                bundleOf("source_name" to model.sourceTableNameKey)
                            )
                        },
                        onRoomDetailClick = {
                            ASHotelRoomDetailActivity.start(
                                this@ASHotelDetailActivity,
                                it
                            )
                        },
                        onClickHotelDetailPriceList = {
                            ASHotelDetailPriceListActivity.start(
                                this@ASHotelDetailActivity,
                                hotelDetailPriceListLauncher,
                                filterModel, hotelDetailModel
                            )
                        },
                        onRequestSignIn = {
                            startSignIn()
                        },
                        onClickWishList = { model, isWishList ->
                            viewModel.requestWishListByGoods(model, isWishList)
                        }
                    ).also { adapter ->
                        adapter.putItems(
                            priceList = it.priceList,
                            hotelDetailModel = hotelDetailModel,
                            nearHotels = nearHotels,
                            nearGoods = nearGoods
                        )
                    }

                    ProgressBarUtil.setVisible(binding.progressBar, false)
                    // Starts the refresh timer only once prices are on screen. requestHotelPrices
                    // stops it again during each reload.
                    startTimer()

                    // 가격 정보 갱신
                    viewModel.priceRefreshEvent.observe(this@ASHotelDetailActivity) {
                        // The observer captures hotelDetailModel from this emission, so every
                        // later price refresh reuses it along with the current filterModel.
                        viewModel.requestDetailInfoByChangeFilter(
                            hotelDetailModel, filterModel
                        )
                    }
                }

                // Fresh prices replace only the price section of the existing adapter, then the
                // timer restarts.
                hotelPricesLiveData.observe(this@ASHotelDetailActivity) {
                    val adapter = binding.recyclerDetail.adapter as ASHotelDetailListAdapter
                    adapter.putPriceList(it)

                    ProgressBarUtil.setVisible(binding.progressBar, false)
                    startTimer()
                }

                nearHotelsLiveData.observe(this@ASHotelDetailActivity) {
                    val adapter = binding.recyclerDetail.adapter as ASHotelDetailListAdapter
                    adapter.putNearHotels(it)

                    ProgressBarUtil.setVisible(binding.progressBar, false)
                }

                // Also receives the reload started after sign-in, and clears the progress bar
                // shown there.
                nearGoodsLiveData.observe(this@ASHotelDetailActivity) {
                    val adapter = binding.recyclerDetail.adapter as ASHotelDetailListAdapter
                    adapter.putNearGoods(it)

                    ProgressBarUtil.setVisible(binding.progressBar, false)
                }

                internalErrorResponseLiveData.observe(this@ASHotelDetailActivity) {
                    val adapter = binding.recyclerDetail.adapter as ASHotelDetailListAdapter
                    // On an internal error the price section is emptied, not left stale, and the
                    // timer is not restarted.
                    adapter.putPriceList(ArrayList())

                    ProgressBarUtil.setVisible(binding.progressBar, false)
                }

                createTrackingLink.observe(this@ASHotelDetailActivity) {
                    share(
                        this@ASHotelDetailActivity,
                        it.data.trackingLink.shortUrl
                    )
                }

                // The first request goes out only after every observer above is registered, so no
                // result can arrive before it can be handled.
                requestHotelDetail(hotelCode, filterModel)
            }
        } else {
            finish()
            return
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        shareMenuItem = menu.findItem(R.id.share)
        // A freshly inflated item has no icon state yet, so the next offset callback always sets
        // the share icon.
        shareIconDark = null
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for every item id, including ids not handled here.
        when (item.itemId) {
            android.R.id.home -> {
                // Finishes after any shared-element transition instead of plain finish.
                finishAfterTransition()
            }

            // Right Top Share
            R.id.share -> {
                clickedShare()
            }
        }
        return true
    }

    /**
     * Timer refreshes go through the same stop-timer and priceRefreshEvent path as filter changes.
     */
    override fun onRefreshByTimer() {
        super.onRefreshByTimer()
        requestHotelPrices()
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // Any result other than RESULT_CANCELED counts as a sign-in and reloads the nearby goods.
        // The progress bar stays up until the nearGoods observer hides it.
        if (result.resultCode != RESULT_CANCELED) {
            ProgressBarUtil.setVisible(binding.progressBar, true)
            viewModel.requestNearGoodList()
        }
    }

}
