/*
 * Shows a theme's detail list and changes its toolbar look as the list scrolls. onCreate takes the
 * theme id from a VIEW deep link or from an extra, and closes the screen if there is none. It then
 * builds the list adapter, whose callbacks open detail, link, coupon or web screens, or pass
 * wish-list toggles to ThemeViewModel. Three LiveData observers fill the list, log the page view
 * and show or hide loading. The scroll listener is only attached between onResume and onPause, and
 * a signed-in result loads the theme again.
 */
package kr.co.belrato.waug.theme

import analytics.AnalyticsHelper
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import co.ab180.airbridge.Airbridge
import dagger.hilt.android.AndroidEntryPoint
import databinding.ThemeDetailBinding
import kr.co.belrato.core.common.utils.getDpToPixelByFloat
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.utils.getId
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.waus.WausAccommodationDetailActivity
import kr.co.belrato.waug.theme.adapters.ThemeDetailListAdapter
import kr.co.belrato.waug.util.LinkUtil
import kr.co.belrato.waug.viewModels.ThemeViewModel
import kr.co.belrato.waug.webview.WebViewActivity
import loading.LoadingHelper

@AndroidEntryPoint(BaseActivity::class)
class ThemeDetailActivity : Hilt_ThemeDetailActivity() {
    companion object {
        const val ARGUMENT_IDX = "themeIdx"

        /**
         * The Intent gets FLAG_ACTIVITY_NEW_TASK, so a Context that is not an Activity can use
         * this to open the screen.
         */
        fun start(context: Context, themeIdx: Long) {
            context.startActivity(Intent(context, ThemeDetailActivity::class.java).apply {
                putExtra(ARGUMENT_IDX, themeIdx)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }

        /**
         * These are the two values of currentThemeToolbar: DARK is the expanded style with a clear
         * background, LIGHT is the collapsed white bar.
         */
        const val TYPE_DARK = 0
        const val TYPE_LIGHT = 1
    }

    private lateinit var binding: ThemeDetailBinding
    private val viewModel: ThemeViewModel by viewModels()

    private var themeId = 0L
    private var themeTitle: String? = null

    /**
     * Holds the style now shown, so changeThemeToolbar runs only when the style changes, not on
     * every scroll event.
     */
    private var currentThemeToolbar = TYPE_DARK
    private var isCollapsed = false
    private val onScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // If there is no layout manager or no child yet, as with an empty list, the scroll
                // event is ignored and the toolbar state stays as it is.
                val layoutManager = recyclerView.layoutManager ?: return
                val view = layoutManager.getChildAt(0) ?: return
                // This is the adapter position of the first attached child. When item 0 has
                // scrolled away and item 1 is the first child, position is 1 and the bar counts as
                // collapsed.
                val position = layoutManager.getPosition(view)

                // Switch the toolbar style only when the collapsed state actually changes
                isCollapsed = position != 0
                if (currentThemeToolbar == TYPE_DARK && isCollapsed) {
                    currentThemeToolbar = TYPE_LIGHT
                    changeThemeToolbar()
                } else if (currentThemeToolbar == TYPE_LIGHT && !isCollapsed) {
                    currentThemeToolbar = TYPE_DARK
                    changeThemeToolbar()
                }
            }
        }

