/*
 * Shows a ticket-and-tour listing for either a domestic or an overseas region, chosen from the
 * deep link that launched the screen. onCreate sets up the binding and toolbar, picks the region,
 * builds the list adapter, observes the view model and only then asks it to load data. Each kind
 * of tap in the list comes back through a listener lambda on the adapter. Links go through
 * LinkUtil, taps on goods or accommodations open their detail screens, and wish taps go to the
 * view model. Link and item taps also log an analytics event whose name depends on the region.
 */
package kr.co.belrato.waug.main.ticketAndTour

import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import analytics.AnalyticsItem.AnalyticsItemType
import analytics.getAnalyticsLogger as getAnalytics
import logging.logBannerClick as logBanner
import logging.logItemClick as logItem
import logging.logSectionClick as logSection
import databinding.ActivityTicketAndTourBinding
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.common.SectionDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.area.AreaActivity
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.main.ticketAndTour.adapters.TicketAndTourListAdapter
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.waus.WausAccommodationDetailActivity
import kr.co.belrato.waug.util.LinkUtil
import kr.co.belrato.waug.viewModels.main.ticketAndTour.TicketAndTourViewModel
import kr.co.belrato.waug.webview.WebViewActivity

/**
 * Hilt generates Hilt_TicketAndTourActivity on top of TicketAndTourBaseActivity, so this class
 * extends the generated base and not the base activity directly.
 */
@AndroidEntryPoint(TicketAndTourBaseActivity::class)
class TicketAndTourActivity : Hilt_TicketAndTourActivity() {

    /**
     * The chosen region decides which data loadTicketAndTour fetches and which analytics event
     * names the listeners send.
     */
    enum class TourRegion {
        Domestic,
        Oversea
    }

    private val viewModel: TicketAndTourViewModel by viewModels()
    private lateinit var binding: ActivityTicketAndTourBinding
    /**
     * This defaults to Domestic and is overwritten in onCreate before initView runs, because the
     * adapter and the listener lambdas read it from there.
     */
    private var type = TourRegion.Domestic

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTicketAndTourBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The toolbar acts as the action bar with an up arrow shown.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // A deep link whose last path segment is "oversea" opens the overseas listing
        type = when (intent.data?.lastPathSegment) {
            "oversea" -> TourRegion.Oversea
            else -> TourRegion.Domestic
        }

        // initView must run before bindView, since the LiveData observer casts the adapter that
        // initView installs. Observers are attached before the load starts, so the first result is
        // not missed.
        initView()
        bindView()
        viewModel.loadTicketAndTour(type)
    }

    private fun bindView() {
        // Each emitted list is handed to the adapter's putItems. This throws if the adapter is not
        // a TicketAndTourListAdapter.
        viewModel.ticketAndTourLiveData.observe(this) {
            (binding.recyclerView.adapter as TicketAndTourListAdapter).putItems(it)
        }
        // Any emission of finishEvent closes the screen, whatever its value.
        viewModel.finishEvent.observe(this) {
            finish()
        }
    }

    private fun initView() {
        // The adapter receives the region plus one callback per user action. The lambdas capture
        // this activity for starting screens.
        binding.recyclerView.adapter = TicketAndTourListAdapter(
            type = type,
            goAreaListener = { AreaActivity.start(this, it) },
            goWebPageListener = { name: String, url: String ->
                LinkUtil.handleUriLink(
                    this,
                    Uri.parse(url),
                    object : LinkUtil.UriLinkCallback() {
                        // A link that LinkUtil recognises as a coupon code opens the coupon
                        // download screen with that code.
                        override fun onCouponCode(couponCode: String) {
                            CouponDownloadActivity.start(this@TicketAndTourActivity, couponCode)
                        }

                        // A URL that LinkUtil does not handle itself opens in the in-app web view.
                        override fun onUnhandledUrl(url: String) {
                            WebViewActivity.startActivity(this@TicketAndTourActivity, url)
                        }
                    }
                )
                getAnalytics().run {
                    // For example, a banner tap on the overseas listing logs
                    // "banner_ticket_tour_oversea" together with the banner's name.
                    logBanner(when (type) {
                        TourRegion.Domestic -> "banner_ticket_tour_domestic"
                        TourRegion.Oversea -> "banner_ticket_tour_oversea"
                    }, name)
                }
            },
            goLoginListener = { startSignIn() },
            showAllListener = { section: SectionDTO, url: String ->
                LinkUtil.handleUriLink(
                    this,
                    Uri.parse(url),
                    object : LinkUtil.UriLinkCallback() {
                        override fun onCouponCode(couponCode: String) {
                            CouponDownloadActivity.start(this@TicketAndTourActivity, couponCode)
                        }

                        override fun onUnhandledUrl(url: String) {
                            WebViewActivity.startActivity(this@TicketAndTourActivity, url)
                        }
                    }
                )
                getAnalytics().run {
                    // The show-all action logs under the same event names as goods taps,
                    // distinguished by passing the section title.
                    logSection(when (type) {
                        TourRegion.Domestic -> "good_ticket_tour_domestic"
                        TourRegion.Oversea -> "good_ticket_tour_oversea"
                    }, section.title)
                }
            },
            goodsWishListener = { goods, pivot -> viewModel.requestWishListByGoods(goods, pivot) },
            goGoodsDetailListener = { sectionDTO: SectionDTO, it: GoodsDTO ->
                GoodsDetailActivity.start(this, it.goodsId, it)
                getAnalytics().apply {
                    // The goods id is converted to Double for the logger's itemId, along with the
                    // goods name and type ACTIVITY.
                    logItem(
                            when (type) {
                                TourRegion.Domestic -> "good_ticket_tour_domestic"
                                TourRegion.Oversea -> "good_ticket_tour_oversea"
                            }, sectionDTO.title,
                            itemId = it.goodsId.toDouble(),
                            itemName = it.goodsName,
                            itemType = AnalyticsItemType.ACTIVITY
                    )
                }
            },
            accommodationWishListener = { accommodationId, pivot -> viewModel.requestWishListByAccommodation(accommodationId, pivot) },
            goAccommodationDetailListener = { sectionDTO: SectionDTO, it: AccommodationDTO ->
                WausAccommodationDetailActivity.startActivity(this, WausFilterModel(), it)
                getAnalytics().apply {
                    // The accommodation detail screen was opened with a default WausFilterModel.
                    // Its log uses the accommodation id and title with type ACCOMMODATION.
                    logItem(
                            when (type) {
                                TourRegion.Domestic -> "good_ticket_tour_domestic"
                                TourRegion.Oversea -> "good_ticket_tour_oversea"
                            }, sectionDTO.title,
                            itemId = it.id.toDouble(),
                            itemName = it.title,
                            itemType = AnalyticsItemType.ACCOMMODATION
                    )
                }
            }
        )
    }
}
