/*
 * Shows one area's landing screen. It takes the area id from a deep link or from an explicit
 * extra, and closes at once when no id is found. The view model drives the screen through observed
 * streams: launch parameters arrive first and trigger the detail request. The detail then fills
 * the header, the weather, the category view and the section list adapter, and sections later fill
 * that adapter. Each tap opens another screen or goes back to the view model, and most also send
 * analytics events tagged with the area id, while areaInitInfo is shared state that the later
 * observers and the search path read.
 */
package kr.co.belrato.waug.area

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import util.TemperatureUtil
import dialog.HotelCodesDialog
import co.ab180.airbridge.Airbridge
import dagger.hilt.android.AndroidEntryPoint
import analytics.AnalyticsItemType
import analytics.AnalyticsLogger as AnalyticsLoggerProvider
import databinding.ActivityAreaBinding
import java.util.Locale
import kr.co.belrato.core.common.utils.ActivityUtil
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.common.utils.getDpToPixelByFloat
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.R
import kr.co.belrato.waug.area.views.setView
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.models.toFilterModel
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.magazine.MagazineListActivity
import kr.co.belrato.waug.magazine.PopMagazineActivity
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.waus.WausAccommodationDetailActivity
import kr.co.belrato.waug.room.insertRecentlyArea
import kr.co.belrato.waug.search.SearchActivity
import kr.co.belrato.waug.search.v2.SearchV2Activity
import kr.co.belrato.waug.theme.ThemeDetailActivity
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.util.LinkUtil
import kr.co.belrato.waug.viewModels.AreaViewModel
import kr.co.belrato.waug.webview.WebViewActivity
import adapter.AreaDetailAdapter
import imageloader.loadImage as load
import model.SearchAreaInfo
import progress.ProgressBarUtil
import app.booking.model.ListLayout as CardType
import database.RoomManager as DatabaseProvider

