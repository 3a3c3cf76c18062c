/*
 * Gives each PlaceholderItem a holder wrapping a plain Space view built in code, with no layout
 * file and no binding.
 */
package kr.co.belrato.waug.main.mypage.coupon.adapters.delegates

import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import couponitems.CouponListItem
import couponitems.PlaceholderItem

/**
 * The used-coupon list's leading placeholder row: an empty row that takes no space.
 */
class MyPageCouponHeaderDelegate : AdapterDelegate<ArrayList<CouponListItem>>() {

    override fun isForViewType(items: ArrayList<CouponListItem>, position: Int): Boolean =
        items[position] is PlaceholderItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(Space(parent.context).apply {
            // Full width but 0 px high, so the placeholder keeps its position in the list while
            // adding nothing to the scroll height.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        }) {}

    /**
     * There is nothing to bind, because the Space view has no content.
     */
    override fun onBindViewHolder(
        items: ArrayList<CouponListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) = Unit
}
