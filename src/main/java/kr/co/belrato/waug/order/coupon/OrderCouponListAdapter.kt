/*
 * Lists coupons in a RecyclerView and keeps at most one of them selected, with selectedIndex set
 * to -1 when none is selected. putItems appends a page of coupons and preselects the one whose
 * code matches the given code. Tapping a usable row toggles its selection and reports the new
 * choice, or null, through onItemClick. Unusable rows are drawn grey and cannot be clicked.
 */
package kr.co.belrato.waug.order.coupon

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import viewholder.BindingViewHolder
import databinding.OrderCouponItemBinding
import kr.co.belrato.core.data.model.response.members.MemberCouponDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.clicksDelay

class OrderCouponListAdapter(
    private val onItemClick: (MemberCouponDTO?) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<OrderCouponItemBinding>>() {
    private val items = arrayListOf<MemberCouponDTO>()
    private var selectedIndex = -1

    /**
     * Resets the selection before emptying the list, so a stale index can never point into new
     * data.
     */
    fun clearAdapter() {
        selectedIndex = -1
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Appends rather than replaces, and the code search runs over the whole list, including
     * earlier pages. If several coupons share the code, each match is reported, and the last match
     * stays selected. A null code leaves the selection untouched.
     */
    fun putItems(couponCode: String?, items: List<MemberCouponDTO>) {
        this.items.addAll(items)
        couponCode?.run {
            this@OrderCouponListAdapter.items.forEachIndexed { index, memberCouponDTO ->
                if (memberCouponDTO.coupon.code == couponCode) {
                    selectedIndex = index
                    onItemClick(memberCouponDTO)
                }
            }
        }
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: BindingViewHolder<OrderCouponItemBinding>,
        position: Int
    ) {
        val binding = holder.binding
        val ctx = binding.root.context
        // Reads the position through bindingAdapterPosition, the same value the click handler
        // compares against selectedIndex.
        val item = items[holder.bindingAdapterPosition]

        binding.term.text = item.termShort
        binding.title.text = item.coupon.title
        binding.code.text = "${ctx.getString(R.string.coupon_label_code)} - ${item.coupon.code}"

        // An empty condition hides the view entirely, so no blank line is left in the row.
        item.condition.run {
            if (isEmpty()) {
                binding.condition.text = ""
                binding.condition.visibility = View.GONE
            } else {
                binding.condition.text = this
                binding.condition.visibility = View.VISIBLE
            }
        }
        binding.title.setTextColor(ContextCompat.getColor(ctx, if (item.isAvailable) R.color.black_54 else R.color.gray_c0c0c0))
        binding.code.setTextColor(ContextCompat.getColor(ctx, if (item.isAvailable) R.color.primary else R.color.gray_c0c0c0))
        // A usable row gets a ripple and a border that changes when it is selected; an unusable
        // row gets a flat grey background with no ripple.
        binding.root.apply {
            foreground = if (item.isAvailable) ContextCompat.getDrawable(ctx, R.drawable.bg_item_ripple) else null
            background = ContextCompat.getDrawable(
                ctx,
                if (item.isAvailable) {
                    if (selectedIndex == holder.bindingAdapterPosition) R.drawable.bg_primary_border
                    else R.drawable.bg_dbd7d0_border
                } else R.drawable.bg_e4e7ea
            )
        }.apply {
            if (item.isAvailable) {
                clicksDelay().subscribe {
                    // The old index is saved before it changes so that both rows redraw. For
                    // example, if row 2 is selected and row 5 is tapped, the callback receives
                    // item 5, selectedIndex becomes 5, and rows 2 and 5 are rebound. Tapping row 5
                    // again sends null and resets the index to -1.
                    val preIndex = selectedIndex
                    if (selectedIndex == holder.bindingAdapterPosition) {
                        onItemClick(null)
                        selectedIndex = -1
                    } else {
                        onItemClick(item)
                        selectedIndex = holder.bindingAdapterPosition
                    }
                    notifyItemChanged(preIndex)
                    notifyItemChanged(selectedIndex)
                }
            } else {
                // Clears any listener left over from a recycled view that earlier showed a usable
                // coupon.
                setOnClickListener(null)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<OrderCouponItemBinding> {
        // The view is inflated without attaching it to its parent, because the RecyclerView adds
        // the view itself.
        return BindingViewHolder(
            OrderCouponItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