@AndroidEntryPoint(BaseActivity::class)
class AreaActivity : Hilt_AreaActivity() {
    companion object {
        const val ARGUMENT_IDX = "areaIdx"
        const val ARGUMENT_IMAGE = "areaImage"
        const val ARGUMENT_CATEGORY_ID = "categoryId"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context such
         * as the application context. The id is stored under ARGUMENT_IDX, which getAreaId reads
         * back when the intent is not a VIEW action.
         */
        fun start(context: Context, areaId: Long) {
            val intent = Intent(context, AreaActivity::class.java)
            intent.putExtra(ARGUMENT_IDX, areaId)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityAreaBinding
    private val viewModel: AreaViewModel by viewModels()
    /**
     * Holds -1 until onCreate resolves the real id; -1 is the "not found" value that every failed
     * path of getAreaId returns.
     */
    private var areaId = -1L

    /**
     * Tracks whether the sliding view sits at 0 or at -56dp, so a scroll callback starts an
     * animation only when that state flips rather than on every offset change.
     */
    private var isShowingForegroundToolbar = false

    /**
     * Set by the areaParams observer and read by the areaDetail observer, the search path and
     * analytics, so it must be set before areaDetail emits or the lateinit access throws. Its name
     * is overwritten with the server title once the detail arrives.
     */
    lateinit var areaInitInfo: AreaViewModel.AreaParams

    /**
     * For a VIEW intent with the in-app scheme, the area_idx query wins and the last path segment
     * is the fallback. For example, a URI whose path ends in "45" and that carries no area_idx
     * yields 45, while non-numeric text yields -1. For the other scheme the first path segment
     * must parse as a Long. Any other scheme, a missing URI, or a non-VIEW intent without the
     * extra gives -1.
     */
    private fun getAreaId(): Long {
        return if (intent.action == Intent.ACTION_VIEW) {
            val uri = intent.data ?: return -1
            if (uri.scheme == getString(R.string.scheme_waug_in_app)) {
                val id = uri.getQueryParameter("area_idx")
                if (id.isNullOrEmpty()) {
                    uri.lastPathSegment?.toLongOrNull() ?: -1
                } else {
                    id.toLongOrNull() ?: -1
                }
            } else if (uri.scheme == getString(R.string.scheme_lunater) && uri.pathSegments.size > 0) {
                // toLong throws NumberFormatException on non-numeric text, unlike the toLongOrNull
                // calls above, so the failure is caught here and mapped to -1.
                try {
                    uri.pathSegments[0].toLong()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    -1
                }
            } else {
                -1
            }
        } else {
            intent.getLongExtra(ARGUMENT_IDX, -1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAreaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.m)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }
        // Resolved before any observer is registered, so an unresolved id ends the activity before
        // viewModel.init runs and no request is made for -1.
        areaId = getAreaId()
        if (areaId == -1L) {
            finish()
            return
        }

        binding.j.apply {
            // Starts 56dp above its resting place, which matches the flag's initial false. The
            // empty listener makes the view clickable, so taps on it are consumed and do not fall
            // through to views underneath.
            translationY = -1 * getDpToPixelByFloat(56f)
            setOnClickListener { }
        }
        // Slide the foreground toolbar in once the header has scrolled past the category view
        binding.h.addOnOffsetChangedListener { appBarLayout, offset ->
            val totalOffset = appBarLayout.totalScrollRange + offset
            val toolbarHeight = getDpToPixelByFloat(56f)
            val actionBarHeight: Float = toolbarHeight + binding.r.root.height
            // The offset is 0 when the app bar is fully expanded and -totalScrollRange when it is
            // fully collapsed, so totalOffset is the height still showing. With a 600px range,
            // 56dp = 168px and a 200px binding.r root, the threshold is 368px. At offset -100 the
            // total is 500, which moves the view to -168px; at offset -300 the total is 300, which
            // moves it to 0.
            if (totalOffset >= actionBarHeight) {
                if (isShowingForegroundToolbar) {
                    // Animates from the current translation rather than from a fixed start, so a
                    // reversal in the middle of an animation continues from where the view is.
                    val animator = ObjectAnimator.ofFloat(binding.j,
                        "translationY",
                        binding.j.translationY,
                        -toolbarHeight)
                    animator.duration = 100
                    animator.start()
                    isShowingForegroundToolbar = false
                }
            }

            if (totalOffset < actionBarHeight) {
                if (!isShowingForegroundToolbar) {
                    val animator = ObjectAnimator.ofFloat(binding.j,
                        "translationY",
                        binding.j.translationY,
                        0f)
                    animator.duration = 100
                    animator.start()
                    isShowingForegroundToolbar = true
                }
            }

        }

        // Both buttons raise view model events instead of acting directly, so the same finish and
        // search handlers serve these taps, the error path and the menu item.
        binding.b.clicksDelay().subscribe {
            viewModel.finishEvent.call()
        }
        binding.c.clicksDelay().subscribe {
            viewModel.backEvent.call()
        }

        // Launch parameters come from viewModel.init at the end of onCreate. When a category or
        // sight id is present, the goods list opens on top of this screen at once. The area detail
        // is still requested, so this screen is filled when the user comes back.
        viewModel.areaParams.observe(this) {
            areaInitInfo = it
            if (it.image.isNotEmpty()) {
                binding.e.load(it.image, true)
            }
            if (it.categoryId != null || it.areaSightId != null) {
                AreaGoodsActivity.start(this, areaId, CardType.Grid, it.categoryId, it.areaSightId, it.sortKey, it.openMap)
            }
            viewModel.requestAreaDetail2(areaId)
        }

        // The server title replaces the name in areaInitInfo, so search and analytics use it from
        // here on. The server image is loaded only when the launch parameters carried none.
        viewModel.areaDetail.observe(this) { dto ->
            areaInitInfo.name = dto.title
            binding.o.text = dto.title
            binding.n.text = dto.title

            if (areaInitInfo.image.isEmpty()) {
                binding.e.load(dto.mobileImageUrl, true)
            }

            if (dto.weeklyWeatherInfo.isNotEmpty()) {
                // Only the first entry of the weekly list shows in the header, with its
                // temperature passed through TemperatureUtil.toDisplayInt. The whole list goes to
                // the forecast dialog, which opens on tap and also opens right away when the
                // launch parameters ask for the popup.
                val weeklyWeather = dto.weeklyWeatherInfo[0]
                binding.f.load(weeklyWeather.iconUrlWhite, false)
                binding.q.text = getString(R.string.share_content_temp,
                    TemperatureUtil.toDisplayInt(weeklyWeather.temp))
                binding.d.run {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        DialogUtil.getInstance().showForecastDialog(this@AreaActivity, dto.weeklyWeatherInfo)
                    }
                }
                if (areaInitInfo.openWeatherPopup) {
                    DialogUtil.getInstance().showForecastDialog(this@AreaActivity, dto.weeklyWeatherInfo)
                }
            }

            // Opens the map over this screen as soon as the detail arrives, when the launch
            // parameters request it.
            if (areaInitInfo.openMap) {
                AreaMapActivity.start(this, dto.toFilterModel())
            }
            val rootView = binding.r
            // The first callback gets a category id and name, the next two get a hotel code list
            // and a deep link, and the trailing lambda opens the goods list with the unfiltered
            // area model.
            rootView.setView(dto,
                { id, name ->
                    AreaGoodsActivity.startWithFilter(this, dto.toFilterModel(id))
                    AnalyticsLoggerProvider.get().logCategory(
                        dto.id.toDouble(),
                        dto.title,
                        name
                    )

                    FBSendEvent.getInstance().sendEvent(
                        "area_category_click", bundleOf(
                            "area_idx" to areaId,
                            "category_idx" to id
                        )
                    )
                },
                { hotelCodes ->
                    HotelCodesDialog.newInstance(hotelCodes).show(supportFragmentManager, "")
                },
                { deepLink ->
                    ActivityUtil.openDeepLink(this, deepLink)
                }) {
                AreaGoodsActivity.startWithFilter(this, dto.toFilterModel())
            }

            binding.l.run {
                // The adapter is built anew each time a detail is delivered, and each callback
                // closes over that dto and areaId. The sections are added later by the
                // areaSections observer.
                adapter = AreaDetailAdapter(this@AreaActivity,
                    {
                        CouponDownloadActivity.start(this@AreaActivity, it)
                    }, { it, url ->
                        LinkUtil.handleUriLink(this@AreaActivity,
                            url.toUri(),
                            object : LinkUtil.UriLinkCallback() {
                                // Banner links go through LinkUtil: a coupon code opens coupon
                                // download, and any URL it does not handle opens the in-app web
                                // view. The banner click is logged after that hand-off.
                                override fun onCouponCode(code: String) {
                                    CouponDownloadActivity.start(this@AreaActivity, code)
                                }

                                override fun onUnhandledUrl(url: String) {
                                    WebViewActivity.startActivity(this@AreaActivity, url)
                                }
                            })
                        AnalyticsLoggerProvider.get().logBanner(
                            "banner_area",
                            it,
                            areaId.toDouble(),
                            areaInitInfo.name
                        )

                        FBSendEvent.getInstance().sendEvent(
                            "area_banner_click", bundleOf(
                                "area_idx" to areaId,
                                "url" to url
                            )
                        )

                    }, {
                        // The single argument fills the sight id slot, the same position the
                        // areaParams observer uses for areaSightId. The bestseller "all" callback
                        // below passes its argument in the category slot instead.
                        AreaGoodsActivity.start(this@AreaActivity, areaId, CardType.Grid, null, it, null, false)
                    }, { ThemeDetailActivity.start(this@AreaActivity, it)

                        FBSendEvent.getInstance().sendEvent(
                            "area_theme_click", bundleOf(
                                "area_idx" to areaId,
                                "theme_idx" to it
                            )
                        )
                    }, { GoodsDetailActivity.start(this@AreaActivity, it.goodsId, it) }, {
                        AreaGoodsActivity.start(this@AreaActivity, areaId, CardType.Grid, it, null, null, false)

                        FBSendEvent.getInstance().sendEvent(
                            "area_bestseller_all_click", bundleOf(
                                "area_idx" to areaId,
                                "category_idx" to it
                            )
                        )
                    }, {
                        GoodsDetailActivity.start(this@AreaActivity, it.goodsId, it)

                        FBSendEvent.getInstance().sendEvent(
                            "area_bestseller_good_click", bundleOf(
                                "area_idx" to areaId,
                                "good_idx" to it.goodsId
                            )
                        )
                    },
                    {
                        startSignIn()
                    },
                    { sectionDTO, deepLink ->
                        val context = binding.root.context
                        // Section "all" links use the same coupon and web-view split as banners,
                        // then log the section title together with the area id and name.
                        LinkUtil.handleUriLink(context, deepLink.toUri(), object : LinkUtil.UriLinkCallback() {
                            override fun onCouponCode(code: String) {
                                CouponDownloadActivity.start(context, code)
                            }

                            override fun onUnhandledUrl(url: String) {
                                WebViewActivity.startActivity(context, url)
                            }
                        })

                        AnalyticsLoggerProvider.get().logSectionAll(
                            "good_area_all",
                            sectionDTO.title,
                            areaId.toDouble(),
                            areaInitInfo.name
                        )
                    },
                    { goodsDTO, bookmark ->
                        viewModel.requestWishListByGoods(goodsDTO, bookmark)
                    },
                    { sectionDTO, goodsDTO ->
                        GoodsDetailActivity.start(this@AreaActivity, goodsDTO.goodsId, goodsDTO)
                        AnalyticsLoggerProvider.get().logSectionItem(
                            "good_area_all",
                            sectionDTO.title,
                            areaId.toDouble(),
                            areaInitInfo.name,
                            goodsDTO.goodsId.toDouble(),
                            goodsDTO.goodsName,
                            AnalyticsItemType.ACTIVITY
                        )

                        FBSendEvent.getInstance().sendEvent(
                            "area_good_section_click", bundleOf(
                                "area_idx" to areaId,
                                "section_title" to sectionDTO.title,
                                "good_idx" to goodsDTO.goodsId
                            )
                        )
                    },
                    { id, bookmark ->
                        viewModel.requestWishListByAccommodation(id, bookmark)
                    },
                    { sectionDTO, accommodationDTO ->
                        WausAccommodationDetailActivity.startActivity(this@AreaActivity, WausFilterModel(), accommodationDTO)
                        AnalyticsLoggerProvider.get().logSectionItem(
                            "good_area_all",
                            sectionDTO.title,
                            areaId.toDouble(),
                            areaInitInfo.name,
                            accommodationDTO.id.toDouble(),
                            accommodationDTO.title,
                            AnalyticsItemType.ACCOMMODATION
                        )
                    },
                    {
                        MagazineListActivity.start(this@AreaActivity, areaId)

                        FBSendEvent.getInstance().sendEvent(
                            "area_magazine_more_click", bundleOf(
                                "area_idx" to areaId,
                            )
                        )
                    },
                    {
                        PopMagazineActivity.start(this@AreaActivity, it)

                        FBSendEvent.getInstance().sendEvent(
                            "area_magazine_click", bundleOf(
                                "area_idx" to areaId,
                                "magazine_idx" to it,
                            )
                        )
                    }
                )

                binding.i.run {
                    // These subscriptions are made inside the detail observer, so the map and
                    // filter screens receive models built from that delivery's dto.
                    c.clicksDelay().subscribe {
                        AreaMapActivity.start(this@AreaActivity, dto.toFilterModel())
                        FBSendEvent.getInstance().sendEvent(
                            "area_map_click", bundleOf(
                                "area_idx" to areaId,
                            )
                        )
                    }
                    b.clicksDelay().subscribe {
                        AreaFilterActivity.start(this@AreaActivity, dto.toFilterModel())
                        FBSendEvent.getInstance().sendEvent(
                            "area_filter_click", bundleOf(
                                "area_idx" to areaId,
                            )
                        )
                    }
                }

                // Each delivered detail records the area in the recently viewed table with its id,
                // image and title.
                DatabaseProvider.getDatabase(this@AreaActivity).insertRecentlyArea(
                    dto.id,
                    dto.mobileImageUrl,
                    dto.title)
            }
        }

        viewModel.areaSections.observe(this) {
            binding.l.run {
                // The cache size equals the section count, so created section rows stay cached
                // instead of being rebound on scroll. The safe cast drops the list when the detail
                // observer has not yet set an AreaDetailAdapter.
                setItemViewCacheSize(it.size)
                (adapter as? AreaDetailAdapter)?.putItems(it)
            }
        }

        viewModel.error.observe(this) {
            // An error shows its message and then closes the screen through the same finish event
            // as the close button.
            ToastUtils.showToast(this, it.error.message)
            viewModel.finishEvent.call()
        }

        viewModel.backEvent.observe(this) {
            // Only the exact Korean-Korea locale selects the newer search. For example, plain
            // Korean with no region, or English with the Korea region, goes to SearchActivity.
            // Both searches receive the area id and the current name from areaInitInfo.
            if (Locale.getDefault() == Locale.KOREA) {
                SearchV2Activity.startActivity(this@AreaActivity, SearchAreaInfo(areaId, areaInitInfo.name))
            } else {
                SearchActivity.startActivity(this, areaId, areaInitInfo.name)
            }
        }
        viewModel.finishEvent.observe(this) {
            finish()
        }

        viewModel.marketingArea.observe(this) {
            // Logs the area page view for each marketing-area emission, with the ids converted to
            // Double for the analytics logger. The continent and area names also go to Airbridge.
            AnalyticsLoggerProvider.get().logAreaPage(
                it.areaId.toDouble(),
                it.areaName,
                it.continentId.toDouble(),
                it.continentName,
                it.countryId.toDouble(),
                it.countryName
            )

            Airbridge.trackEvent("waug_area_page_viewed", it.continentName, it.areaName)
        }

        viewModel.loading.observe(this) {
            ProgressBarUtil.setVisible(binding.k, it)
        }
        // Called after every observer is attached, so the first parameters, loading state and
        // errors all reach registered observers.
        viewModel.init(this, intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_common, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The search menu item reuses the back event, so it opens the same search screen as the
        // button. The call to super still runs for every item, home-as-up included.
        if (item.itemId == R.id.action_search) {
            viewModel.backEvent.call()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        // area_exit pairs with area_enter in onResume, so a visit that goes to the background and
        // comes back logs several pairs.
        FBSendEvent.getInstance().sendEvent(
            "area_exit", bundleOf(
                "area_idx" to areaId,
            )
        )
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance().sendEvent(
            "area_enter", bundleOf(
                "area_idx" to areaId,
            )
        )
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // Any result other than RESULT_CANCELED requests the area detail again. A cancelled
        // sign-in, started from the adapter's sign-in callback, leaves the screen as it is.
        if (result.resultCode != Activity.RESULT_CANCELED) {
            viewModel.requestAreaDetail2(areaId)
        }
    }
}
