/*
 * Adds the payment terms row, a set of agreement check boxes plus a check-all box, for a
 * TermsModel. Binding resets every box and shows only the boxes that apply to the order. It
 * attaches a shared onCheck listener to each box shown. The listener recomputes agreement through
 * isAllCheckedTerms, mirrors the result on the check-all box, and reports it through onAllChecked.
 * Buttons beside the terms open the full texts in other activities.
 */
package kr.co.belrato.waug.order.payments.adapters.payments.delegates

import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import models.DelegateItem
import models.TermsModel
import databinding.DelegatePaymentTermsBinding
import databinding.PaymentTermsContentBinding
import java.util.Locale
import kr.co.belrato.core.data.model.response.orders.v2.details.OrderDetailDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.setTestTag
import kr.co.belrato.waug.order.payments.ServiceAllowActivity
import kr.co.belrato.waug.order.payments.TermComplexPaymentActivity
import kr.co.belrato.waug.webview.WebViewActivity

/**
 * onAllChecked is the only output of this delegate. It receives the combined agreement state after
 * any box or the check-all box changes.
 */
class PaymentTermsDelegate(
    private val onAllChecked: (Boolean) -> Unit
) : AdapterDelegate<ArrayList<DelegateItem>>() {

    /**
     * Privacy is always required, and payment service only for card payments. Waus, both Renbevan
     * boxes and rental car are required only when the order has them, so a term that does not
     * apply counts as agreed. Example: a non-card order with only Renbevan needs privacy, Renbevan
     * terms and Renbevan refund.
     */
    private fun isAllCheckedTerms(
        binding: PaymentTermsContentBinding,
        orderDetail: OrderDetailDTO,
        isCard: Boolean
    ): Boolean {

        val isPrivacyChecked = binding.checkPrivacy.isChecked
        val isPaymentServiceChecked = binding.checkPaymentService.isChecked
        val isWaus = if (orderDetail.hasWaus) binding.checkWaus.isChecked else true

        val isRenbevan = if (orderDetail.hasRenbevan) {
            binding.checkRenbevanTerms.isChecked && binding.checkRenbevanRefund.isChecked
        } else {
            true
        }
        val islRentalCar = if (orderDetail.hasRentalCar) binding.checkRentalCar.isChecked else true

        // The payment service box is part of the rule only for card payments. Without a card its
        // state is ignored, even though it still has the onCheck listener.
        return if (isCard) {
            isPaymentServiceChecked && isPrivacyChecked && isWaus && isRenbevan && islRentalCar
        } else {
            isPrivacyChecked && isWaus && isRenbevan && islRentalCar
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegatePaymentTermsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<DelegateItem>, position: Int): Boolean {
        return items[position] is TermsModel
    }

    override fun onBindViewHolder(
        items: ArrayList<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as? BindingViewHolder<*>)?.binding.let { viewBinding ->
            (viewBinding as? DelegatePaymentTermsBinding)?.let {
                val context = it.root.context
                val content = PaymentTermsContentBinding.bind(it.stub.contentView)
                val item = items[holder.bindingAdapterPosition] as TermsModel

                // Every box is reset before listeners and visibility are set, because a recycled
                // holder may still hold the previous bind's checks.
                content.checkAll.reset()
                content.checkPrivacy.reset()
                content.checkPaymentService.reset()
                content.checkWaus.reset()
                content.checkRenbevanTerms.reset()
                content.checkRenbevanRefund.reset()
                content.checkRentalCar.reset()

                // onCheck rereads every box through isAllCheckedTerms instead of counting changes,
                // so the result never depends on the order in which boxes were toggled. Example:
                // checking the last missing box makes check sent to onAllChecked true.
                val onCheck : (Boolean) -> Unit = {
                    val check = isAllCheckedTerms(content, item.orderDetail, item.isCard)
                    content.checkAll.setTermsChecked(check)
                    onAllChecked(check)
                }

                // Check-all pushes its value into every box, hidden ones included. It then passes
                // that value straight to onAllChecked without calling isAllCheckedTerms.
                content.checkAll.setOnCheckListener {
                    content.checkPrivacy.setTermsChecked(it)
                    content.checkPaymentService.setTermsChecked(it)
                    content.checkWaus.setTermsChecked(it)
                    content.checkRenbevanTerms.setTermsChecked(it)
                    content.checkRenbevanRefund.setTermsChecked(it)
                    content.checkRentalCar.setTermsChecked(it)
                    onAllChecked(it)
                }
                // The tag gives UI tests a fixed handle on the check-all box.
                content.checkAll.setTestTag("check_all")
                content.checkPrivacy.setOnCheckListener(onCheck)
                content.btnShowPrivacy.clicksDelay().subscribe {
                    // The terms page address is built from the device's current language code and
                    // this item's order number. WebViewActivity opens it under the third-party
                    // terms title.
                    val referrer = "https://www.travel.example/" + Locale.getDefault().language + "/terms/third-party?orderNumber=${item.orderNumber}&waugApp=true"
                    WebViewActivity.startActivity(
                        context,
                        referrer,
                        context.getString(StringResources.third_party_terms_title)
                    )
                }

                // The card notice is shown only for card payments, matching the isCard branch of
                // isAllCheckedTerms.
                content.cardNotice.visibility = if (item.isCard) VISIBLE else GONE
                content.checkPaymentService.setOnCheckListener(onCheck)
                content.btnShowPaymentService.clicksDelay().subscribe {
                    ServiceAllowActivity.start(context)
                }

                // The Waus box gets onCheck only when the order has Waus. Otherwise it is hidden,
                // and isAllCheckedTerms counts it as agreed.
                if (item.orderDetail.hasWaus) {
                    content.checkWaus.visibility = VISIBLE
                    content.checkWaus.setOnCheckListener(onCheck)
                } else {
                    content.checkWaus.visibility = GONE
                }

                // Renbevan adds two boxes, terms and refund, and both must be checked. The refund
                // box sits under renbevanNotice, so hiding the notice hides it.
                if (item.orderDetail.hasRenbevan) {
                    content.checkRenbevanTerms.visibility = VISIBLE
                    content.checkRenbevanTerms.setOnCheckListener(onCheck)

                    content.renbevanNotice.visibility = VISIBLE
                    content.checkRenbevanRefund.setOnCheckListener(onCheck)
                    content.btnShowMultiplePurchaseRefund.clicksDelay().subscribe {
                        TermComplexPaymentActivity.start(context)
                    }
                } else {
                    content.checkRenbevanTerms.visibility = GONE
                    content.renbevanNotice.visibility = GONE
                }

                // The rental car box follows the same rule as Waus: it is shown and listened to
                // only when hasRentalCar is true, and it is otherwise treated as agreed.
                if (item.orderDetail.hasRentalCar) {
                    content.checkRentalCar.visibility = VISIBLE
                    content.checkRentalCar.setOnCheckListener(onCheck)
                } else {
                    content.checkRentalCar.visibility = GONE
                }
            }
        }
    }
}
