/*
 * Binds a UsedCouponItem row: the formatted discount, the title, an optional term block and a
 * status label. It claims only positions holding a UsedCouponItem. Unlike the available-coupon
 * row, the term block is hidden when empty. The status label appears only for coupons whose status
 * is not "USABLE".
 */
package kr.co.belrato.waug.main.mypage.coupon.adapters.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.MyPageCouponItemUsedBinding
import formatters.CouponFormatter
import couponitems.CouponListItem
import couponitems.UsedCouponItem

class MyPageCouponItemUsedDelegate: AdapterDelegate<ArrayList<CouponListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            MyPageCouponItemUsedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * Only UsedCouponItem rows match, so placeholder rows must be handled by another delegate.
     */
    override fun isForViewType(items: ArrayList<CouponListItem>, position: Int): Boolean
        = items[position] is UsedCouponItem


    override fun onBindViewHolder(
        items: ArrayList<CouponListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is MyPageCouponItemUsedBinding) {
                // The item is looked up at bindingAdapterPosition, and the cast depends on
                // isForViewType having matched this row.
                val dto = (items[holder.bindingAdapterPosition] as UsedCouponItem).dto
                with(binding) {
                    discountText.text = CouponFormatter.format(dto.coupon, root.context)

                    titleText.text = dto.coupon.title
                    titleText.visibility = if (dto.coupon.title.trim().isNotEmpty()) View.VISIBLE else View.GONE

                    // termShort is not trimmed here, so a value of " " still shows the term
                    // container.
                    if(dto.termShort.isEmpty()) {
                        termContainer.visibility = View.GONE
                    } else {
                        termContainer.visibility = View.VISIBLE
                        termText.text = dto.termShort
                    }
                    // The exact string "USABLE" hides the label, and any other status shows
                    // couponStatusDescription, for example a status of "EXPIRED" shows its
                    // description.
                    if(dto.couponStatus == "USABLE") {
                        statusText.visibility = View.GONE
                    } else {
                        statusText.visibility = View.VISIBLE
                        statusText.text = dto.couponStatusDescription
                    }
                }
            }
        }
    }
}
