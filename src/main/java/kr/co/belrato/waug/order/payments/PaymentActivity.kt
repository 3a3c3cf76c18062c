/*
 * Runs checkout for one order. The user picks a coupon, points, a payment method and terms, the
 * order's availability is checked again, and the chosen payment screen is opened. onCreate asks
 * the view model about availability, successToEnter triggers the order-detail load, and that
 * detail builds a PaymentListAdapter whose callbacks write this activity's selection fields. The
 * pay callback checks those fields and requests availability again, and successToBookingAvailable
 * then branches on selectedPaymentType. Payment screens report back through the launchers into
 * checkBookingStatus, which polls until the order shows a payment, then opens the success screen
 * and logs purchase events.
 */
package kr.co.belrato.waug.order.payments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import com.facebook.appevents.AppEventsLogger
import com.google.gson.JsonObject
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityPaymentBinding
import java.math.BigDecimal
import java.util.Currency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.co.belrato.core.common.utils.IntentUtils2
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.data.model.payments.CreditCardsDTO.CardInstallment
import kr.co.belrato.core.data.model.payments.CreditCardsDTO.CreditCard
import kr.co.belrato.core.data.model.response.members.MemberCouponDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.OrderDetailDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.payments.types.PaymentAdyenModel
import kr.co.belrato.waug.order.coupon.OrderCouponActivity
import kr.co.belrato.waug.order.paymentType.NaverPayActivity
import kr.co.belrato.waug.order.paymentType.PaymentAdyenActivity
import kr.co.belrato.waug.order.paymentType.PaymentCreditCardActivity
import kr.co.belrato.waug.order.paymentType.PaymentPhoneActivity
import kr.co.belrato.waug.order.paymentType.PaymentTossPayActivity
import kr.co.belrato.waug.order.paymentType.PaymentType
import kr.co.belrato.waug.order.payments.adapters.payments.PaymentListAdapter
import kr.co.belrato.waug.order.payments.adapters.payments.delegates.PaymentTypeDelegate.AdyenCardData
import kr.co.belrato.waug.util.CurrencyHelper
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.viewModels.PaymentViewModel
import kr.co.belrato.waug.managers.DownloadManager2
import kr.co.belrato.waug.bases.BaseActivity
import loading.LoadingHelper

/**
 * Hilt injects this activity through the Hilt_PaymentActivity base, which extends BaseActivity, so
 * the view model and other bindings are ready once super.onCreate has returned.
 */
@AndroidEntryPoint(BaseActivity::class)
class PaymentActivity : Hilt_PaymentActivity() {
    /**
     * Set once in onCreate from the "orderNumber" extra. If the extra is absent, onCreate finishes
     * before any observer or request could read this field.
     */
    lateinit var orderNumber: String

    /**
     * Points in the order's sale currency, capped by totalPrice minus the coupon discount. It is
     * used for the free-order check and the summary view, but never sent with a payment request.
     */
    private var usedPoint = 0.0
    /**
     * Points in the payment currency, capped by totalPaymentPrice minus the coupon's payment
     * discount. This is the value passed to every payment screen and to requestPaymentByPoint.
     */
    private var paymentUsedPoint = 0.0

    /**
     * Counts status requests in the current polling run. checkBookingStatus resets it only when
     * isFirstCall is true.
     */
    private var checkBookingRetryCount = 0

    /**
     * Set only through usingCouponEvent or cleared by the coupon-reset callback. Both paths also
     * zero the two point fields.
     */
    private var selectedCoupon: MemberCouponDTO? = null
    /**
     * Mirrors the adapter's terms checkbox state. It is forced to false whenever the coupon,
     * points or payment type change, so the adapter must report true again before pay proceeds.
     */
    private var isAllCheckedTerms = false

    private val viewModel: PaymentViewModel by viewModels()
    private lateinit var binding: ActivityPaymentBinding
    /**
     * The type that is acted on. The pay callback copies it from pickedPaymentType and may
     * override it with NO_CHARGE. successToBookingAvailable reads it.
     */
    private var selectedPaymentType: PaymentType = PaymentType.NONE_SELECT
    /**
     * The user's last choice, kept apart so that a NO_CHARGE override from one click does not stay
     * once coupon or points change and a charge is due again.
     */
    private var pickedPaymentType: PaymentType = PaymentType.NONE_SELECT
    private var selectedCreditCard: CreditCard? = null
    private var selectedCreditInstallmentModel: CardInstallment? = null
    private var selectedAdyenData: AdyenCardData? = null

