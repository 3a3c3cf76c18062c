/*
 * Renders the payment-method picker row of a RecyclerView list for items that are
 * PaymentTypeModel. onCreateViewHolder inflates the layout once per holder and wires the five
 * card-entry fields so that every text change sends a fresh AdyenCardData snapshot to
 * onChangeAdyenData. onBindViewHolder then shows only the methods the model allows and may reorder
 * the buttons from a remote-config flag. It also fills the saved-card list, the card spinner and
 * the installment spinner, and attaches the click handlers. Each button click repaints all five
 * buttons through setButtonByOrderPaymentType and then reports the choice through
 * onChangePaymentType. The delegate keeps one selectedCreditsModel that both card pickers write,
 * so a choice in one clears the visible choice in the other.
 */
package kr.co.belrato.waug.order.payments.adapters.payments.delegates

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.jakewharton.rxbinding4.widget.textChanges

import viewholder.BindingViewHolder
import common.CardNumberTextWatcher

import models.DelegateItem
import models.PaymentTypeModel

import databinding.DelegatePaymentTypeBinding
import databinding.PaymentTypeContentBinding

import io.reactivex.rxjava3.core.Observable

import adapters.RepresentationCreditCardListAdapter

import kr.co.belrato.core.data.model.payments.CreditCardsDTO
import kr.co.belrato.waug.ColorResources
import kr.co.belrato.waug.DrawableResources
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.order.paymentType.PaymentMethod
import kr.co.belrato.waug.order.paymentType.PaymentType
import kr.co.belrato.waug.order.payments.adapters.CardInstallSpinnerAdapter
import kr.co.belrato.waug.order.payments.adapters.CardListSpinnerAdapter
import kr.co.belrato.waug.webview.WebViewActivity

/**
 * Adapter delegate for the payment-type row; it owns no payment logic and passes every user choice
 * outward through four callbacks: card selection (null means no card), installment selection,
 * payment-type switch and card-form contents.
 */
