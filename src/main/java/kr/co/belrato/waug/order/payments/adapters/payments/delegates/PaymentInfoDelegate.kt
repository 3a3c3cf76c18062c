/*
 * Renders the price summary of the payment list. It shows the total, the coupon and point
 * discounts, the final price, an optional extra-person fee, a foreign-currency total for some
 * orders, and rows that depend on the kinds of items in the order. onBindViewHolder reads
 * PaymentInfoModel and its orderDetail, binds PaymentInfoContentBinding onto the row's content
 * view, and sets each view in a fixed order so that the closing divider check can read
 * visibilities decided earlier. Amounts go through PriceFormatter, and the currency is read
 * through CurrencyHelper on the row's context.
 */
package kr.co.belrato.waug.order.payments.adapters.payments.delegates

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import models.DelegateItem
import models.PaymentInfoModel
import databinding.DelegatePaymentInfoBinding
import databinding.PaymentInfoContentBinding
import kr.co.belrato.waug.ColorResources
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.models.orders.getTotalExtraPersonFee
import kr.co.belrato.waug.util.CurrencyHelper
import formatter.PriceFormatter

class PaymentInfoDelegate : AdapterDelegate<ArrayList<DelegateItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegatePaymentInfoBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ),
                parent,
                false
            )
        )
    }

    override fun isForViewType(items: ArrayList<DelegateItem>, position: Int): Boolean {
        return items[position] is PaymentInfoModel
    }

    /**
     * SetTextI18n is suppressed because the discount texts are built by prefixing "-" to formatted
     * prices.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        items: ArrayList<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*> && holder.binding is DelegatePaymentInfoBinding) {
            val binding = holder.binding
            val context = binding.root.context
            val paymentContentBinding = PaymentInfoContentBinding.bind(
                binding.contentContainer.contentView
            )

            val model = items[holder.bindingAdapterPosition] as PaymentInfoModel
            val totalPrice = model.orderDetail.totalPrice
            // A missing coupon counts as a 0.0 discount, so the coupon line then reads "-"
            // followed by the formatted zero.
            val couponDiscount = model.coupon?.couponDiscountPrice ?: 0.0

            paymentContentBinding.totalPriceText.text =
                PriceFormatter.formatPrice(totalPrice, context)
            paymentContentBinding.couponDiscountText.text =
                "-${PriceFormatter.formatPrice(couponDiscount, context)}"
            paymentContentBinding.pointDiscountText.text =
                "-${PriceFormatter.formatPrice(model.pointDiscount, context)}"

            // Subtracts both discounts from the order total with no floor at zero: totalPrice
            // 100000.0, coupon 5000.0 and pointDiscount 2000.0 give 93000.0.
            val finalPrice =
                totalPrice - couponDiscount - model.pointDiscount
            paymentContentBinding.finalPriceText.text =
                PriceFormatter.formatPrice(finalPrice, context)

            // Display extraPersonFee if exists
            if (model.orderDetail.totalExtraPersonFee > 0.0) {
                paymentContentBinding.extraPersonFeeText.visibility = View.VISIBLE
                // The shown text comes from the getTotalExtraPersonFee extension; the numeric
                // totalExtraPersonFee only decides whether the row appears.
                val extraPersonFeeDetails = model.orderDetail.getTotalExtraPersonFee(context)
                paymentContentBinding.extraPersonFeeText.text = extraPersonFeeDetails
            } else {
                paymentContentBinding.extraPersonFeeText.visibility = View.GONE
            }

            // The currency display applies only to orders with activities or WeldaLor items; for
            // all other orders both foreign-currency views are hidden.
            if (model.orderDetail.hasActivities || model.orderDetail.hasWeldaLor) {
                // With KRW the final price uses the priceText colour and no foreign total is
                // shown; any other code switches it to selectedText and shows the foreign total.
                when(CurrencyHelper.currencyCode(context)) {
                    "KRW" -> {
                        paymentContentBinding.finalPriceText.setTextColor(
                            ContextCompat.getColor(
                                context,
                                ColorResources.priceText
                            )
                        )
                        paymentContentBinding.foreignCurrencyPrice.visibility = View.GONE
                        paymentContentBinding.foreignCurrencyLabel.visibility = View.GONE
                    }

                    else -> {
                        paymentContentBinding.finalPriceText.setTextColor(
                            ContextCompat.getColor(
                                context,
                                ColorResources.selectedText
                            )
                        )
                        paymentContentBinding.foreignCurrencyPrice.visibility = View.VISIBLE
                        paymentContentBinding.foreignCurrencyLabel.visibility = View.VISIBLE

                        // Uses the payment-currency counterparts of the amounts above. For
                        // example, totalPaymentPrice 80.0 with paymentCouponDiscountPrice 5.0 and
                        // pointPaymentDiscount 2.0 gives 73.0, and a missing coupon subtracts 0.0.
                        val totalPaymentPrice =
                            model.orderDetail.totalPaymentPrice - (model.coupon?.paymentCouponDiscountPrice
                                ?: 0.0) - model.pointPaymentDiscount

                        // This branch is reached only for a non-KRW code, so as long as
                        // currencyCode returns the same value on each call, both the price and the
                        // note use "SGD".
                        paymentContentBinding.foreignCurrencyPrice.text =
                            PriceFormatter.formatCurrency(
                                totalPaymentPrice,
                                if(CurrencyHelper.currencyCode(context) == "KRW") "KRW" else "SGD"
                            )
                        paymentContentBinding.foreignCurrencyNote.text =
                            context.getString(
                                StringResources.paymentCurrencyNoticeFormat,
                                if(CurrencyHelper.currencyCode(context) != "KRW") "SGD" else "KRW"
                            )
                    }
                }
            } else {
                paymentContentBinding.foreignCurrencyPrice.visibility = View.GONE
                paymentContentBinding.foreignCurrencyLabel.visibility = View.GONE
            }

            // The transport row appears for rental-car, Waus or WeldaLor items, so hasWeldaLor
            // affects both this row and the currency block above.
            paymentContentBinding.transportRow.visibility =
                if (model.orderDetail.hasRentalCar || model.orderDetail.hasWaus || model.orderDetail.hasWeldaLor) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            // Shown only for orders with Renbevan items.
            paymentContentBinding.renbevanRow.visibility =
                if (model.orderDetail.hasRenbevan) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            // Reads the visibilities set above, so it must run after them. The divider shows
            // whenever the foreign-currency label, the transport row or the renbevan row is visible.
            if (paymentContentBinding.foreignCurrencyLabel.visibility == View.GONE &&
                paymentContentBinding.transportRow.visibility == View.GONE &&
                paymentContentBinding.renbevanRow.visibility == View.GONE) {
                paymentContentBinding.divider.visibility = View.GONE
            } else {
                // For example, an order whose only flag set is hasRenbevan leaves the currency
                // label and the transport row GONE, but the visible renbevan row keeps the divider
                // shown.
                paymentContentBinding.divider.visibility = View.VISIBLE
            }
        }
    }
}