    /**
     * It reads isCollapsed, so callers must set that field before the call. The title only shows
     * when collapsed, with an elevation of 4dp turned into pixels.
     */
    private fun changeThemeToolbar() {
        supportActionBar?.setHomeAsUpIndicator(
            if (isCollapsed) DrawableRes2.iconCollapsed else DrawableRes2.iconExpanded
        )

        binding.titleView.text = if (isCollapsed) themeTitle else ""

        binding.toolbarBackground.apply {
            elevation = if (isCollapsed) getDpToPixelByFloat(4f) else 0f
            setBackgroundColor(if (isCollapsed) Color.WHITE else Color.TRANSPARENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ThemeDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // A deep link carries the id in its Uri under "theme_idx", and a link with no data closes
        // the screen at once. Any other launch reads the extra, which is 0 when it is missing.
        themeId = when (intent.action) {
            Intent.ACTION_VIEW -> {
                val uri = intent.data ?: run {
                    finish()
                    return
                }
                uri.getId(this, "theme_idx")
            }
            else -> {
                intent.getLongExtra(ARGUMENT_IDX, 0L)
            }
        }
        // An id of 0 means no theme. Returning here skips building the adapter, the observers and
        // the request, so a closing screen loads nothing.
        if (themeId == 0L) {
            finish()
            return
        }

        binding.recyclerView.apply {
            // Each click callback only starts another screen or passes work to the view model.
            // Wish-list changes go through ThemeViewModel instead of the adapter.
            adapter = ThemeDetailListAdapter(
                recyclerView = this,
                onClickGoods = { goods ->
                    GoodsDetailActivity.start(
                        context = this@ThemeDetailActivity,
                        goodsIdx = goods.goodsId,
                        goodsDto = goods
                    )
                    FBSendEvent.getInstance().sendEvent(
                        "theme_good_click",
                        bundleOf("good_idx" to goods.goodsId)
                    )
                },
                onClickAccommodation = { accommodation ->
                    WausAccommodationDetailActivity.startActivity(
                        this@ThemeDetailActivity,
                        WausFilterModel(),
                        accommodation
                    )
                },
                onRequestSignIn = {
                    startSignIn()
                },
                onClickMore = { url ->
                    LinkUtil.handleUriLink(
                        context = binding.root.context,
                        uri = Uri.parse(url),
                        callback = object : LinkUtil.UriLinkCallback() {
                            // A link with a coupon code opens the coupon download screen instead
                            // of a web page.
                            override fun onCouponCode(code: String) {
                                CouponDownloadActivity.start(binding.root.context, code)
                            }

                            // Any URL that LinkUtil does not handle itself opens in the in-app
                            // WebViewActivity.
                            override fun onUnhandledUrl(unhandledUrl: String) {
                                WebViewActivity.startActivity(binding.root.context, unhandledUrl)
                            }
                        })
                },
                onClickWishListGoods = { goods, wished ->
                    viewModel.requestWishListByGoods(goods, wished)
                },
                onClickAccommodationWishList = { accommodationId, wished ->
                    viewModel.requestWishListByAccommodation(accommodationId, wished)
                }
            )
        }

        // The title is stored before the items are added. changeThemeToolbar is not called here,
        // so the new title shows at the next switch to the collapsed style.
        viewModel.themeDetailLiveData.observe(this) { data ->
            themeTitle = data.head
            (binding.recyclerView.adapter as ThemeDetailListAdapter).putItems(this, data)
        }

        // Each page-view event sends the theme id and title to both AnalyticsHelper and Airbridge.
        viewModel.pageView.observe(this) { dto ->
            AnalyticsHelper.getInstance().setThemeInfo(dto.id, dto.title)
            Airbridge.trackEvent(
                "waug_theme_page_viewed",
                dto.title,
                dto.id.toString()
            )
        }

        viewModel.loading.observe(this) { show ->
            if (show) {
                LoadingHelper.show(this)
            } else {
                LoadingHelper.hide()
            }
        }

        // Runs after all observers are registered, so the first results reach the list and the
        // loading view.
        requestThemeDetail()
    }

    override fun onPause() {
        // Removing the listener here and adding it back in onResume keeps one registration, so
        // there are no duplicate toolbar updates after each resume.
        binding.recyclerView.removeOnScrollListener(onScrollListener)
        FBSendEvent.getInstance().sendEvent("theme_enter")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.recyclerView.addOnScrollListener(onScrollListener)
        FBSendEvent.getInstance().sendEvent("theme_enter")
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // A cancelled sign-in changes nothing. Any other result code reloads the theme.
        if (result.resultCode == RESULT_CANCELED) return

        requestThemeDetail()
    }

    /**
     * onCreate and the sign-in result both load through this one method, so both use the same
     * themeId.
     */
    private fun requestThemeDetail() {
        viewModel.requestThemeDetail2(themeId)
    }
}
