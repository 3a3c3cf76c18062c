/*
 * Shows one travel product: it resolves the product id from a deep link or from extras, draws a
 * quick header from any preview model passed in, and asks the view model for the full detail.
 * Observers on the view model's LiveData fill the page, show coupon and comment results, and route
 * errors, hiding the progress dialog that onCreate shows. A scroll listener slides the toolbar
 * away, and it switches the toolbar and bottom bar between dark and light themes. Those switches
 * are tracked in currentThemeToolbar, currentThemeBottomBar and isCollapsed, which setWishedIcon
 * and the theme methods read. SharedEnterListener delays the first request until a shared-element
 * enter transition ends.
 */
package kr.co.belrato.waug.goods

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.NestedScrollView
import adapters.CategoryListAdapter
import adapters.GoodDetailImageListAdapter
import com.appsflyer.AppsFlyerLib
import com.google.gson.Gson
import databinding.GoodDetailBinding
import databinding.TaxonomyItemBinding
import errorhandling.RetrofitErrorHandler
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.abs
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.R
import kr.co.belrato.waug.area.AreaActivity
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.contents.ContentsGenerator
import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.model.internal.goods.detail.InGoodDetailModel
import kr.co.belrato.waug.reserve.ReserveActivity
import kr.co.belrato.waug.util.AlertUtil
import kr.co.belrato.waug.util.CurrencyHelper as CurrencyCodeProvider
import kr.co.belrato.waug.util.DeepLinkUtils
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.waug.util.LoginPreferences
import kr.co.belrato.waug.util.Util
import kr.co.belrato.waug.util.clicksDelay
import kr.co.belrato.waug.util.getModel
import kr.co.belrato.waug.viewModels.goods.GoodDetailViewModel
import com.facebook.appevents.AppEventsLogger

class GoodDetailActivity : BaseActivity() {

    companion object {

        /**
         * Extra key for the product id; onCreate reads it with a default of 0, and 0 makes the
         * activity finish.
         */
        const val ARGUMENT_IDX = "goodsIdx"

        /**
         * Theme states for the toolbar and bottom bar. For the toolbar, DARK means a transparent
         * bar with white icons over the header image. For the bottom bar, DARK means a black
         * background with white text.
         */
        const val TYPE_DARK = 0
        const val TYPE_LIGHT = 1

        /**
         * Builds the launch intent. The optional preview model travels as a Gson JSON string under
         * "goodModel", so onCreate can fill the header before the network reply arrives.
         */
        fun start(activity: Activity, id: Long, model: InGoodModel?) {
            val intent = Intent(activity, GoodDetailActivity::class.java).apply {
                putExtra(ARGUMENT_IDX, id)
                model?.let {
                    putExtra("goodModel", Gson().toJson(it))
                }
            }

            activity.startActivity(intent)
        }
    }

    /**
     * Menu items are only known after onCreateOptionsMenu runs, so every icon update goes through
     * these nullable references and does nothing before then.
     */
    private var shareMenuItem: MenuItem? = null

    private var wishListMenuItem: MenuItem? = null

    private val viewModel by viewModels<GoodDetailViewModel>()

    /**
     * Public because SharedEnterListener reads it to request the detail once the transition ends.
     */
    var goodId = 0L

    private lateinit var binding: GoodDetailBinding

    /**
     * Builds the content sections below the header. Its reviewView and getViews() are read again
     * by the scroll listener, so the same instance has to live as long as the page.
     */
    private var generator = ContentsGenerator()

    /**
     * Filled first from the preview model and then from the loaded detail. setRequiredView reads
     * both, so they must be assigned before it is called.
     */
    private var goodTitle = ""
    private var goodImage = ""

    /**
     * True once the scroll offset passes the height of layoutMain. It picks dark icons on a white
     * toolbar instead of white icons on a transparent one.
     */
    private var isCollapsed = false

    private var isWished = false

    /**
     * Set after the first call to setRequiredView, so the header image is loaded from the preview
     * model once and is not reloaded when the full detail arrives.
     */
    private var isLoadGoodImage = false

    /**
     * Current theme of each bar. The scroll listener compares against these so a theme animation
     * runs only when the state actually changes, not on every scroll event.
     */
    private var currentThemeToolbar = TYPE_DARK

