/*
 * Binds an AvailableCouponItem row: the formatted discount, the title, the short term and an
 * optional condition block. It claims only positions holding an AvailableCouponItem, so the cast
 * in onBindViewHolder relies on that check.
 */
package kr.co.belrato.waug.main.mypage.coupon.adapters.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.MyPageCouponItemAvailableBinding
import formatters.CouponFormatter
import couponitems.AvailableCouponItem
import couponitems.CouponListItem

class MyPageCouponItemAvailableDelegate: AdapterDelegate<ArrayList<CouponListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            MyPageCouponItemAvailableBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * A false result lets the adapter try the other delegates for this position.
     */
    override fun isForViewType(items: ArrayList<CouponListItem>, position: Int): Boolean
        = items[position] is AvailableCouponItem


    override fun onBindViewHolder(
        items: ArrayList<CouponListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // Both type checks quietly skip binding when the holder or binding is of another kind.
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is MyPageCouponItemAvailableBinding) {
                // The item is read at holder.bindingAdapterPosition, not the position argument,
                // and the cast holds only while isForViewType has matched that row.
                val dto = (items[holder.bindingAdapterPosition] as AvailableCouponItem).dto
                with(binding) {
                    discountText.text = CouponFormatter.format(dto.coupon, root.context)

                    titleText.text = dto.coupon.title
                    // Title is trimmed before the check, so a title of "  " is hidden.
                    titleText.visibility = if (dto.coupon.title.trim().isNotEmpty()) View.VISIBLE else View.GONE

                    termText.text = dto.termShort

                    // The whole condition container is hidden when the condition is blank after
                    // trimming.
                    conditionContainer.visibility = if (dto.condition.trim().isNotEmpty()) View.VISIBLE else View.GONE
                    conditionText.text = dto.condition

                }
            }
        }
    }
}