class PaymentTypeDelegate(
    private val onSelectedCreditCard: (CreditCardsDTO.CreditCard?) -> Unit,
    private val onSelectedCreditInstallment: (CreditCardsDTO.CardInstallment) -> Unit,
    private val onChangePaymentType: (paymentType: PaymentType) -> Unit,
    private val onChangeAdyenData: (AdyenCardData) -> Unit,
) : AdapterDelegate<ArrayList<DelegateItem>>() {

    /**
     * Plain mutable holder for the card-entry form; a new instance is built on each text change,
     * so a receiver never sees a later edit land in an object it already holds.
     */
    class AdyenCardData {
        var cardholderName: String = ""
        var cardNumber: String = ""
        var month: String = ""
        var year: String = ""
        var securityCode: String = ""

        // The same fields under the names the payment screen reads them by.
        val holderName: String get() = cardholderName
        val expiryMonth: String get() = month
        val expiryYear: String get() = year
    }

    /**
     * Card currently chosen from either picker, or null for none; it is a single field on the
     * delegate, so every holder this delegate binds writes to the same value.
     */
    private var selectedCreditsModel: CreditCardsDTO.CreditCard? = null

    /**
     * Repaints the five payment buttons and switches the two input panels for the chosen type.
     * Example: TOSS gives btnToss the selected background, the tossSelected icon and the selected
     * text color, gives the other four their unselected look, and hides both layoutCardInput and
     * layoutAdyenInput.
     */
    private fun setButtonByOrderPaymentType(context: Context, content: PaymentTypeContentBinding, paymentType: PaymentType) {
        content.btnCard.setBackgroundResource(getBackground(paymentType, PaymentType.CREDIT_KEYIN))
        content.btnPhone.setBackgroundResource(getBackground(paymentType, PaymentType.TELEDIT))
        content.btnToss.setBackgroundResource(getBackground(paymentType, PaymentType.TOSS))
        content.btnNaverPay.setBackgroundResource(getBackground(paymentType, PaymentType.NAVERPAY))
        content.btnAdyen.setBackgroundResource(getBackground(paymentType, PaymentType.ADYEN))

        // The card and ADYEN rows share the generic radio drawables, while phone, TOSS and
        // NAVERPAY each use their own selected and unselected icon pair.
        content.ivRadioCard.setImageResource(if (paymentType == PaymentType.CREDIT_KEYIN) DrawableResources.radioSelected else DrawableResources.radioUnselected)
        content.ivRadioPhone.setImageResource(if (paymentType == PaymentType.TELEDIT) DrawableResources.phoneSelected else DrawableResources.phoneUnselected)
        content.ivRadioToss.setImageResource(if (paymentType == PaymentType.TOSS) DrawableResources.tossSelected else DrawableResources.tossUnselected)
        content.ivRadioNaverPay.setImageResource(if (paymentType == PaymentType.NAVERPAY) DrawableResources.naverPaySelected else DrawableResources.naverPayUnselected)
        content.ivRadioAdyen.setImageResource(if (paymentType == PaymentType.ADYEN) DrawableResources.radioSelected else DrawableResources.radioUnselected)

        content.tvCard.setTextColor(getTextColor(paymentType, context, PaymentType.CREDIT_KEYIN))
        content.tvPhone.setTextColor(getTextColor(paymentType, context, PaymentType.TELEDIT))
        content.tvToss.setTextColor(getTextColor(paymentType, context, PaymentType.TOSS))
        content.tvNaverPay.setTextColor(getTextColor(paymentType, context, PaymentType.NAVERPAY))
        content.tvAdyen.setTextColor(getTextColor(paymentType, context, PaymentType.ADYEN))

        // Visibility is written only when it differs from the target. The ADYEN branch leaves
        // layoutCardInput as the previous choice left it, and any other PaymentType value leaves
        // both panels unchanged.
        when(paymentType) {
            PaymentType.CREDIT_KEYIN -> {
                if (content.layoutCardInput.visibility == View.GONE)
                    content.layoutCardInput.visibility = View.VISIBLE
                if (content.layoutAdyenInput.visibility == View.VISIBLE)
                    content.layoutAdyenInput.visibility = View.GONE
            }
            PaymentType.TELEDIT,
            PaymentType.TOSS,
            PaymentType.NAVERPAY -> {
                if (content.layoutCardInput.visibility == View.VISIBLE)
                    content.layoutCardInput.visibility = View.GONE
                if (content.layoutAdyenInput.visibility == View.VISIBLE)
                    content.layoutAdyenInput.visibility = View.GONE
            }
            PaymentType.ADYEN -> {
                if (content.layoutAdyenInput.visibility == View.GONE)
                    content.layoutAdyenInput.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    /**
     * Returns the highlighted background only when the row's type equals the active type; in every
     * other case it returns the unselected box.
     */
    @DrawableRes
    private fun getBackground(paymentType: PaymentType, target: PaymentType): Int {
        return if(paymentType == target) {
            DrawableResources.paymentButtonSelectedBackground
        }else {
            DrawableResources.boxUnselectedBackground
        }
    }

    /**
     * Resolves the selected or unselected color resource into a color int through the given
     * context, using the same equality test as getBackground.
     */
    @ColorInt
    private fun getTextColor(paymentType: PaymentType, context: Context, target: PaymentType): Int {
        return ContextCompat.getColor(context, if(paymentType == target) {
            ColorResources.selectedText
        }else {
            ColorResources.unselectedText
        })
    }

    /**
     * Inflates the row and binds the stub's content once per holder, so the listeners below live
     * as long as the holder and are not added again on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding: DelegatePaymentTypeBinding = DelegatePaymentTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        val content = PaymentTypeContentBinding.bind(binding.contentStub.contentView)
        content.edittextCardNumber.addTextChangedListener(CardNumberTextWatcher(content.edittextCardNumber))
        // textChanges emits the current text as soon as it is subscribed, so onChangeAdyenData
        // runs once for each of the five fields right away and then once on every later keystroke
        // in any of them.
        Observable.mergeArray(
            content.edittextCardholderName.textChanges(),
            content.edittextCardNumber.textChanges(),
            content.edittextMonth.textChanges(),
            content.edittextYear.textChanges(),
            content.edittextSecurityCode.textChanges()
        ).subscribe {
            // Reads all five fields, not just the one that changed, so each emission carries the
            // whole current form.
            val adyenCardData = AdyenCardData().apply {
                cardholderName = content.edittextCardholderName.text.toString()
                cardNumber = content.edittextCardNumber.text.toString()
                month = content.edittextMonth.text.toString()
                year = content.edittextYear.text.toString()
                securityCode = content.edittextSecurityCode.text.toString()
            }
            onChangeAdyenData(adyenCardData)
        }
        return BindingViewHolder(binding)
    }

    /**
     * This delegate claims a position only when its item is a PaymentTypeModel.
     */
    override fun isForViewType(items: ArrayList<DelegateItem>, position: Int): Boolean {
        return items[position] is PaymentTypeModel
    }

    /**
     * The as? casts skip, without any error, a holder or binding of another type.
     */
    override fun onBindViewHolder(items: ArrayList<DelegateItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as? BindingViewHolder<*>)?.run {
            (binding as? DelegatePaymentTypeBinding)?.let { binding ->
                val context = binding.root.context
                // Binds the stub's content view again to reach the same inner views that
                // onCreateViewHolder wired.
                val content = PaymentTypeContentBinding.bind(binding.contentStub.contentView)
                // A hard cast; it relies on isForViewType having matched this position to a
                // PaymentTypeModel.
                val model = items[bindingAdapterPosition] as PaymentTypeModel

                // While the Toss event runs, the Toss button moves to the top of the list
                FBRemoteConfig.instance.tossPaymentEvent?.let { data ->
                    if (data.isProgressEvent) {
                        content.btnToss.layoutParams =
                            (content.btnToss.layoutParams as ConstraintLayout.LayoutParams).apply {
                                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                bottomToTop = content.btnCard.id
                                topToBottom = ConstraintLayout.LayoutParams.UNSET
                            }
                        content.tvToss.text = data.paymentName

                        content.btnCard.layoutParams =
                            (content.btnCard.layoutParams as ConstraintLayout.LayoutParams).apply {
                                topToBottom = content.btnToss.id
                                bottomToTop = content.btnPhone.id
                                topToTop = ConstraintLayout.LayoutParams.UNSET
                            }

                        content.btnPhone.layoutParams =
                            (content.btnPhone.layoutParams as ConstraintLayout.LayoutParams).apply {
                                topToBottom = content.btnCard.id
                                bottomToTop = content.btnNaverPay.id
                            }

                        content.btnNaverPay.layoutParams =
                            (content.btnNaverPay.layoutParams as ConstraintLayout.LayoutParams).apply {
                                topToBottom = content.btnPhone.id
                                bottomToTop = content.btnAdyen.id
                            }

                        content.btnAdyen.layoutParams =
                            (content.btnAdyen.layoutParams as ConstraintLayout.LayoutParams).apply {
                                topToBottom = content.btnNaverPay.id
                                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                            }
                    }
                }

                // A method missing from model.paymentMethods has its button set to GONE, so the
                // model alone decides which choices appear.
                content.btnCard.visibility = if(model.paymentMethods.contains(PaymentMethod.CreditCard)) View.VISIBLE else View.GONE
                content.btnPhone.visibility = if(model.paymentMethods.contains(PaymentMethod.Mobile)) View.VISIBLE else View.GONE
                content.btnToss.visibility = if(model.paymentMethods.contains(PaymentMethod.TossPay)) View.VISIBLE else View.GONE
                content.btnNaverPay.visibility = if(model.paymentMethods.contains(PaymentMethod.NaverPay)) View.VISIBLE else View.GONE
                content.btnAdyen.visibility = if(model.paymentMethods.contains(PaymentMethod.Adyen)) View.VISIBLE else View.GONE

                // A new saved-card adapter is built on every bind. A click in it first resets the
                // card spinner to its first entry, then records the clicked card and reports it.
                content.recyclerViewRepresentation.adapter = RepresentationCreditCardListAdapter {
                    content.spinnerCardList.setSelection(0, false)
                    selectedCreditsModel = it
                    onSelectedCreditCard(selectedCreditsModel)
                }.apply {
                    putItems(model.cardsDto.representationCreditCardList)
                }

                // Position 0 of the card spinner acts as "no card". Example: position 2 clears the
                // saved-card selection, highlights the spinner and reports creditCardList[2].
                // Position 0 clears selectedCreditsModel only if the current card came from this
                // spinner's list, so a card just picked in the saved-card list survives the reset
                // that the list itself triggered.
                content.spinnerCardList.adapter = CardListSpinnerAdapter(context, model.cardsDto.creditCardList)
                content.spinnerCardList.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                        if (position > 0) {
                            (content.recyclerViewRepresentation.adapter as RepresentationCreditCardListAdapter).clearSelection()
                            content.spinnerCardList.setBackgroundResource(DrawableResources.boxSelectedBackground)

                            selectedCreditsModel = model.cardsDto.creditCardList[position]
                            onSelectedCreditCard(selectedCreditsModel)
                        } else {
                            content.spinnerCardList.setBackgroundResource(DrawableResources.boxUnselectedBackground)
                            if (model.cardsDto.creditCardList.contains(selectedCreditsModel)) {
                                selectedCreditsModel = null
                                onSelectedCreditCard(selectedCreditsModel)
                            }
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }

                // Unlike the card spinner, every installment position, including 0, forwards the
                // entry at the same index in cardInstallmentList.
                content.spinnerInstallment.adapter = CardInstallSpinnerAdapter(context, model.cardsDto.cardInstallmentList)
                content.spinnerInstallment.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                        onSelectedCreditInstallment(model.cardsDto.cardInstallmentList[position])
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }

                // The background follows the spinner's enabled state as it stands; nothing in this
                // method changes that state.
                content.spinnerInstallment.setBackgroundResource(
                    if (content.spinnerInstallment.isEnabled) DrawableResources.boxSelectedBackground
                    else DrawableResources.boxDisabledBackground
                )

                content.spinnerInstallment.isEnabled = content.spinnerInstallment.isEnabled
                // A disabled installment spinner is put back to its first entry.
                if (!content.spinnerInstallment.isEnabled) {
                    content.spinnerInstallment.setSelection(0)
                }

                // Every payment button repaints the row before calling onChangePaymentType, so the
                // screen already shows the new choice when the listener runs; the five handlers
                // differ only in the PaymentType they pass.
                content.btnCard.setOnClickListener {
                    val paymentType = PaymentType.CREDIT_KEYIN
                    setButtonByOrderPaymentType(context, content, paymentType)
                    onChangePaymentType(paymentType)
                }
                content.btnPhone.setOnClickListener {
                    val paymentType = PaymentType.TELEDIT
                    setButtonByOrderPaymentType(context, content, paymentType)
                    onChangePaymentType(paymentType)
                }
                content.btnToss.setOnClickListener {
                    val paymentType = PaymentType.TOSS
                    setButtonByOrderPaymentType(context, content, paymentType)
                    onChangePaymentType(paymentType)
                }
                content.btnNaverPay.setOnClickListener {
                    val paymentType = PaymentType.NAVERPAY
                    setButtonByOrderPaymentType(context, content, paymentType)
                    onChangePaymentType(paymentType)
                }
                content.btnAdyen.setOnClickListener {
                    val paymentType = PaymentType.ADYEN
                    setButtonByOrderPaymentType(context, content, paymentType)
                    onChangePaymentType(paymentType)
                }
                // The banner opens a web view on a fixed image address, titled with a localized
                // string.
                content.btnCardBanner.setOnClickListener {
                    WebViewActivity.startActivity(
                        context,
                        "https://pgweb.tosspayments.com/resource/mertadmin/banner/main_banner_PopUp.png",
                        context.getString(StringResources.tossBannerTitle)
                    )
                }
            }
        }
    }
}
