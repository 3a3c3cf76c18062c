/*
 * Shows a booking form for a goods option booked over a date range, and turns it into an order or
 * a cart entry. Arguments fill the goods, option and date fields, and whenViewCreated builds the
 * airport spinners, the time-slot spinner and the price. A button press goes through requestOrder,
 * which checks the spinners and sign-in. An order then fetches member info and needs a verified
 * phone before getExtraOption, while a cart request calls getExtraOption at once. getExtraOption
 * checks the dates and extra input, then order or addToCart sends the request. The view-model
 * observers close each round trip by opening the next screen, showing a dialog or a toast, and
 * hiding the progress.
 */
package kr.co.belrato.waug.reserve.fragments

import adapters.OptionSpinnerAdapter
import adapters.TimeSlotAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.facebook.appevents.AppEventsLogger
import com.google.gson.JsonObject
import databinding.NeedOptionItemBinding
import databinding.RangeDateReserveDetailBinding
import databinding.ItemTimeSlotSpinnerBinding as TimeSlotSpinnerBinding
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Locale
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.SignInActivity
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.mypage.cart.CartListActivity
import kr.co.belrato.waug.model.NeedOptionModel
import kr.co.belrato.waug.model.internal.goods.calendars.GoodsCalendarModel
import kr.co.belrato.waug.model.internal.goods.calendars.GoodsItemModel
import kr.co.belrato.waug.model.internal.members.cart.activities.ActivityCartGoodsOptionParameter
import kr.co.belrato.waug.model.internal.members.cart.activities.ActivityCartGoodsParameter
import kr.co.belrato.waug.model.internal.members.cart.activities.ActivityCartParameter
import kr.co.belrato.waug.model.internal.orders.v1.OrdersRequestParameter
import kr.co.belrato.waug.order.userInfo.OrdersUserInfoActivity
import kr.co.belrato.waug.auth.phones.VerifyPhoneNumberActivity
import kr.co.belrato.waug.reserve.ReserveActivity
import kr.co.belrato.waug.util.AlertUtil
import kr.co.belrato.waug.util.CurrencyHelper as CurrencyCodeProvider
import kr.co.belrato.waug.util.Util
import kr.co.belrato.waug.util.clicksDelay
import kr.co.belrato.waug.util.getModel
import org.json.JSONException
import kr.co.belrato.waug.viewModels.ReserveViewModel2

/**
 * Every field read in whenViewCreated must already be set by the launch bundle, and
 * onSuccessToSignIn resumes a flow through lastStepType.
 */
class RangeDateReserveDetailFragment : BaseFragment() {
    /**
     * These values are the step types handed to requestOrder and getExtraOption and kept in
     * lastStepType.
     */
    companion object {
        const val TYPE_CART = 1
        const val TYPE_NONE = -1
        const val TYPE_ORDER = 0

        /**
         * The bundle becomes the fragment's arguments, while the launcher is kept only in
         * reservationInfoLauncher and never enters the bundle.
         */
        fun launch(
            activity: FragmentActivity,
            launcher: ActivityResultLauncher<Intent>?,
            bundle: Bundle
        ) {
            addFragment(
                activity,
                RangeDateReserveDetailFragment().apply {
                    arguments = bundle
                    this.reservationInfoLauncher = launcher
                }
            )
        }
    }

    private lateinit var binding: RangeDateReserveDetailBinding
    private val viewModel: ReserveViewModel2 by viewModels()

    /**
     * goodsIdx is sent as goodsId in both request types and is also the content id in cart
     * analytics.
     */
    private var goodsIdx = 0L
    private lateinit var goodsCalendar: GoodsCalendarModel
    private lateinit var goodsItem: GoodsItemModel
    /**
     * startDate and endDate must be ISO yyyy-MM-dd text, because getDayTerm hands them to
     * LocalDate.parse, which throws on anything else, including an empty string.
     */
    private var selectedDateText = ""
    private var startDate = ""
    private var endDate = ""