    /**
     * Returns from the coupon screen. Only a result carrying a "selectedCoupon" extra is applied,
     * and it goes through usingCouponEvent so the coupon is handled like any other coupon change.
     */
    val orderCouponLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        val data = result.data
        if (data != null && data.hasExtra("selectedCoupon")) {
            viewModel.usingCouponEvent.value =
                IntentUtils2.getParcelable(data, "selectedCoupon", MemberCouponDTO::class.java)
        }
    }

    /**
     * Shared by the card, phone, TOSS and NAVERPAY screens. RESULT_OK starts booking-status
     * polling and result code 10 goes to handleResultFail. Any other code does nothing except hide
     * the loading, which happens in every case.
     */
    val paymentLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        val resultCode = result.resultCode
        if (resultCode == RESULT_OK) {
            checkBookingStatus()
        } else if (resultCode == 10) {
            handleResultFail(result.data)
        }
        LoadingHelper.hide()
    }

    /**
     * Used only by paymentAdyen. Result code 10 shows the returned "message" extra, or a default
     * string when it is absent, and logs order_fail with fail_type 4.
     */
    private val adyenPaymentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        val resultCode = result.resultCode
        if (resultCode == RESULT_OK) {
            checkBookingStatus()
        } else if (resultCode == 10) {
            showPaymentFailDialog(
                IntentUtils2.getString(result.data, "message", getString(StringResources.adyen_error_message))
            )
            FBSendEvent.getInstance2().sendEvent("order_fail", bundleOf("fail_type" to 4))
        }
        LoadingHelper.hide()
    }
    /**
     * The callback requests the permissions the manager asks for, using request code 0. The
     * manager is paused and resumed with this activity.
     */
    private val downloadManager: DownloadManager2 =
        DownloadManager2(this) { permissions ->
            ActivityCompat.requestPermissions(
                this,
                permissions,
                0
            )
        }

    /**
     * Polls the order's booking state. A callback-driven call passes the default true and starts a
     * new run; the 3-second retry in the checkAllBookingStatus observer passes false. The count
     * goes 0→1 on the first request and up to 6 on the sixth; the seventh call sees 6 > 5 and
     * shows the fail dialog. So one run makes at most six requests.
     */
    fun checkBookingStatus(isFirstCall: Boolean = true) {
        if (isFirstCall) checkBookingRetryCount = 0

        if (checkBookingRetryCount > 5) {
            showPaymentFailDialog()
        } else {
            LoadingHelper.show(this)
            checkBookingRetryCount++
            viewModel.checkWausBookingStatus(orderNumber)
        }
    }

    /**
     * Only a "code" extra equal to "-1" shows the dialog, using the "message" extra or an empty
     * string. Any other code, or a null intent, returns without showing anything.
     */
    private fun handleResultFail(intent: Intent?) {
        val code = intent?.getStringExtra("code")
        val message = intent?.getStringExtra("message")
            ?: ""

        if ((code == "-1")) showPaymentFailDialog(message)
    }

    /**
     * Builds the request from the card fields plus the current coupon code, which may be null, and
     * paymentUsedPoint. Expiry is month + "/" + year, so "07" and "27" give "07/27". The result
     * comes back through adyenPaymentLauncher.
     */
    fun paymentAdyen(model: AdyenCardData) {
        val code = selectedCoupon?.coupon?.code
        val expiry = model.expiryMonth + "/" + model.expiryYear
        val currency = CurrencyHelper.getCurrency(this)

        PaymentAdyenActivity.start(
            this,
            adyenPaymentLauncher,
            PaymentAdyenModel(
                orderNumber,
                paymentUsedPoint,
                code,
                model.cardNumber,
                expiry,
                model.securityCode,
                model.holderName,
                currency
            )
        )
    }


    /**
     * Does nothing until order detail has loaded. It sends one purchase event through FBSendEvent,
     * then logs one purchase through AppEventsLogger per activity option, per waus entry and per
     * renbevan entry. Each logged item has quantity 1 and uses that line's own price.
     */
    private fun sendPurchaseTransaction(bookingMethod: String) {
        viewModel.orderDetailInfoLiveData.value?.orderDetailData?.let { orderDetail ->
            FBSendEvent.getInstance2().sendPurchaseTransactionV2(orderDetail, bookingMethod)

            // activity
            orderDetail.activity?.let { activity ->
                val currency = if (activity.orderGoods.isNotEmpty()) {
                    // Every option is logged in the first goods item's currency. The empty-string
                    // fallback happens only when orderGoods is empty, and then the loop below
                    // never runs.
                    activity.orderGoods[0].currency
                } else {
                    ""
                }

                activity.orderGoods.forEach { goods ->
                    goods.orderOptions.forEach { option ->
                        val logger = AppEventsLogger.newLogger(this)
                        val price = BigDecimal.valueOf(option.goodsOptionSalesPrice)
                        // Currency.getInstance throws IllegalArgumentException for a code that is
                        // not ISO 4217, so the currency value must be a valid code here.
                        val currencyInstance = Currency.getInstance(currency)
                        val content = JsonObject().apply {
                            addProperty("id", goods.goodsId)
                            addProperty("quantity", 1)
                            addProperty("item_price", option.goodsOptionSalesPrice)
                        }
                        logger.logPurchase(price, currencyInstance, bundleOf(
                            "fb_content_id" to goods.goodsId,
                            "fb_content" to content.toString(),
                            "fb_content_type" to "product",
                            "fb_currency" to currency
                        ))
                    }
                }
            }

            // hotel
            orderDetail.waus?.forEach { waus ->
                val logger = AppEventsLogger.newLogger(this)
                val price = BigDecimal.valueOf(waus.salePrice)
                // Hotel entries carry their own saleCurrency, so each entry is logged in its own
                // currency.
                val currencyInstance = Currency.getInstance(waus.saleCurrency)
                val content = JsonObject().apply {
                    addProperty("id", waus.accommodation.id)
                    addProperty("quantity", 1)
                    addProperty("item_price", waus.salePrice)
                }
                logger.logPurchase(price, currencyInstance, bundleOf(
                    "fb_content_id" to waus.bookingNum,
                    "fb_content" to content.toString(),
                    "fb_content_type" to "product",
                    "fb_currency" to waus.saleCurrency
                ))
            }

            // train
            orderDetail.renbevan?.forEach { train ->
                val logger = AppEventsLogger.newLogger(this)
                val price = BigDecimal.valueOf(train.salePrice)
                // Train entries are logged the same way as hotel entries, with sellerBookingItemId
                // as the item id and bookingNum as the content id.
                val currencyInstance = Currency.getInstance(train.saleCurrency)
                val content = JsonObject().apply {
                    addProperty("id", train.sellerBookingItemId)
                    addProperty("quantity", 1)
                    addProperty("item_price", train.salePrice)
                }
                logger.logPurchase(price, currencyInstance, bundleOf(
                    "fb_content_id" to train.bookingNum,
                    "fb_content" to content.toString(),
                    "fb_content_type" to "product",
                    "fb_currency" to train.saleCurrency
                ))
            }
        }
    }

    /**
     * Opens the success screen first and logs afterwards. Logging reads orderDetailInfoLiveData,
     * so it runs only if detail has loaded.
     */
    private fun showBookingSuccessActivity(bookingMethod: String) {
        OrderSuccessActivity.start(this, orderNumber)
        sendPurchaseTransaction(bookingMethod)
    }

    /**
     * An empty message lets DialogUtil show its default text. Once the dialog's callback runs, the
     * caller of this activity receives RESULT_CODE_PAYMENT_FAIL.
     */
    private fun showPaymentFailDialog(customMessage: String = "") {
        DialogUtil.getInstance().showUnavailableOrderDialog(this, customMessage) {
            setResult(RESULT_CODE_PAYMENT_FAIL)
        }
    }

    /**
     * Registers every observer before the first availability request, so no view-model event is
     * missed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentBinding
            .inflate(layoutInflater)
            .also { setContentView(it.root) }
        setSupportActionBar(binding.toolbar)
        supportActionBar.apply {
            this?.setDisplayHomeAsUpEnabled(true)
            this?.setDisplayShowHomeEnabled(true)
        }

        // Without an order number nothing here can work, so the activity closes before any
        // observer is registered.
        if (!intent.hasExtra("orderNumber")) {
            finish()
            return
        }
        orderNumber = IntentUtils2.getString(intent, "orderNumber", "")

        // The loading shown here is hidden once the order-detail observer has built the list.
        LoadingHelper.show(this)

        // The detail request is made only after the entry step succeeds. failToEnter shows the
        // fail dialog instead.
        viewModel.successToEnter.observe(this) {
            viewModel.requestOrderDetail(this, orderNumber)
        }

        // Each detail emission builds a new adapter. The callbacks capture this orderDetailInfo,
        // so price checks use the detail from the latest emission.
        viewModel.orderDetailInfoLiveData.observe(this) { orderDetailInfo ->
            binding.recyclerView.adapter = PaymentListAdapter(
                binding.recyclerView,
                orderNumber,
                orderDetailInfo,
                // coupon selector
                { // coupon open
                    // Passes the current coupon code, or an empty string, so the coupon screen can
                    // show what is already applied.
                    OrderCouponActivity.launch(
                        this,
                        orderCouponLauncher,
                        orderNumber,
                        orderDetailInfo.let { selectedCoupon?.coupon?.code ?: "" }
                    )
                    FBSendEvent.getInstance2().sendEvent("order_coupon_click")
                },
                { // coupon reset
                    // Clearing the coupon also clears points, because the point caps were computed
                    // after that coupon's discount.
                    isAllCheckedTerms = false
                    selectedCoupon = null
                    usedPoint = 0.0
                    paymentUsedPoint = 0.0
                    (binding.recyclerView.adapter as PaymentListAdapter)
                        .setCouponAndPointView(selectedCoupon, usedPoint, paymentUsedPoint)
                },

                // point selector
                { // point apply
                    // Points are capped at the amount still due after the coupon. For example,
                    // totalPrice 100 with a coupon of 20 leaves 80; a balance of 50 gives
                    // usedPoint 50, and a balance of 120 gives 80.
                    isAllCheckedTerms = false

                    val price = (selectedCoupon?.couponDiscountPrice ?: 0.0)
                    val totalPrice = orderDetailInfo.orderDetailData.totalPrice - price
                    val usableUserPoint = orderDetailInfo.memberPointsBalance.totalPointAsNumber

                    usedPoint = if (totalPrice <= usableUserPoint) {
                        totalPrice
                    } else {
                        usableUserPoint
                    }

                    // The same cap is applied again in payment currency, using totalPaymentPrice,
                    // paymentCouponDiscountPrice and the memberPointsBalanceBySGD balance.
                    val paymentPrice = (selectedCoupon?.paymentCouponDiscountPrice ?: 0.0)
                    val paymentTotalPrice = orderDetailInfo.orderDetailData.totalPaymentPrice - paymentPrice
                    val paymentUsableUserPoint = orderDetailInfo.memberPointsBalanceBySGD.totalPointAsNumber

                    paymentUsedPoint = if (paymentTotalPrice <= paymentUsableUserPoint) {
                        paymentTotalPrice
                    } else {
                        paymentUsableUserPoint
                    }

                    (binding.recyclerView.adapter as PaymentListAdapter)
                        .setCouponAndPointView(selectedCoupon, usedPoint, paymentUsedPoint)
                    FBSendEvent.getInstance2().sendEvent("order_use_point_click")
                },
                { // point reset
                    isAllCheckedTerms = false

                    usedPoint = 0.0
                    paymentUsedPoint = 0.0

                    (binding.recyclerView.adapter as PaymentListAdapter)
                        .setCouponAndPointView(selectedCoupon, usedPoint, paymentUsedPoint)
                },

                // payment type selector
                { paymentType: PaymentType ->
                    pickedPaymentType = paymentType
                    // Changing the type resets terms, and the adapter is told whether the
                    // CREDIT_KEYIN terms apply.
                    selectedPaymentType = paymentType
                    isAllCheckedTerms = false
                    (binding.recyclerView.adapter as PaymentListAdapter)
                        .changedTerms(selectedPaymentType === PaymentType.CREDIT_KEYIN)
                },
                { model: AdyenCardData? ->
                    selectedAdyenData = model
                },

                // credit card selector
                { creditCard: CreditCard? ->
                    selectedCreditCard = creditCard
                },
                { installmentModel: CardInstallment ->
                    selectedCreditInstallmentModel = installmentModel
                },

                // terms checker
                { isAllChecked: Boolean -> isAllCheckedTerms = isAllChecked },

                // pay button
                { // pay button
                    // Starts from the user's pick each click, so the free-order check below
                    // decides afresh from the current coupon and points.
                    selectedPaymentType = pickedPaymentType
                    val orderDetail = orderDetailInfo.orderDetailData

                    val couponDiscountPrice = selectedCoupon?.couponDiscountPrice ?: 0.0
                    val totalPrice = orderDetail.totalPrice

                    // Orders with activities compare in the currency that matches: sale-currency
                    // totals when the first option's currency equals its paymentCurrency,
                    // otherwise payment-currency totals. For example, totalPrice 50 with a coupon
                    // of 20 and 30 points leaves 0, which selects NO_CHARGE whatever was picked.
                    if (orderDetailInfo.orderDetailData.hasActivities) {
                        // A null activity or goods list silently ends this click.
                        // return@PaymentListAdapter leaves only this callback.
                        val activity = orderDetail.activity ?: return@PaymentListAdapter
                        val orderGoods = activity.orderGoods ?: return@PaymentListAdapter
                        if (orderGoods.isNotEmpty()
                            && orderGoods[0].orderOptions.isNotEmpty()) {

                            if (orderGoods[0].orderOptions[0].currency == orderGoods[0].orderOptions[0].paymentCurrency) {
                                if (totalPrice - couponDiscountPrice - usedPoint == 0.0) {
                                    selectedPaymentType = PaymentType.NO_CHARGE
                                }
                            } else {
                                val couponDiscountPriceUSD = selectedCoupon?.paymentCouponDiscountPrice ?: 0.0

                                if (orderDetail.totalPaymentPrice - couponDiscountPriceUSD - paymentUsedPoint == 0.0) {
                                    selectedPaymentType = PaymentType.NO_CHARGE
                                }
                            }
                        }
                    } else {
                        // Orders without activities always compare sale-currency totals.
                        if (totalPrice - couponDiscountPrice - usedPoint == 0.0) {
                            selectedPaymentType = PaymentType.NO_CHARGE
                        }
                    }


                    // Checked after the free-order override, so a fully covered order can be paid
                    // without choosing a method.
                    if (selectedPaymentType === PaymentType.NONE_SELECT) {
                        ToastUtils.showToast(this, StringResources.payment_type_not_selected)
                        return@PaymentListAdapter
                    }

                    // Card payment needs both a card with a number and an installment with a
                    // number. Each missing piece shows its own toast and stops the click.
                    if (selectedPaymentType === PaymentType.CREDIT_KEYIN) {
                        if (selectedCreditCard == null) {
                            ToastUtils.showToast(this, StringResources.payment_card_not_selected)
                            return@PaymentListAdapter
                        }
                        if (selectedCreditCard!!.cardNo.isNullOrEmpty()) {
                            ToastUtils.showToast(this, StringResources.payment_card_not_selected)
                            return@PaymentListAdapter
                        }

                        if (selectedCreditInstallmentModel == null) {
                            ToastUtils.showToast(this, StringResources.payment_installment_not_selected)
                            return@PaymentListAdapter
                        }
                        if (selectedCreditInstallmentModel!!.installmentNo.isNullOrEmpty()) {
                            ToastUtils.showToast(this, StringResources.payment_installment_not_selected)
                            return@PaymentListAdapter
                        }
                    }

                    // With no card data yet the click ends without a toast. Otherwise each empty
                    // field shows its own message. The security code is not checked here.
                    if (selectedPaymentType === PaymentType.ADYEN) {
                        val adyenData = selectedAdyenData ?: return@PaymentListAdapter

                        if (adyenData.holderName.isEmpty()) {
                            ToastUtils.showToastMessage(this, getString(StringResources.adyen_holder_name_empty))
                            return@PaymentListAdapter
                        }
                        if (adyenData.cardNumber.isEmpty()) {
                            ToastUtils.showToastMessage(this, getString(StringResources.adyen_card_number_empty))
                            return@PaymentListAdapter
                        }
                        if (adyenData.expiryMonth.isEmpty()) {
                            ToastUtils.showToastMessage(this, getString(StringResources.adyen_expiry_month_empty))
                            return@PaymentListAdapter
                        }
                        if (adyenData.expiryYear.isEmpty()) {
                            ToastUtils.showToastMessage(this, getString(StringResources.adyen_expiry_year_empty))
                            return@PaymentListAdapter
                        }
                    }

                    // When unchecked terms stop the click, the click event below is still sent.
                    if (isAllCheckedTerms) {
                        // For orders with waus, the extra-person fees of all entries are summed.
                        // When the total is above zero, availability is requested only after the
                        // user accepts the fee dialog.
                        if (orderDetailInfo.orderDetailData.hasWaus) {
                            var extraPersonFee = 0.0

                            orderDetailInfo.orderDetailData.waus?.forEach { me ->
                                extraPersonFee += me.extraPersonFee
                            }

                            if (extraPersonFee > 0) {
                                DialogUtil.getInstance().showExtraPersonFeeDialog(this, extraPersonFee) {
                                    LoadingHelper.show(this)

                                    // false marks this as the pay-time check; onCreate makes the
                                    // first call with true. Success arrives in
                                    // successToBookingAvailable.
                                    viewModel.requestOrderAvailable(orderNumber, false)
                                }
                            }
                            else {
                                LoadingHelper.show(this)

                                viewModel.requestOrderAvailable(orderNumber, false)
                            }
                        } else {
                            LoadingHelper.show(this)

                            viewModel.requestOrderAvailable(orderNumber, false)
                        }
                    } else {
                        ToastUtils.showToast(this, StringResources.payment_terms_not_agreed)
                    }

                    FBSendEvent.getInstance2().sendEvent("waus_payment_payment_click")
                }
            )

            // Applying a coupon clears points, for the same reason as the coupon-reset callback.
            viewModel.usingCouponEvent.observe(this) { coupon ->
                isAllCheckedTerms = false
                selectedCoupon = coupon
                usedPoint = 0.0
                paymentUsedPoint = 0.0
                (binding.recyclerView.adapter as PaymentListAdapter)
                    .setCouponAndPointView(selectedCoupon, usedPoint, paymentUsedPoint)
            }

            // Runs after a pay-time availability success and starts the method in
            // selectedPaymentType. Every branch sends paymentUsedPoint and the current coupon
            // code.
            viewModel.successToBookingAvailable.observe(this) {
                val couponCode = selectedCoupon?.coupon?.code

                when(selectedPaymentType) {
                    PaymentType.NO_CHARGE -> {
                        // Points and coupon cover the whole amount, so payment goes through the
                        // view model and no payment screen is opened.
                        viewModel.requestPaymentByPoint(orderNumber, paymentUsedPoint, couponCode)

                        FBSendEvent.getInstance2().sendBeginCheckoutTransactionV2(
                            orderDetailInfo.orderDetailData,
                            selectedPaymentType
                        )
                    }
                    PaymentType.CREDIT_KEYIN -> {
                        // Both selections were checked on the pay click. The null check only
                        // guards the !! calls below.
                        if (selectedCreditCard != null
                            && selectedCreditInstallmentModel != null) {
                            PaymentCreditCardActivity.start(
                                this,
                                selectedCreditCard!!.cardNo,
                                selectedCreditInstallmentModel!!.installmentNo,
                                paymentLauncher,
                                orderNumber,
                                paymentUsedPoint,
                                couponCode
                            )
                        }

                        LoadingHelper.hide()

                        FBSendEvent.getInstance2().sendBeginCheckoutTransactionV2(
                            orderDetailInfo.orderDetailData,
                            selectedPaymentType
                        )
                    }
                    PaymentType.TELEDIT -> {
                        // The loading is left showing here. paymentLauncher hides it when this
                        // screen returns, whatever the result.
                        PaymentPhoneActivity.launch(this, paymentLauncher, orderNumber, paymentUsedPoint, couponCode)

                        FBSendEvent.getInstance2().sendBeginCheckoutTransactionV2(
                            orderDetailInfo.orderDetailData,
                            selectedPaymentType
                        )
                    }
                    PaymentType.TOSS -> {
                        PaymentTossPayActivity.start(this, paymentLauncher, orderNumber, paymentUsedPoint, couponCode)
                        LoadingHelper.hide()

                        FBSendEvent.getInstance2().sendBeginCheckoutTransactionV2(
                            orderDetailInfo.orderDetailData,
                            selectedPaymentType
                        )
                    }
                    PaymentType.NAVERPAY -> {
                        NaverPayActivity.start(this, paymentLauncher, orderNumber, paymentUsedPoint, couponCode)
                        LoadingHelper.hide()

                        FBSendEvent.getInstance2().sendBeginCheckoutTransactionV2(
                            orderDetailInfo.orderDetailData,
                            selectedPaymentType
                        )
                    }
                    PaymentType.ADYEN -> {
                        // With no card data the begin-checkout event is not sent, and the loading
                        // is left showing.
                        if (selectedAdyenData != null) {
                            paymentAdyen(selectedAdyenData!!)

                            FBSendEvent.getInstance2().sendBeginCheckoutTransactionV2(
                                orderDetailInfo.orderDetailData,
                                selectedPaymentType
                            )
                        }
                    }
                    else -> LoadingHelper.hide()
                }

                // Maps the method to the analytics "type" value. CREDIT_KEYIN and any other type
                // fall to 0.
                val paymentType = when (selectedPaymentType) {
                    PaymentType.NO_CHARGE -> 5
                    PaymentType.TELEDIT -> 1
                    PaymentType.TOSS -> 2
                    PaymentType.NAVERPAY -> 3
                    PaymentType.ADYEN -> 4

                    else -> 0
                }
                val bundle = bundleOf("type" to paymentType)
                if (selectedPaymentType === PaymentType.CREDIT_KEYIN) {
                    selectedCreditCard?.let {
                        bundle.putString("card_type", it.cardNo)
                    }
                }
                selectedCoupon?.let {
                    bundle.putString("coupon_code", it.coupon.code)
                }
                bundle.putInt("use_point", if (paymentUsedPoint != 0.0) 0 else 1)
                FBSendEvent.getInstance2().sendEvent("order_payment_click", bundle)
            }

            LoadingHelper.hide()
        }

        // A successful direct payment starts a new polling run.
        viewModel.successToDirectPay.observe(this) { checkBookingStatus() }
        // Once the order has a payment, the loading is hidden and the success screen opens with a
        // label for the method. An unmatched payMethod only hides the loading.
        viewModel.checkAllBookingStatus.observe(this) { orderDetail: OrderDetailDTO ->
            if (orderDetail.hasPayment) {
                LoadingHelper.hide()

                when (orderDetail.payment?.payMethod) {
                    "point" -> showBookingSuccessActivity("무과금")
                    "keyin" -> showBookingSuccessActivity("카드결제")
                    "teledit" -> showBookingSuccessActivity("휴대폰 소액결제")
                    "toss" -> showBookingSuccessActivity("토스페이")
                    "naverPay" -> showBookingSuccessActivity("네이버페이")
                    "adyen" -> showBookingSuccessActivity("아디엔결제")
                }
            } else {
                // While there is no payment yet, a retry is scheduled on the main thread after
                // 3000 ms. Passing false keeps the retry count, so checkBookingStatus stops at its
                // limit.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(3000)
                    checkBookingStatus(false)
                }
            }
        }

        viewModel.failToEnter.observe(this) { showPaymentFailDialog() }
        viewModel.failToBookingAvailableLiveData.observe(this) {
            showPaymentFailDialog()
            FBSendEvent.getInstance2().sendEvent("order_show_unavailable_popup")
        }
        viewModel.failToDirectPay.observe(this) { showPaymentFailDialog() }
        viewModel.failToCheckAllBookingStatus.observe(this) { showPaymentFailDialog() }

        // The first availability check, made with true, drives the whole flow through the
        // observers above.
        viewModel.requestOrderAvailable(orderNumber, true)
    }

    override fun onPause() {
        // The download manager is paused and the exit event sent before the superclass pauses, the
        // reverse of the order in onResume.
        downloadManager.pause()
        FBSendEvent.getInstance2().sendEvent("order_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        downloadManager.resume()
        FBSendEvent.getInstance2().sendEvent("order_enter")
    }

    companion object {
        /**
         * Passed to setResult by showPaymentFailDialog, so the launcher that opened this screen
         * can tell a payment failure apart.
         */
        const val RESULT_CODE_PAYMENT_FAIL: Int = 30000

        /**
         * Launches through the caller's launcher so that the caller receives this activity's
         * result. orderNum becomes the "orderNumber" extra that onCreate requires.
         */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, orderNum: String) {
            val intent = Intent(context, PaymentActivity::class.java)
            intent.putExtra("orderNumber", orderNum)
            launcher.launch(intent)
        }
    }
}
