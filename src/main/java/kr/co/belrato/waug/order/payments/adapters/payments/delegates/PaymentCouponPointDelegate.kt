/*
 * Renders the discount row of the payment list, where a coupon and points are applied or removed,
 * and routes each action to one of four owner-supplied callbacks. onBindViewHolder binds
 * CouponPointContentBinding onto the row's content view. It shows the coupon section only when the
 * model's paymentTypes contains Coupon, and the point controls only when it contains Point. The
 * callbacks carry no arguments, and the texts are set only during bind, so a new coupon or point
 * amount appears only once the row is bound again with an updated model.
 */
package kr.co.belrato.waug.order.payments.adapters.payments.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import models.DelegateItem
import models.PaymentCouponPointModel
import databinding.CouponPointContentBinding
import databinding.DelegatePaymentCouponPointBinding
import kr.co.belrato.waug.ColorResources
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.setTestTag
import kr.co.belrato.waug.order.paymentType.DiscountMethod as PaymentType
import formatter.PriceFormatter

class PaymentCouponPointDelegate(
    private val onClickCoupon: () -> Unit,
    private val onClickRemoveCoupon: () -> Unit,
    private val onClickPoint: () -> Unit,
    private val onClickRemovePoint: () -> Unit,
) : AdapterDelegate<ArrayList<DelegateItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegatePaymentCouponPointBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun isForViewType(items: ArrayList<DelegateItem>, position: Int): Boolean {
        return items[position] is PaymentCouponPointModel
    }

    override fun onBindViewHolder(
        items: ArrayList<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*> && holder.binding is DelegatePaymentCouponPointBinding) {
            val binding = holder.binding
            val context = binding.root.context
            val model = items[holder.bindingAdapterPosition] as PaymentCouponPointModel
            // Binds the nested content layout onto contentContainer.contentView on each bind to
            // reach the coupon and point views inside it.
            val couponPointContentBinding = CouponPointContentBinding.bind(binding.contentContainer.contentView)

            // Each branch sets visibility explicitly because a recycled holder keeps whatever
            // state the previous item left.
            if (model.paymentTypes.contains(PaymentType.Coupon)) {
                couponPointContentBinding.couponLayout.visibility = View.VISIBLE

                // The let block ends in an assignment, so it yields Unit. The apply branch
                // therefore runs only when coupon is null and shows the placeholder text in
                // placeholder colour with the remove button hidden.
                model.coupon?.let {
                    couponPointContentBinding.couponText.text = it.coupon.title
                    couponPointContentBinding.couponText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            ColorResources.selectedText
                        )
                    )
                    couponPointContentBinding.couponRemoveButton.visibility = View.VISIBLE
                } ?: apply {
                    couponPointContentBinding.couponText.setText(StringResources.couponPlaceholder)
                    couponPointContentBinding.couponText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            ColorResources.placeholderText
                        )
                    )
                    couponPointContentBinding.couponRemoveButton.visibility = View.GONE
                }

                // The remove button uses a plain listener, which replaces the one set on an
                // earlier bind.
                couponPointContentBinding.couponRemoveButton.setOnClickListener {
                    onClickRemoveCoupon.invoke()
                }

                couponPointContentBinding.btnCoupon.clicksDelay().subscribe {
                    onClickCoupon.invoke()
                }
            } else {
                couponPointContentBinding.couponLayout.visibility = View.GONE
            }

            if (model.paymentTypes.contains(PaymentType.Point)) {
                couponPointContentBinding.pointAmountText.visibility = View.VISIBLE
                couponPointContentBinding.pointBalanceText.visibility = View.VISIBLE
                couponPointContentBinding.btnUseAllPoint.visibility = View.VISIBLE
                // A zero amount is shown as the literal "0" rather than through PriceFormatter,
                // and the same check hides the remove button. For example, pointAmount 0.0 gives
                // "0" and GONE, while 1500.0 gives PriceFormatter.format(1500.0) and VISIBLE.
                couponPointContentBinding.pointAmountText.text =
                    if (model.pointAmount == 0.0) {
                        "0"
                    } else {
                        PriceFormatter.format(model.pointAmount)
                    }
                couponPointContentBinding.pointRemoveButton.visibility =
                    if (model.pointAmount == 0.0) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                // The balance line formats pointInfo.totalPointAsNumber into the
                // availablePointFormat string, whatever amount is currently applied.
                couponPointContentBinding.pointBalanceText.text =
                    context.getString(StringResources.availablePointFormat, PriceFormatter.format(model.pointInfo.totalPointAsNumber))

                couponPointContentBinding.pointRemoveButton.setOnClickListener {
                    onClickRemovePoint.invoke()
                }
                couponPointContentBinding.btnUseAllPoint.setOnClickListener {
                    // The button calls onClickPoint with no amount; the callback decides how many
                    // points to apply.
                    onClickPoint.invoke()
                }
                // setTestTag labels the button "use_all_point" only on binds where the point
                // controls are shown.
                couponPointContentBinding.btnUseAllPoint.setTestTag("use_all_point")
            } else {
                // Hides the four point views one by one, unlike the coupon side, which hides a
                // single container.
                couponPointContentBinding.pointAmountText.visibility = View.GONE
                couponPointContentBinding.pointRemoveButton.visibility = View.GONE
                couponPointContentBinding.pointBalanceText.visibility = View.GONE
                couponPointContentBinding.btnUseAllPoint.visibility = View.GONE
            }
        }
    }
}