    /**
     * The steps run in order: read the arguments, build the spinners, compute the price, wire the
     * buttons, then observe the view model.
     */
    override fun whenViewCreated() {
        super.whenViewCreated()
        setViewModel(viewModel)

        val activity = requireActivity()

        // When arguments is null, goodsCalendar and goodsItem stay uninitialized, and the next
        // line throws UninitializedPropertyAccessException.
        arguments?.apply {
            goodsIdx = getLong("goodsIdx", 0L)
            goodsCalendar = getModel("goodsCalendar", GoodsCalendarModel::class.java)
            goodsItem = getModel("goodsItem", GoodsItemModel::class.java)
            selectedDateText = getString("selectedDateText") ?: ""
            startDate = getString("startDate") ?: ""
            endDate = getString("endDate") ?: ""
            cartAddable = getBoolean("cartAddable", false)
        }

        binding.tvGoodsName.text = goodsCalendar.goodsName
        binding.tvSelectedDate.text = selectedDateText
        binding.tvOptionName.text = goodsItem.optionName

        //필수옵션
        requireDataViewList.clear()
        //공항 필수 옵션 추가
        binding.layoutRequireOptions.apply {
            // Clearing both the layout and the list keeps requireDataViewList index-aligned with
            // needOption, which order and addToCart rely on when they look up the airport spinner
            // by index.
            removeAllViews()
            // Each needOption entry gets one labeled spinner, added to requireDataViewList in the
            // same order.
            needOption.forEach { require ->
                val optionBinding = NeedOptionItemBinding.inflate(layoutInflater)
                optionBinding.tvLabel.text = require.label
                optionBinding.spinner.run {
                    adapter = OptionSpinnerAdapter(activity, require.value)
                    requireDataViewList.add(this)
                }
                addView(optionBinding.root)
            }
        }

        //타임슬롯
        binding.layoutTimeSlot.visibility =
            if (goodsItem.timeSlots.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // The spinner is built even when there are no slots, and the hidden layoutTimeSlot keeps
        // it out of sight.
        binding.layoutTimeSlotSpinner.apply {
            val slotBinding = TimeSlotSpinnerBinding.inflate(layoutInflater)
            slotBinding.spinner.let { slotSpinner ->
                TimeSlotAdapter(
                    activity,
                    goodsItem.timeSlots
                ).apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                }.run {
                    slotSpinner.adapter = this
                }

                slotSpinner.onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>,
                            view: View,
                            position: Int,
                            id: Long
                        ) {
                            // Position 0 counts as no choice and clears selectedTime, so that
                            // order and addToCart send timeslot id -1.
                            goodsItem.selectedTime =
                                if (position != 0) {
                                    goodsItem.timeSlots[position]
                                } else {
                                    null
                                }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {

                        }

                    }
            }

            addView(slotBinding.root)
        }

        //추가 옵션 필수
        if (goodsCalendar.isExistsExtraOption()) {
            // The extra input is shown only when the calendar reports an extra option.
            // getExtraOption demands text only while the layout is VISIBLE, so INVISIBLE here
            // means no input is required.
            binding.tvAdditionalInputLabel.text = goodsCalendar.inputValueLabel
            binding.layoutAdditionalInput.visibility = View.VISIBLE
        } else {
            binding.layoutAdditionalInput.visibility = View.INVISIBLE
        }

        //가격
        val currencySymbol = if (goodsItem.optionItemList.isEmpty())
            ""
        else
            goodsItem.optionItemList[0].symbol
        // The total is the sum of the option item prices multiplied by the inclusive day count.
        // For example, prices 10 and 5 over a start and end three days apart give 15 × 4 = 60.
        var orderTotalPrice = 0.0
        for (index in goodsItem.optionItemList.indices) {
            orderTotalPrice += goodsItem.optionItemList[index].price.toDouble()
        }
        // The label gets the currency code in parentheses, and the amount on the next line uses
        // the first option item's symbol, or an empty string when there are no items.
        binding.tvTotalPriceLabel.text = getString(R.string.total_price_won, "(${CurrencyCodeProvider.currencyCode(activity)})")
        // getDayTerm runs here as the view is built, so bad date arguments fail at this point,
        // before getExtraOption can validate them.
        binding.tvTotalPrice.text = Util.priceText(
            activity,
            currencySymbol,
            orderTotalPrice * getDayTerm()
        )

