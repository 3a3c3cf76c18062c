package kr.co.belrato.waug.list.delegates

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.waug.list.delegates.shared.BannersListDelegate
import viewholder.BindingViewHolder
import databinding.DelegateBannerListBinding

/**
 * A row of small banners swiped sideways, [topMarginDp] below the row above it, with the banners
 * inset by [screenPaddingDp] from both screen edges. A tapped coupon banner hands its code to
 * [onCouponDownload]; every tapped banner is reported to [onClickBanner] with its title and link.
 */
class BannerListDelegate(
    private val screenPaddingDp: Float,
    topMarginDp: Float,
    onCouponDownload: (String) -> Unit,
    onClickBanner: (String, String) -> Unit
) : BannersListDelegate(false, topMarginDp, 0f, onCouponDownload, onClickBanner) {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val holder = super.onCreateViewHolder(parent)
        ((holder as? BindingViewHolder<*>)?.binding as? DelegateBannerListBinding)?.recyclerView?.let {
            val padding = getDpToPixel(screenPaddingDp)
            it.setPadding(padding, it.paddingTop, padding, it.paddingBottom)
        }
        return holder
    }
}
