package binder

import android.app.Activity
import android.net.Uri
import android.view.View
import databinding.DelegateSectionItemBinding
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.adapter.GoodListHorizontalAdapter
import kr.co.belrato.waug.adapter.WausAccommodationsHorizontalAdapter
import kr.co.belrato.waug.model.internal.banners.InSectionModel
import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.util.LinkUtil
import kr.co.belrato.waug.webview.WebViewActivity

/**
 * Draws an older goods section (title, its goods and its stays, each swiped sideways, and a "more"
 * arrow to the section's link) into a [DelegateSectionItemBinding]. [bind] with the callbacks sets
 * a holder's lists up once; [bindSection] fills them with a section on each bind.
 */
class AreaSectionBinder {

    /**
     * Sets up the goods and stays lists. A goods heart reports to [onClickWishList]; the stay cards
     * send their own wish-list changes, so [onClickAccommodationWishList] is not called by them.
     */
    fun bind(
        activity: Activity,
        binding: DelegateSectionItemBinding,
        onRequestSignIn: () -> Unit,
        onClickWishList: ((Long, Boolean) -> Unit)?,
        onClickAccommodation: (WAccommodationModel) -> Unit,
        onClickAccommodationWishList: ((Long, Boolean) -> Unit)?
    ) {
        binding.goodsRecyclerView.adapter = GoodListHorizontalAdapter(activity, onRequestSignIn, onClickWishList)
        binding.accommodationsRecyclerView.adapter = WausAccommodationsHorizontalAdapter(activity, onRequestSignIn, null, onClickAccommodation)
    }

    /** Shows [section]; a goods tap is told to [onClickGoods] (after the goods page opens). */
    fun bindSection(activity: Activity, binding: DelegateSectionItemBinding, section: InSectionModel, onClickGoods: (InGoodModel) -> Unit) {
        binding.title.text = section.title
        binding.goodsRecyclerView.visibility = if (section.goodCards.isEmpty()) View.GONE else View.VISIBLE
        (binding.goodsRecyclerView.adapter as GoodListHorizontalAdapter).putItems(section.goodCards, onClickGoods)
        binding.accommodationsRecyclerView.visibility = if (section.accommodations.isEmpty()) View.GONE else View.VISIBLE
        (binding.accommodationsRecyclerView.adapter as WausAccommodationsHorizontalAdapter).putItems(section.accommodations)
        binding.btnMore.visibility = if (section.url.isEmpty()) View.GONE else View.VISIBLE
        binding.btnMore.setOnClickListener {
            LinkUtil.handleUriLink(activity, Uri.parse(section.url), object : LinkUtil.UriLinkCallback() {
                override fun onCouponCode(code: String) = CouponDownloadActivity.start(activity, code)

                override fun onUnhandledUrl(url: String) = WebViewActivity.startActivity(activity, url)
            })
        }
    }

    companion object {
        /** The one binder; it holds no state. */
        val instance: AreaSectionBinder by lazy { AreaSectionBinder() }

        /** The same [instance], for callers that ask for it by getter. */
        @JvmName("getSharedInstance")
        fun getInstance(): AreaSectionBinder = instance
    }
}