        // The payment button starts the order flow, which goes through the member check before any
        // request is sent.
        binding.btnPayment.clicksDelay().subscribe {
            requestOrder(TYPE_ORDER)
        }

        // When cartAddable is false, the cart button is hidden and gets no click handler, so
        // TYPE_CART can never start from this screen.
        if (cartAddable) {
            binding.btnCart.apply {
                visibility = View.VISIBLE

            }.clicksDelay().subscribe {
                requestOrder(TYPE_CART)
            }
        } else {
            binding.btnCart.run {
                visibility = View.GONE
            }
        }

        //beyond clicks
        binding.layoutBlockClick.setOnClickListener {

        }

        // This observer is the second stage of the order path, answering requestMemberInfo. A
        // verified phone continues with the recorded step. Otherwise the phone screen opens, and
        // its launcher resumes the step on RESULT_OK. The progress is hidden whether or not the
        // member data is null.
        viewModel.checkMemberLiveData.observe(viewLifecycleOwner) {
            it?.apply {
                //핸드폰 인증 여부 확인
                if (this.isVerifiedPhone()) {
                    //제품 예약
                    getExtraOption(lastStepType)
                } else {
                    VerifyPhoneNumberActivity.launch(activity, verifyPhoneNumberLauncher)
                }
            }

            AlertUtil.hideProgress()
        }

        // A successful cart add shows the dialog, logs the analytics and hides the progress at
        // once. Confirming opens the main screen and then the cart list on top of it.
        viewModel.cartAddedLiveData.observe(viewLifecycleOwner) {
            AlertDialog.Builder(activity)
                .apply {
                    setTitle(R.string.alert_add_to_cart)
                    setPositiveButton(R.string.waug_confirm) { _, _ ->
                        MainActivity.start(activity)
                        CartListActivity.startActivityFromFragment(this@RangeDateReserveDetailFragment)
                    }
                    setNegativeButton(R.string.waug_cancel, null)
                }.create().show()

            sendCartTransaction()

            AlertUtil.immediatelyHideProgress()
        }

        // A response without an order number, or a null launcher, opens nothing, but the progress
        // is still hidden.
        viewModel.reserveLiveData.observe(viewLifecycleOwner) {
            it?.orderNumber?.let { orderNumber ->
                reservationInfoLauncher?.let { launcher ->
                    OrdersUserInfoActivity.start(
                        activity,
                        launcher,
                        orderNumber
                    )
                }
            }
            AlertUtil.hideProgress()
        }

