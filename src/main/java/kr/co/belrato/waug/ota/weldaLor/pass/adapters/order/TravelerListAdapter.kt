/*
 * Shows one row per traveler of a pass booking. Each row has the name, a leader tag, a status
 * label in its own color, a collapsible detail table and a refund button. Tapping a row flips
 * `isExpand` on that traveler's entity and rebinds the row, so the expanded state lives in the
 * data and survives view recycling. Tapping the refund button hands the traveler's id to
 * `onClickCancel`, except when the refund type is NONE or REFUND_REQUESTED. The detail table is
 * set up once per inflated view in `onCreateViewHolder`, and `bindData` fills it on every bind.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.adapters.order

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemPassTravelerBinding
import kr.co.belrato.core.data.entity.weldaLor.PassTravelerBookingDetailEntity
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO
import kr.co.belrato.waug.ColorRes
import kr.co.belrato.waug.DrawableRes
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.components.table.bindData
import kr.co.belrato.waug.components.table.initView
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.temp.travelerTypeToText
import utils.formatPrice
import utils.setVisible
import viewholder.BindingViewHolder

class TravelerListAdapter(
    private val status: OTABookingDTO.BookingStatus?,
    private val items: ArrayList<PassTravelerBookingDetailEntity> = ArrayList(),
    val onClickCancel: (Long) -> Unit,
): RecyclerView.Adapter<BindingViewHolder<ItemPassTravelerBinding>>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BindingViewHolder<ItemPassTravelerBinding>, position: Int) {
        // The item is found by the holder's `bindingAdapterPosition`, the same index that the
        // row's click handler later passes to `notifyItemChanged`.
        val item = items[holder.bindingAdapterPosition]
        val binding = holder.binding
        val context = binding.root.context
        binding.txtTagLeader.setVisible(item.leader)

        // First and last name are joined with one space, so "Kim" and "Minsu" show as "Kim Minsu".
        binding.txtName.text = "${item.firstName} ${item.lastName}"

        binding.txtStatus.text = item.travelerLabel.status

        // Falls back to black when the label color cannot be parsed
        val statusColor = runCatching {
            // `parseColor` accepts forms such as "#RRGGBB", and a malformed string throws inside
            // `runCatching`.
            Color.parseColor(item.travelerLabel.color)
        }.getOrDefault(Color.BLACK)
        binding.txtStatus.setTextColor(statusColor)

        // The arrow is redrawn from the entity's flag on every bind, so a recycled view never
        // keeps another row's arrow.
        if (item.isExpand) {
            binding.imgExpand.setImageResource(DrawableRes.ic_arrow_expanded)
        } else {
            binding.imgExpand.setImageResource(DrawableRes.ic_arrow_collapsed)
        }
        // Only the flag changes here, and the rebind then runs this method again to update both
        // the arrow and the detail container's visibility.
        binding.root.clicksDelay().subscribe {
            item.isExpand = !item.isExpand
            notifyItemChanged(holder.bindingAdapterPosition)
        }

        binding.containerTravelerDetailInfo.setVisible(item.isExpand)
        // Rows appear in a fixed order: type, first name, last name, birth, mobile reference,
        // price. The mobile reference row is added only when `mobileReference` is non-null, so the
        // table has five or six rows.
        binding.layoutTravelerInfo.bindData(buildList {
            add(context.getString(StringResources.label_traveler_type) to context.travelerTypeToText(item.type))
            add(context.getString(StringResources.label_first_name) to item.firstName)
            add(context.getString(StringResources.label_last_name) to item.lastName)
            add(context.getString(StringResources.label_birth) to item.birth)
            item.mobileReference?.let { add(context.getString(StringResources.label_mobile_reference) to it.reference) }
            add(context.getString(StringResources.label_price) to formatPrice(item.price, item.currency))
        })

        binding.txtRefundAction.apply {
            // MANUAL, AUTO and REFUNDED share the button background and text color and differ only
            // in label. REFUND_REQUESTED gets its own styling, and NONE hides the button.
            when(item.refundAbleType) {
                "MANUAL" -> {
                    setBackgroundResource(DrawableRes.bg_refund_button)
                    setTextColor(ContextCompat.getColor(context, ColorRes.refund_button_text))
                    isVisible = true
                    text = context.getString(StringResources.refund_manual)
                }
                "AUTO" -> {
                    setBackgroundResource(DrawableRes.bg_refund_button)
                    setTextColor(ContextCompat.getColor(context, ColorRes.refund_button_text))
                    isVisible = true
                    text = context.getString(StringResources.refund_auto)
                }
                "REFUND_REQUESTED" -> {
                    setBackgroundResource(DrawableRes.bg_refund_requested)
                    setTextColor(ContextCompat.getColor(context, ColorRes.refund_requested_text))
                    isVisible = true
                    text = context.getString(StringResources.refund_requested)
                }
                "REFUNDED" -> {
                    setBackgroundResource(DrawableRes.bg_refund_button)
                    setTextColor(ContextCompat.getColor(context, ColorRes.refund_button_text))
                    isVisible = true
                    text = context.getString(StringResources.refunded)
                }
                "NONE" -> {
                    isVisible = false
                }
            }
        }
        binding.txtRefundAction.clicksDelay().subscribe {
            // Cancelling is not offered when no refund is possible or one is already requested
            if(item.refundAbleType != "NONE" && item.refundAbleType != "REFUND_REQUESTED"){
                // Because of the check above, MANUAL, AUTO and REFUNDED rows all reach the
                // callback.
                onClickCancel.invoke(item.id)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemPassTravelerBinding> {
        return BindingViewHolder(
            ItemPassTravelerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).apply {
                // `initView` runs once per inflated layout, before any `bindData` call fills the
                // table.
                layoutTravelerInfo.initView()
            }
        )
    }
}