    private var currentThemeBottomBar = TYPE_DARK

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GoodDetailBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }

        setViewModel(viewModel)

        with(binding) {
            setSupportActionBar(toolbar)

            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
            }

            var goodModel: InGoodModel? = null

            // A deep link carries the id in its URI path. A normal launch carries it as a long
            // extra, and only a normal launch can also carry a preview model.
            goodId = if (Intent.ACTION_VIEW == intent.action) {
                val uri = intent.data ?: run {
                    finish()
                    return
                }
                DeepLinkUtils.getPathSegmentToId(this@GoodDetailActivity, uri, "good_idx")
            } else {
                val idExtra = intent.getLongExtra(ARGUMENT_IDX, 0)

                if (intent.hasExtra("goodModel")) {
                    goodModel = intent.getModel("goodModel", InGoodModel::class.java)
                }
                idExtra
            }

            // Covers a missing extra (default 0) and a deep link that yields 0. Without a usable
            // id the screen has nothing to load.
            if (goodId == 0L) {
                finish()
                return
            }

            // Preview data lets the title, price and header image show at once. The detail
            // observer overwrites these fields later.
            goodModel?.apply {
                goodTitle = goodsName
                goodImage = titleImage
                this@GoodDetailActivity.isWished = isWished

                setRequiredView(this)
            }

            // The image adapter has to be set before any detail arrives, because setDetailView
            // casts recyclerViewGoodImage.adapter to GoodDetailImageListAdapter.
            viewModel.run {
                recyclerViewGoodImage.adapter =
                    GoodDetailImageListAdapter(this@GoodDetailActivity, recyclerViewGoodImage)

                // First full load. It installs the scroll listener with this detail model,
                // replaces the preview fields, fills the page, stores the last viewed id, sends
                // the analytics events and hides the progress dialog.
                goodDetailInfoLiveData.observe(this@GoodDetailActivity) { goodInfo ->
                    val model = goodInfo.goodDetail

                    setScrollView(model)

                    goodTitle = model.goodsBaseTranslation.goodsName
                    // Falls back to an empty path when the product has no images.
                    goodImage = model.goodImages.let {
                        if (it.isNotEmpty()) {
                            it[0].filePath
                        } else {
                            ""
                        }
                    }
                    isWished = model.isWished

                    setRequiredView(model)
                    setDetailView(goodInfo)

                    LoginPreferences.getInstance(applicationContext).setLastGoodId(goodId)

                    sendDetailTransaction(model)

                    AlertUtil.hideProgress()
                }

                // Later refreshes, such as after a wishlist or comment-like change, only redraw
                // the detail part. They do not reinstall the scroll listener or resend the
                // analytics events.
                updatedGoodDetailInfoLiveData.observe(this@GoodDetailActivity) {
                    setDetailView(it)

                    AlertUtil.hideProgress()
                }

                downloadCouponResponseLiveData.observe(this@GoodDetailActivity) {
                    // The server message holds the two-character sequence backslash-n, which is
                    // turned into real line breaks for the alert.
                    it?.let { model ->
                        AlertUtil.alert(this@GoodDetailActivity, model.message.replace("\\n", "\n"))
                    }
                }

                reportCommentLiveData.observe(this@GoodDetailActivity) {
                    AlertUtil.toast(this@GoodDetailActivity, R.string.msg_success_to_report)
                }

                // A blocked comment needs the whole page reloaded so that the comment disappears.
                // The progress dialog shown by the block callback is hidden by the detail
                // observer.
                blockCommentLiveData.observe(this@GoodDetailActivity) {
                    requestGoodDetail(goodId)
                }

                goodErrorResponseLiveData.observe(this@GoodDetailActivity) {
                    if (it.statusCode == 400) {
                        // For this code the error message is parsed as an area id. If the message
                        // does not parse, the result is 0 and the screen just closes. Otherwise,
                        // for example with a message of "42", AreaActivity opens for area 42
                        // before the screen closes.
                        if (it.error.errorCode == "116") {
                            AlertUtil.toast(this@GoodDetailActivity, R.string.goods_not_sell)
                            val message = try {
                                it.error.message.toLong()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                0L
                            }

                            if (message == 0L) {
                                finish()
                            } else {
                                AreaActivity.start(this@GoodDetailActivity, message)
                                finish()
                            }
                        } else if (it.error.errorCode == "103") {
                            AlertUtil.toast(this@GoodDetailActivity, R.string.goods_not_sell)
                            finish()
                        } else {
                            // Any other 400 error, like every non-400 status below, goes to the
                            // shared handler with goods_not_sell as the fallback text.
                            RetrofitErrorHandler.getInstance().responseError(
                                this@GoodDetailActivity,
                                it.statusCode,
                                it.message,
                                R.string.goods_not_sell
                            )
                        }
                    } else {
                        RetrofitErrorHandler.getInstance().responseError(
                            this@GoodDetailActivity,
                            it.statusCode,
                            it.message,
                            R.string.goods_not_sell
                        )
                    }

                    AlertUtil.hideProgress()
                }

                internalErrorResponseLiveData.observe(this@GoodDetailActivity) {
                    RetrofitErrorHandler.getInstance().responseInternalError(
                        this@GoodDetailActivity,
                        it.statusCode,
                        it.message
                    )

                    AlertUtil.hideProgress()
                }
            }

            // Shown before any request. Each observer above hides it again.
            AlertUtil.showProgress(this@GoodDetailActivity)

            // When the screen was opened with a shared-element transition, the request waits until
            // the transition ends, so the layout does not change while the transition is
            // animating.
            if (intent.getBooleanExtra("transition", false)) {
                window.sharedElementEnterTransition.addListener(
                    SharedEnterListener(
                        viewModel,
                        this@GoodDetailActivity
                    )
                )
            } else {
                viewModel.requestGoodDetail(goodId)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_good_detail, menu)
        wishListMenuItem = menu.findItem(R.id.action_wishlist)
        shareMenuItem = menu.findItem(R.id.action_share)
        // isWished and isCollapsed may already be set from the preview model, so the icon must
        // match them as soon as the item exists.
        setWishedIcon()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finishAfterTransition()
            }
            R.id.action_wishlist -> {
                clickedWishList()
            }
            R.id.action_share -> {
                clickedShare()
            }
        }

        // Returns true for every item, including ids that are not handled here.
        return true
    }

    /**
     * The toggle runs inside the lambda passed to checkSignIn. The icon flips before the server
     * call, so the UI shows the new state at once, and the same new value chooses between add and
     * remove and sets the analytics event.
     */
    private fun clickedWishList() {
        checkSignIn({
            isWished = !isWished
            setWishedIcon()

            if (isWished) {
                viewModel.addWishList(goodId)
            } else {
                viewModel.removeWishList(goodId)
            }

            sendWishListEvent(isWished)
        })
    }

    private fun clickedShare() {
        // The link path uses the device's language code, so with a Korean locale and id 123 it
        // ends in /ko/goods/123.
        val url =
            "https://m.travel.example/${Locale.getDefault().language}/goods/$goodId"

        val share = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
        }

        startActivity(Intent.createChooser(share, getString(R.string.term_share)))

        FBSendEvent.getInstance().sendEvent("good_detail_share_click")
    }

    /**
     * Installs the single scroll listener. The two locals live in its closure and keep the toolbar
     * offset across scroll events. The model is captured only for the collapsed toolbar title.
     */
    private fun setScrollView(model: InGoodDetailModel) {
        var toolbarTranslationY = 0
        var preTranslationY = toolbarTranslationY

        binding.run {
            scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                val halfRef = (imgBackground.height - toolbar.height - Util.dpToPixel(this@GoodDetailActivity, 15f))

                // Past the threshold the toolbar follows the scroll. Scrolling down 40px moves it
                // up 40px, clamped at minus its own height (fully hidden). Scrolling up brings it
                // back, clamped at 0. Before the threshold it is always fully shown.
                if (scrollY >= halfRef) {
                    if (scrollY > oldScrollY) {
                        toolbarTranslationY -= (scrollY - oldScrollY)

                        if (abs(toolbarTranslationY) > toolbar.height) {
                            toolbarTranslationY = toolbar.height.times(-1)
                        }
                    } else if (scrollY < oldScrollY) {
                        toolbarTranslationY += (oldScrollY - scrollY)

                        if (toolbarTranslationY > 0) {
                            toolbarTranslationY = 0
                        }
                    }
                } else {
                    toolbarTranslationY = 0
                }

                // Each scroll event animates from the last applied offset to the new one.
                // preTranslationY is then updated, so the next animation starts where this one
                // ends.
                ObjectAnimator.ofFloat(
                    toolbar,
                    "translationY",
                    preTranslationY.toFloat(),
                    toolbarTranslationY.toFloat()
                )
                    .start()

                preTranslationY = toolbarTranslationY

                isCollapsed = layoutMain.height < scrollY

                // The toolbar theme changes only when isCollapsed crosses its boundary, in either
                // direction.
                currentThemeToolbar?.let {
                    if (it == TYPE_DARK && isCollapsed) {
                        currentThemeToolbar = TYPE_LIGHT
                        changeThemeToolbar(model)
                    } else if (it == TYPE_LIGHT && !isCollapsed) {
                        currentThemeToolbar = TYPE_DARK
                        changeThemeToolbar(model)
                    }
                }

                // When the whole header fits in the viewport, the bottom bar turns light as soon
                // as the page scrolls at all. Otherwise it turns light only after scrolling past
                // the part of the header below the viewport. For example, with layoutMain 2000px
                // and scrollView 1600px it turns light past scrollY 400.
                if (scrollView.height > layoutMain.height) {
                    if (scrollY == 0) {
                        currentThemeBottomBar?.let {
                            if (it == TYPE_LIGHT) {
                                currentThemeBottomBar = TYPE_DARK
                                changeThemeBottomBar()
                            }
                        }
                    } else {
                        currentThemeBottomBar?.let {
                            if (it == TYPE_DARK) {
                                currentThemeBottomBar = TYPE_LIGHT
                                changeThemeBottomBar()
                            }
                        }
                    }
                } else {
                    if (layoutMain.height.minus(scrollView.height) < scrollY) {
                        currentThemeBottomBar?.let {
                            if (it == TYPE_DARK) {
                                currentThemeBottomBar = TYPE_LIGHT
                                changeThemeBottomBar()
                            }
                        }
                    } else {
                        currentThemeBottomBar?.let {
                            if (it == TYPE_LIGHT) {
                                currentThemeBottomBar = TYPE_DARK
                                changeThemeBottomBar()
                            }
                        }
                    }
                }

                // Starts the review animation once the bottom of the generated content comes into
                // view: the summed heights of the generator's views plus layoutMain, minus the
                // viewport height. isAnimated keeps it to a single run.
                generator.reviewView?.let {
                    if (!it.isAnimated) {
                        var contentsHeight = 0
                        generator.getViews().forEach { view ->
                            contentsHeight += view.height
                        }

                        if (scrollY > (contentsHeight
                                    + layoutMain.height
                                    - scrollView.height)
                        ) {
                            it.animate(this@GoodDetailActivity)
                        }
                    }
                }
            })
        }
    }

    /**
     * Picks one of four heart icons. On the collapsed white toolbar it uses the dark versions, and
     * over the header image it uses the white versions. In both cases the wished state chooses
     * active or default.
     */
    private fun setWishedIcon() {
        wishListMenuItem?.setIcon(
            ContextCompat.getDrawable(
                this,
                if (isCollapsed) {
                    if (isWished) {
                        R.drawable.ic_heart_active
                    } else {
                        R.drawable.ic_heart_default
                    }
                } else {
                    if (isWished) {
                        R.drawable.ic_heart_active_white
                    } else {
                        R.drawable.ic_heart_default_white
                    }
                }
            )
        )
    }

    /**
     * Applies the toolbar theme from isCollapsed. It must be called after isCollapsed is updated.
     * The title shows only when collapsed, because the name is already shown in the header while
     * expanded.
     */
    private fun changeThemeToolbar(model: InGoodDetailModel) {
        binding.run {
            supportActionBar?.apply {
                title = if (isCollapsed) model.goodsBaseTranslation.goodsName else ""

                setHomeAsUpIndicator(
                    if (isCollapsed) {
                        R.drawable.ic_back_btn
                    } else {
                        R.drawable.ic_back_btn_white
                    }
                )
            }

            setWishedIcon()

            shareMenuItem?.setIcon(
                ContextCompat.getDrawable(
                    this@GoodDetailActivity,
                    if (isCollapsed) {
                        R.drawable.ic_share_black
                    } else {
                        R.drawable.ic_share_white
                    }
                )
            )

            toolbar.run {
                elevation = if (isCollapsed) {
                    Util.dpToPixel(this@GoodDetailActivity, 4f)
                } else {
                    0f
                }

                setBackgroundColor(if (isCollapsed) Color.WHITE else Color.TRANSPARENT)
            }
        }
    }

    /**
     * Animates each bottom-bar element toward the current theme. Every animation starts from the
     * opposite theme's color, so it assumes the bar was showing the other theme.
     */
    private fun changeThemeBottomBar() {
        binding.run {
            layoutConfirm.applyThemeBackground(currentThemeBottomBar == TYPE_DARK)
            textDiscount.applyThemeDiscount(
                this@GoodDetailActivity,
                currentThemeBottomBar == TYPE_DARK
            )
            textPrice.applyTheme(currentThemeBottomBar == TYPE_DARK)
            textOriginalPrice.applyThemeOriginalPrice(
                this@GoodDetailActivity,
                currentThemeBottomBar == TYPE_DARK
            )
            txtGoodRateAvg.applyTheme(currentThemeBottomBar == TYPE_DARK)

            ImageViewCompat.setImageTintList(
                imgTooltip,
                ColorStateList.valueOf(
                    if (currentThemeBottomBar == TYPE_DARK) {
                        Color.WHITE
                    } else {
                        Color.BLACK
                    }
                )
            )

            // A disabled reserve button keeps the grey style set in setDetailView. Only the
            // enabled style depends on the theme.
            btnReserve.takeIf { it.isEnabled }?.run {
                setBackgroundResource(
                    if (currentThemeBottomBar == TYPE_DARK) {
                        R.drawable.ripple_bg_rounded_4dp
                    } else {
                        R.drawable.ripple_bg_btn_submit_enable
                    }
                )

                setTextColor(
                    if (currentThemeBottomBar == TYPE_DARK) {
                        Color.BLACK
                    } else {
                        Color.WHITE
                    }
                )
            }
        }
    }

    /**
     * Animates the background over 250ms between black and white. The isDark argument chooses the
     * end color, and the start color is always the other one.
     */
    private fun View.applyThemeBackground(isDark: Boolean) {
        val from = if (isDark) Color.WHITE else Color.BLACK
        val to = if (isDark) Color.BLACK else Color.WHITE

        ValueAnimator.ofObject(ArgbEvaluator(), from, to).apply {
            duration = 250

            addUpdateListener {
                setBackgroundColor(it.animatedValue as Int)
            }

            start()
        }
    }

    /**
     * Discount text is lipstick on the light bar and white on the dark bar.
     */
    private fun TextView.applyThemeDiscount(activity: Activity, isDark: Boolean) {
        val fromDiscount = if (isDark) ContextCompat.getColor(
            activity,
            R.color.lipstick
        ) else Color.WHITE
        val toDiscount = if (isDark) Color.WHITE else ContextCompat.getColor(
            activity,
            R.color.lipstick
        )
        changeTextColor(fromDiscount, toDiscount)
    }

    private fun TextView.applyThemeOriginalPrice(activity: Activity, isDark: Boolean) {
        val fromOriginalPrice =
            if (isDark) ContextCompat.getColor(activity, R.color.pinkish_grey) else Color.WHITE
        val toOriginalPrice =
            if (isDark) Color.WHITE else ContextCompat.getColor(activity, R.color.pinkish_grey)
        changeTextColor(fromOriginalPrice, toOriginalPrice)
    }

    /**
     * Plain black/white swap used for the price and the rating average.
     */
    private fun TextView.applyTheme(isDarkTheme: Boolean) {
        val fromPrice = if (isDarkTheme) Color.BLACK else Color.WHITE
        val toPrice = if (isDarkTheme) Color.WHITE else Color.BLACK
        changeTextColor(fromPrice, toPrice)
    }

    /**
     * Shared 250ms color animation for every text element on the bottom bar, so all of them change
     * in step with applyThemeBackground.
     */
    private fun TextView.changeTextColor(
        from: Int,
        to: Int
    ) {
        ValueAnimator.ofObject(ArgbEvaluator(), from, to).apply {
            duration = 250

            addUpdateListener {
                setTextColor(it.animatedValue as Int)
            }

            start()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setDetailView(goodInfo: GoodDetailViewModel.GoodDetailInfo) {
        binding.run {
            with(goodInfo.goodDetail) {
                val adapter = recyclerViewGoodImage.adapter as GoodDetailImageListAdapter

                adapter.run {
                    val list = arrayListOf<String>()

                    goodImages.forEach {
                        list.add(it.filePath)
                    }

                    setItems(
                        list,
                        isShowWaugBadge,
                        youtubeId = videoUrl
                    )
                }

                // Tapping the main image opens the full-screen list built from the same file paths
                // as the pager.
                imgMain.run {
                    visibility = if (goodImages.isEmpty()) View.GONE else View.VISIBLE

                    clicksDelay().subscribe {
                        val imageUrls = arrayListOf<String>()

                        goodImages.forEach {
                            imageUrls.add(it.filePath)
                        }

                        GoodImageListActivity.start(
                            this@GoodDetailActivity,
                            imageUrls
                        )
                    }
                }

                // Only a discount that has a tooltip makes the discount row clickable. The tooltip
                // stays open until btnCloseTooltip, wired in setRequiredView, hides it.
                if (discountText.isNotEmpty()) {
                    layoutDiscount.visibility = View.VISIBLE
                    textDiscount.text = discountText

                    if (tooltip) {
                        imgTooltip.visibility = View.VISIBLE

                        layoutDiscount.setOnClickListener {
                            layoutTooltip.visibility = View.VISIBLE

                            FBSendEvent.getInstance()
                                .sendEvent("good_detail_coupon_info_click")
                        }
                    }
                }

                // The set is cloned before the visibility changes below. The area and category
                // visibility must therefore also be written into the set, or applyTo would restore
                // the cloned values. Applying it under beginDelayedTransition animates the change.
                val set = ConstraintSet().apply {
                    clone(layoutMain)
                }

                textArea.apply {
                    text = goodsArea.areaName
                    // Dims the label while pressed and restores it on release or cancel. Returning
                    // false lets the click handler below still receive the event.
                    setOnTouchListener { view, event ->
                        alpha = when (event.action) {
                            MotionEvent.ACTION_DOWN -> 0.5f
                            MotionEvent.ACTION_UP,
                            MotionEvent.ACTION_CANCEL -> 1f
                            else -> 0.5f
                        }
                        false
                    }

                    clicksDelay().subscribe {
                        AreaActivity.start(this@GoodDetailActivity, goodsArea.areaId)

                        FBSendEvent.getInstance().sendEvent(
                            "good_detail_area_click",
                            bundleOf("area_idx" to goodsArea.areaId)
                        )
                    }

                    set.setVisibility(id, View.VISIBLE)
                }

                recyclerCategory.apply {
                    if (categories.isEmpty()) {
                        visibility = View.GONE
                    } else {
                        val adapter = CategoryListAdapter(
                            this@GoodDetailActivity,
                            goodsArea.areaId
                        ) { goodId, categoryId ->
                            FBSendEvent.getInstance().sendEvent(
                                "good_detail_category_click", bundleOf(
                                    "area_idx" to goodId,
                                    "category_idx" to categoryId
                                )
                            )
                        }
                        adapter.putItems(categories)
                        this.adapter = adapter
                    }

                    set.setVisibility(id, if (categories.isEmpty()) View.GONE else View.VISIBLE)
                }

                TransitionManager.beginDelayedTransition(layoutMain, AutoTransition())
                set.applyTo(layoutMain)

                // Height is reset to wrap_content and old rows are removed, so a second call
                // rebuilds the list and does not append duplicates.
                layoutTaxonomy.run {
                    layoutParams = layoutParams.apply {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }

                    removeAllViews()

                    taxonomies.forEach {
                        // Inflated with the container as parent only for layout params, and not
                        // attached, because addView adds it below.
                        val itemBinding = TaxonomyItemBinding.inflate(
                            LayoutInflater.from(this@GoodDetailActivity),
                            binding.layoutTaxonomy,
                            false
                        )

                        with(itemBinding) {
                            // An item without an icon keeps the icon from the layout.
                            it.taxonomyIcon?.let { taxonomyIcon ->
                                imgIcon.setImageResource(taxonomyIcon)
                            }
                            textValue.text = it.value
                        }

                        addView(itemBinding.root)
                    }
                }

                // The coupon block appears only when the coupon has a non-empty code, since that
                // code is what CouponDownloadActivity receives.
                couponPrice?.let {
                    if (it.code.isNotEmpty()) {
                        layoutCoupon.visibility = View.VISIBLE
                        textCouponOff.text =
                            getString(R.string.good_detail_coupon_off, it.priceContent)
                        textCouponTitle.text = it.title
                        textCouponDate.text = it.endDateContent(this@GoodDetailActivity)

                        layoutCoupon.clicksDelay().subscribe { _ ->
                            checkSignIn({
                                CouponDownloadActivity.start(this@GoodDetailActivity, it.code)
                                FBSendEvent.getInstance()
                                    .sendEvent("good_detail_coupon_click")
                            })
                        }
                    }
                }

                generator.run {
                    // The generator draws the content sections. User actions inside them come back
                    // through these callbacks to the view model, whose LiveData then updates this
                    // screen.
                    generate(
                        this@GoodDetailActivity,
                        layoutContent,
                        goodInfo,
                        onClickSubTitle = {
                            Util.addToClipboard(this@GoodDetailActivity, it)
                        },
                        onClickedTapReview = {
                            startSignIn()
                        },
                        onClickedWishListMap = { model, isWished ->
                            viewModel.requestWishListByGoods(this@GoodDetailActivity, model, isWished)
                        },
                        onClickedCommentLike = { model ->
                            viewModel.requestCommentLikes(goodInfo.goodDetail.goodsId, model)
                        },
                        onClickedReportComment = {
                            viewModel.requestReportComment(it)
                        },
                        onClickedBlockComment = {
                            AlertUtil.showProgress(this@GoodDetailActivity)
                            viewModel.requestBlindComment(it)
                        }
                    )
                }

                if (goodInfo.isSatisfiedViewVisible) {
                    textSatisfiedUsers.text = getString(
                        R.string.good_detail_satisfied_users,
                        goodInfo.fiveRatingCount
                    )

                    // Uses its own constraint set on layoutConfirm, so the satisfied-users line
                    // appears with an animated layout change.
                    ConstraintSet().apply {
                        clone(layoutConfirm)
                        setVisibility(textSatisfiedUsers.id, View.VISIBLE)
                        TransitionManager.beginDelayedTransition(
                            layoutMain,
                            AutoTransition()
                        )
                        applyTo(layoutConfirm)
                    }
                }

                btnReserve.apply {
                    // Reservation is possible only when the product is not marked coming soon and
                    // has at least one option. Otherwise the button is grey with the prepare-sale
                    // text.
                    isEnabled =
                        !(this@with.isComingSoon || goodInfo.goodOptions.isEmpty())

                    if (isEnabled) {
                        setText(R.string.goods_reserve)

                        // Matches the bottom bar's current theme, the same way
                        // changeThemeBottomBar does, because the theme may already be light when
                        // the detail arrives.
                        setBackgroundResource(
                            if (currentThemeBottomBar == TYPE_DARK) {
                                R.drawable.ripple_bg_rounded_4dp
                            } else {
                                R.drawable.ripple_bg_btn_submit_enable
                            }
                        )

                        setTextColor(
                            if (currentThemeBottomBar == TYPE_DARK) {
                                Color.BLACK
                            } else {
                                Color.WHITE
                            }
                        )

                        clicksDelay().subscribe {
                            ReserveActivity.start(this@GoodDetailActivity, goodId)

                            FBSendEvent.getInstance()
                                .sendEvent("good_detail_reservation_click")
                        }
                    } else {
                        setText(R.string.goods_prepare_sale)
                        setBackgroundResource(R.drawable.bg_rounded_4dp_warm_grey)
                        setTextColor(Color.WHITE)
                    }
                }.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Draws the header and price parts that both the preview model and the loaded detail provide.
     * It reads goodTitle and goodImage from the fields, not from the model.
     */
    private fun setRequiredView(model: InGoodModel) {
        binding.run {
            setWishedIcon()

            labelDirectBooking.visibility =
                if (model.isDirectBooking) View.VISIBLE else View.GONE

            textGoodsName.text = goodTitle

            textAvailable.text = model.getAvailableText(this@GoodDetailActivity)

            // Only the first call loads the header image, which is normally from the preview
            // model. A later call with the full detail keeps the same image even if the detail's
            // first image differs.
            imgBackground.let {
                if (!isLoadGoodImage) {
                    ImageLoader.loadImage(
                        applicationContext,
                        goodImage,
                        it,
                        false,
                        true
                    )
                }

                isLoadGoodImage = true
            }

            layoutWaugBadge.visibility = if (model.isShowWaugBadge) View.VISIBLE else View.GONE

            imgWaugBadge.run {
                visibility = if (model.isShowWaugBadge) View.VISIBLE else View.GONE

                if (model.isShowWaugBadge) {
                    ImageLoader.loadImage(
                        applicationContext,
                        model.waugBadgeImage,
                        this,
                        false,
                        false
                    )
                }
            }

            if (model.hasYoutubeId()) {
                imgYoutube.visibility = View.VISIBLE

                imgYoutube.clicksDelay().subscribe {
                    Util.startYoutube(this@GoodDetailActivity, model.videoUrl)
                }
            } else {
                imgYoutube.visibility = View.GONE
            }

            textOriginalPrice.run {
                // A zero original price is made invisible rather than gone, so the layout keeps
                // its space. A non-zero price is shown struck through.
                if (model.goodsOriginPrice == 0.0) {
                    visibility = View.INVISIBLE
                } else {
                    visibility = View.VISIBLE
                    text = model.goodsOriginPriceContent
                    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
            }

            textPrice.text = model.goodsSalePriceContent

            ratingBar.rating = model.rateAvg

            txtGoodRateAvg.run {
                // A zero average hides the number. Otherwise it is shown with one decimal, so 4.0
                // becomes "4.0" and 3.67 becomes "3.7".
                if (model.rateAvg == 0f) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = DecimalFormat("##.0").format(model.rateAvg)
                }
            }

            btnCloseTooltip.setOnClickListener {
                layoutTooltip.visibility = View.GONE
            }
        }
    }

    /**
     * Reloads the detail after sign-in so that user-specific fields, such as isWished, come from
     * the server. A canceled sign-in changes nothing.
     */
    override fun onSuccessToSignIn(result: ActivityResult) {
        if (result.resultCode != RESULT_CANCELED) {
            viewModel.requestGoodDetail(goodId)
        }
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance().sendEvent("good_detail_enter")
    }

    /**
     * The exit event is sent before super.onPause, matching the enter event sent after
     * super.onResume.
     */
    override fun onPause() {
        FBSendEvent.getInstance().sendEvent("good_detail_exit")
        super.onPause()
    }

    /**
     * Sends one content-view event to Facebook and one to AppsFlyer for the loaded product. It
     * runs only from the first-load observer, not on updates.
     */
    private fun sendDetailTransaction(model: InGoodDetailModel) {
        //Facebook
        AppEventsLogger.newLogger(applicationContext).logEvent(
            "fb_mobile_content_view",
            bundleOf(
                "fb_content_id" to model.goodsId.toString(),
                "fb_content_type" to "product",
                "fb_currency" to model.currency
            )
        )

        //AppsFlyer
        val afMap = mapOf(
            "af_area_id" to model.goodsArea.areaId,
            "af_area" to model.goodsArea.areaName,
            "af_content_id" to model.goodsId.toString(),
            "af_content" to model.goodsBaseTranslation.goodsName
        )
        AppsFlyerLib.getInstance().logEvent(
            applicationContext, "af_view_goods_detail", afMap
        )
    }

    /**
     * Reads the detail currently held by the view model, so nothing is sent if the detail has not
     * loaded yet. The AppsFlyer event is sent for both add and remove, but the Firebase event only
     * for an add.
     */
    private fun sendWishListEvent(isWished: Boolean) {
        viewModel.goodDetailInfoLiveData.value?.let { info ->
            info.goodDetail?.let {
                val eventName = if (isWished) "af_add_to_wishlist" else "af_delete_wishlist"
                AppsFlyerLib.getInstance().logEvent(
                    this, eventName, mapOf(
                        "af_content_id" to it.goodsId.toString(),
                        "af_content" to it.goodsName,
                        "af_price" to it.goodsSalePrice.toString(),
                        "af_currency" to CurrencyCodeProvider.getCode(
                            this@GoodDetailActivity
                        )
                    )
                )

                if (isWished) {
                    FBSendEvent.getInstance().sendEvent(
                        "wish_list_add_good", bundleOf(
                            "good_idx" to it.goodsId
                        )
                    )
                }
            }
        }
    }

}