        // Only status 400 shows the server message, and only when it is non-empty. Every other
        // status just hides the progress.
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            it?.apply {
                if (this.statusCode == 400) {
                    try {
                        if (this.error.message.isNotEmpty()) {
                            AlertUtil.toast(activity, this.error.message)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            AlertUtil.hideProgress()
        }

        // Internal errors always toast their message, whatever the status.
        viewModel.internalErrorResponseLiveData.observe(viewLifecycleOwner) {
            AlertUtil.toast(activity, it.error.message)
            AlertUtil.hideProgress()
        }
    }

    /**
     * This stays TYPE_NONE until requestOrder records a step, so no resume path runs before the
     * user presses a button.
     */
    private var lastStepType = TYPE_NONE

    /**
     * This list holds one spinner per needOption entry, in the same order. In each spinner,
     * position 0 means nothing is chosen, which requestOrder rejects.
     */
    private val requireDataViewList = ArrayList<Spinner>()

    //공항 선택 필수 옵션
    private val needOption = arrayListOf<NeedOptionModel>().apply {
        // The label and option texts follow the default locale when the fragment is created. Korea
        // and Japan get their own strings, and every other locale gets English.
        this.add(NeedOptionModel().apply {
            key = "airp"
            label = when (Locale.getDefault()) {
                Locale.KOREA -> "공항 선택"
                Locale.JAPAN -> "空港選択"
                else -> "Select an airport"
            }
            value["icn1"] = when (Locale.getDefault()) {
                Locale.KOREA -> "인천 제1터미널"
                Locale.JAPAN -> "仁川第一ターミナル"
                else -> "Incheon International Airport Terminal 1"
            }
            value["icn2"] = when (Locale.getDefault()) {
                Locale.KOREA -> "인천 제2터미널"
                Locale.JAPAN -> "仁川第二ターミナル"
                else -> "Incheon International Airport Terminal 2"
            }
            value["gmp"] = when (Locale.getDefault()) {
                Locale.KOREA -> "김포"
                Locale.JAPAN -> "金浦"
                else -> "Gimpo Airport"
            }
            value["pus"] = when (Locale.getDefault()) {
                Locale.KOREA -> "김해"
                Locale.JAPAN -> "金海"
                else -> "Gimhae Airport"
            }
        })
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // A cart request is retried on any result except cancel. An order is retried only when the
        // result code is RESULT_VERIFY.
        if (result.resultCode == Activity.RESULT_CANCELED) return

        //이전 요청 체크
        if (lastStepType == TYPE_CART) { //add to cart
            // A cart step resumes through requestOrder, so the spinner check and the sign-in check
            // run again.
            requestOrder(lastStepType)
        } else { //order
            // Any result code other than RESULT_VERIFY leaves a pending order step unsent.
            when (result.resultCode) {
                SignInActivity.RESULT_VERIFY -> {
                    requestOrder(lastStepType)
                }
            }
        }
    }

    /**
     * The header title is set only when the host is a ReserveActivity. The enter event here pairs
     * with the exit event in onPause.
     */
    override fun onResume() {
        super.onResume()
        (getActivity() as? ReserveActivity)?.apply { this.getHeaderTitleView().setText(R.string.reserve_header_title) }
        FBSendEvent.getInstance().sendEvent("reserve_info_enter")
    }

    /**
     * The exit event is sent before super.onPause, so it fires each time the fragment pauses.
     */
    override fun onPause() {
        FBSendEvent.getInstance().sendEvent("reserve_info_exit")

        super.onPause()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // binding is assigned here, and whenViewCreated reads it afterwards.
        binding = RangeDateReserveDetailBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * This is the single entry point for both buttons and for the resume after sign-in. It checks
     * the spinners first, then hands both sign-in outcomes a lambda that records type in
     * lastStepType.
     */
    private fun requestOrder(type: Int) {
        //필수 옵션들 체크
        requireDataViewList.forEach {
            // The first spinner still at position 0 shows one toast and stops the whole request,
            // so nothing is recorded or sent.
            if (it.selectedItemPosition == 0) {
                AlertUtil.toast(
                    requireActivity(),
                    getString(
                        R.string.order_input_field,
                        getString(R.string.order_detail_departure_title)
                    )
                )
                return
            }
        }

        // An order passes FROM_TYPE_RESERVE and a cart request passes FROM_TYPE_NORMAL. Both
        // callbacks store the type, so onSuccessToSignIn can resume the same step.
        checkSignIn(if (type != TYPE_CART) SignInActivity.FROM_TYPE_RESERVE else SignInActivity.FROM_TYPE_NORMAL, {
            lastStepType = type
            if (type == TYPE_CART) {
                //장바구니 담기
                getExtraOption(lastStepType)
            } else {
                //구매자 확인
                requestMemberInfo()
            }
        }, {
            lastStepType = type
        })
    }

    /**
     * The progress opened here is hidden by the checkMemberLiveData observer or by an error
     * observer.
     */
    private fun requestMemberInfo() {
        AlertUtil.showProgress(this)
        viewModel.requestMemberInfo()
    }

    /**
     * cartAddable is set from the arguments and decides whether the cart button is shown.
     */
    private var cartAddable = false

    /**
     * The count is inclusive. The same date twice gives 0 + 1 = 1, and dates three days apart give
     * 4.
     */
    private fun getDayTerm() =
        ChronoUnit.DAYS.between(LocalDate.parse(startDate), LocalDate.parse(endDate)) + 1L

    /**
     * This builds the order request and must run after getExtraOption has validated the dates and
     * extra input.
     */
    private fun order(additionalInput: String?) {
        val activity = requireActivity()

        // The locale and currency come from the same helper used for the price label.
        with(OrdersRequestParameter()) {
            this.mobile = true
            this.userAgent = "android"
            this.locale = CurrencyCodeProvider.locale(activity)
            this.currency = CurrencyCodeProvider.currencyCode(activity)
            // orderGoods is a list here, and the built goods parameter is appended to it at the
            // end of this block.
            this.orderGoods.apply {
                with(ActivityCartGoodsParameter()) {
                    this.goodsId = goodsIdx
                    this.useDate = startDate
                    if (additionalInput != null) {
                        this.additionalInput = additionalInput
                    }
                    this.returnDate = endDate

                    // The airport is the adapter item at the selected position of the spinner
                    // whose index matches the airp entry in needOption.
                    needOption.forEachIndexed { index, require ->
                        if (require.key == "airp") {
                            requireDataViewList[index].apply {
                                this@with.airport =
                                    (this.adapter.getItem(this.selectedItemPosition) as String)
                            }
                        }
                    }

                    // orderOptions is cleared before filling, so the request holds only the
                    // current option items.
                    this.orderOptions.clear()

                    goodsItem.optionItemList.forEach { orderOpt ->
                        this@with.orderOptions.add(
                            ActivityCartGoodsOptionParameter().apply {
                                this.goodsOptionId = goodsItem.optionId
                                this.goodsOptionItemId = orderOpt.optionItemId
                                // Each option item gets a quantity equal to the number of days, so
                                // a four-day range sends quantity 4 for every item.
                                this.quantity = getDayTerm().toInt()
                                // With no selected time slot, only the id is set to -1 and the
                                // description is left at its default.
                                goodsItem.selectedTime?.run {
                                    this@apply.goodsOptionTimeslotId = this.id
                                    this@apply.goodsOptionTimeslotDescription = this.timeslot
                                } ?: run {
                                    this@apply.goodsOptionTimeslotId = -1L
                                }
                            }
                        )
                    }

                    // this@apply refers to the orderGoods list, so this line appends the finished
                    // goods parameter to it.
                    this@apply.add(this)
                }
            }

            // The progress stays up until the reserveLiveData observer or an error observer
            // hides it.
            AlertUtil.showProgress(this@RangeDateReserveDetailFragment)
            viewModel.order(this)
        }
    }

    /**
     * This fills the same fields as order, but orderGoods holds a single goods parameter instead
     * of a list. The cartAddedLiveData observer or an error observer hides the progress.
     */
    private fun addToCart(additionalInput: String?) {
        val activity = requireActivity()

        with(ActivityCartParameter()) {
            this.mobile = true
            this.userAgent = "android"
            this.locale = CurrencyCodeProvider.locale(activity)
            this.currency = CurrencyCodeProvider.currencyCode(activity)
            // The airport, option and time-slot rules here are the same as in order, so any change
            // must be made in both places.
            this.orderGoods = ActivityCartGoodsParameter().apply {
                this.goodsId = goodsIdx
                this.useDate = startDate
                if (additionalInput != null) {
                    this.additionalInput = additionalInput
                }
                this.returnDate = endDate

                needOption.forEachIndexed { index, require ->
                    if (require.key == "airp") {
                        requireDataViewList[index].run {
                            this@apply.airport =
                                (this.adapter.getItem(this.selectedItemPosition) as String)
                        }
                    }
                }

                this.orderOptions.clear()

                goodsItem.optionItemList.forEach { orderOpt ->
                    this@apply.orderOptions.add(
                        ActivityCartGoodsOptionParameter().apply {
                            this.goodsOptionId = goodsItem.optionId
                            this.goodsOptionItemId = orderOpt.optionItemId
                            this.quantity = getDayTerm().toInt()
                            goodsItem.selectedTime?.run {
                                this@apply.goodsOptionTimeslotId = this.id
                                this@apply.goodsOptionTimeslotDescription = this.timeslot
                            } ?: run {
                                this@apply.goodsOptionTimeslotId = -1L
                            }
                        }
                    )
                }
            }

            AlertUtil.showProgress(this@RangeDateReserveDetailFragment)
            viewModel.addToCart(this)
        }
    }

    /**
     * Both flows come here last: the cart step directly, and the order step after the member and
     * phone checks.
     */
    private fun getExtraOption(type: Int) {
        val activity = requireActivity()

        // If either date fails Util.isValidDate, a toast is shown and no request is sent.
        if (!Util.isValidDate(startDate) || !Util.isValidDate(endDate)) {
            AlertUtil.toast(activity, R.string.reserve_choose_date)
            return
        }

        //입력값 체크
        var additionalInput: String? = null
        // When the field is shown, empty text stops the request. Otherwise its text is passed on,
        // and null means no extra input was asked for.
        if (binding.layoutAdditionalInput.visibility == View.VISIBLE) {
            binding.etAdditionalInput.text.toString().also {
                if (it.isEmpty()) {
                    AlertUtil.toast(
                        activity,
                        R.string.reserve_choose_addition_alert
                    )
                    return
                } else {
                    additionalInput = it
                }
            }
        }

        // Any type other than TYPE_ORDER or TYPE_CART does nothing here.
        when (type) {
            TYPE_ORDER -> { //order
                order(additionalInput)
                FBSendEvent.getInstance().sendEvent("reserve_info_order_click")
            }
            TYPE_CART -> { //to cart
                addToCart(additionalInput)
                FBSendEvent.getInstance().sendEvent("reserve_info_cart_click")
            }
        }
    }

    /**
     * The reserve observer needs this launcher to open the user-info screen, and launch sets it.
     */
    var reservationInfoLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * The launcher is registered as a property initializer, so it exists before the fragment
     * starts, as registerForActivityResult requires.
     */
    private val verifyPhoneNumberLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Only RESULT_OK resumes the recorded step. Any other result leaves it pending with
            // nothing sent.
            if (it.resultCode == Activity.RESULT_OK)
                getExtraOption(lastStepType)
        }

    /**
     * Option items with a count of zero or less are skipped. Every other item logs its own
     * add-to-cart event, with the goods id, quantity, price and currency code.
     */
    private fun sendCartTransaction() {
        goodsItem.optionItemList.forEach {
            if (it.count > 0) {
                with(AppEventsLogger.newLogger(requireActivity())) {
                    val contentData = JsonObject().apply {
                        this.addProperty("id", goodsIdx.toString())
                        this.addProperty("quantity", it.count)
                        this.addProperty("item_price", it.price)
                    }

                    // add money currency
                    val parameters = bundleOf(
                        "fb_content_id" to goodsIdx.toString(),
                        "fb_content" to contentData.toString(),
                        "fb_content_type" to "product",
                        "fb_currency" to CurrencyCodeProvider.currencyCode(requireActivity())
                    )

                    // Each event gets its own logger and parameter bundle, so three counted items
                    // produce three separate events.
                    this.logEvent("fb_mobile_add_to_cart", parameters)
                }
            }
        }
    }
}
