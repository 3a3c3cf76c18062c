/*
 * Shows the booking details for a stay that spans several days and turns the user's choices into
 * an order or a cart request through the shared ActivityReserveViewModel. onCreate reads the range
 * data once. initView then builds one spinner per required option, a time slot spinner, an
 * optional extra text field, the total price and the two buttons. A button press goes through
 * requestOrder, then the sign-in check, then getExtraOption; the cart path calls it directly,
 * while the order path waits for the member-info observer. getExtraOption hands off to
 * directReserve or addToCart, and both build their goods from createOrderGoodsParameter.
 */
package kr.co.belrato.waug.reserve.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.event.StandardEventCategory
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.gson.JsonObject
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentReserveDetailByRangeDateBinding
import databinding.ItemOptionSpinnerBinding
import databinding.ItemTimeSlotSpinnerBinding
import java.util.Locale
import kr.co.belrato.core.common.utils.EmailValidator
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.data.model.request.activities.CreateCartItemForActivityParameter
import kr.co.belrato.core.data.model.request.activities.CreateOrderForActivityParameter
import kr.co.belrato.core.data.model.request.activities.OrderGoodsParameter
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.auth.SignInActivity
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.util.CurrencyHelper
import kr.co.belrato.waug.viewModels.ActivityReserveViewModel
import kr.co.belrato.waug.viewModels.ActivityReserveViewModel.ReserveDetailByRangeDateData as ReserveRangeDetail
import org.json.JSONException
import formatter.PriceFormatter
import chat.ChatConsultationHelper
import adapters.OptionSpinnerAdapter
import adapters.TimeSlotAdapter

// 날짜 복수일 선택한 경우의 예약정보 옵션
@AndroidEntryPoint(BaseFragment::class)
class ReserveDetailByRangeDateFragment: Hilt_ReserveDetailByRangeDateFragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView; reading binding outside that
     * window throws a NullPointerException.
     */
    private var _binding: FragmentReserveDetailByRangeDateBinding? = null
    private val binding get() = _binding!!

    /**
     * Set in onCreate and never reassigned, so later changes to the view model's LiveData do not
     * reach this fragment.
     */
    private lateinit var data: ReserveRangeDetail

    private val activityViewModel: ActivityReserveViewModel by activityViewModels()

    /**
     * Holds TYPE_ORDER or TYPE_CART once a button has been pressed. It stays TYPE_NONE until then,
     * and the member-info observer then skips getExtraOption.
     */
    private var lastStepType = TYPE_NONE

    /**
     * Matches needOption by index: initView adds one spinner per option in the same order, and
     * createOrderGoodsParameter relies on that to find the airport spinner.
     */
    private val requireDataViewList = arrayListOf<Spinner>()
    /**
     * Holds a single required choice, the airport. Its keys are what the spinner adapter receives,
     * and its labels depend on the device locale.
     */
    private val needOption = arrayListOf<SelectOption>().apply {
        add(SelectOption().apply {
            key = "airp"

            // Locale equality compares the whole locale, so only an exact Locale.KOREA or
            // Locale.JAPAN match gets a translated label; every other locale gets the English
            // text.
            label = when(Locale.getDefault()) {
                Locale.KOREA -> "공항 선택"
                Locale.JAPAN -> "空港選択"
                else -> "Select an airport"
            }

            options["icn1"] = when(Locale.getDefault()) {
                Locale.KOREA -> "인천 제1터미널"
                Locale.JAPAN -> "仁川第一ターミナル"
                else -> "Incheon International Airport Terminal 1"
            }

            options["icn2"] = when(Locale.getDefault()) {
                Locale.KOREA -> "인천 제2터미널"
                Locale.JAPAN -> "仁川第二ターミナル"
                else -> "Incheon International Airport Terminal 2"
            }

            options["gmp"] = when(Locale.getDefault()) {
                Locale.KOREA -> "김포"
                Locale.JAPAN -> "金浦"
                else -> "Gimpo Airport"
            }

            options["pus"] = when(Locale.getDefault()) {
                Locale.KOREA -> "김해"
                Locale.JAPAN -> "金海"
                else -> "Gimhae Airport"
            }
        })
    }

    /**
     * Result code 1001 opens a chat and 1000 starts sign-in; any other result code is ignored.
     */
    private val verifyPhoneNumberLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when(result.resultCode) {
                1001 -> {
                    ChatConsultationHelper.startChat(requireActivity())
                }
                1000 -> {
                    startSignIn()
                }
            }
        }

    /**
     * Builds a cart request from the same goods data as a direct order, sends it through the view
     * model and reports an add-to-cart event to Airbridge under the goods name and id.
     */
    private fun addToCart(addtionalInputValue: String?) {
        val activity = requireActivity()

        val parameter = CreateCartItemForActivityParameter().apply {
            mobile = true
            userAgent = "android"
            locale = CurrencyHelper.getLocale(activity)
            currency = CurrencyHelper.getCurrency(activity)

            orderGoods = createOrderGoodsParameter(addtionalInputValue)
        }

        activityViewModel.addToCart(parameter)

        Airbridge.trackEvent(StandardEventCategory.ADD_TO_CART, data.goodsCalendar.goodsName, data.goodsId.toString()) // Airbridge Event Tracking
    }

    /**
     * Wires the view model's outputs to this screen. Each observer is tied to viewLifecycleOwner,
     * so it stops when the view is destroyed.
     */
    private fun bindData() {
        with(activityViewModel) {
            // requestOrder on the order path asks for member info, and this observer finishes the
            // step once the info arrives. lastStepType is checked first so that no order or cart
            // call runs before a button has been pressed.
            checkMemberLiveData.observe(viewLifecycleOwner) {
                if (lastStepType != TYPE_NONE) getExtraOption(lastStepType)
            }

            // 장바구니 추가
            cartLiveData.observe(viewLifecycleOwner) {
                // Reaching this point means a cart item was created, so the analytics event is
                // sent only after the server call, not on the tap.
                sendCartTransaction()
            }

            // 400에러 처리
            orderErrorLiveData.observe(viewLifecycleOwner) { errorResponse ->
                // 클라이언트 에러 발생한 경우 처리
                if(errorResponse.statusCode == 400) {
                    // A 400 error without a message shows no toast; other status codes are ignored
                    // here.
                    try {
                        if(errorResponse.error.message.isNotEmpty()) {
                            ToastUtils.showToast(this@ReserveDetailByRangeDateFragment, errorResponse.error.message)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            // Unlike the 400 branch, this shows the message without checking whether it is empty.
            internalErrorResponseLiveData.observe(viewLifecycleOwner) {
                ToastUtils.showToast(this@ReserveDetailByRangeDateFragment, it.error.message)
            }
        }
    }

    /**
     * Builds one goods entry that holds the start date, end date, airport and an option line for
     * each item in optionItemList. Every line uses dayCount as its quantity, so a three-day range
     * gives each item a quantity of 3.
     */
    private fun createOrderGoodsParameter(addtionalInputValue: String?) = OrderGoodsParameter().apply {
        // 상품아이디
        goodsId = data.goodsId

        // 날짜 설정
        useDate = data.startDate

        // When no extra input is given, additionalInput keeps whatever default OrderGoodsParameter
        // holds.
        addtionalInputValue?.let {
            additionalInput = it
        }

        // 여행 종료 날짜
        returnDate = data.endDate

        // 공항 선택
        repeat(needOption.size) { idx ->
            if(needOption[idx].key == "airp") {
                // Reads the label at the selected position from that option's spinner adapter.
                // requestOrder has already refused position 0.
                airport = requireDataViewList[idx].let {
                    it.adapter.getItem(it.selectedItemPosition) as String
                }
            }
        }

        // 옵션 아이템의 정보들
        orderOptions.clear()
        // orderOptions is cleared first, so calling this again never duplicates lines.
        data.goodsItem.optionItemList.forEach {
            orderOptions.add(
                OrderGoodsParameter.OrderOptions().apply {
                    // 옵션 아이디
                    goodsOptionId = data.goodsItem.optionId
                    // 옵션 아이템
                    goodsOptionItemId = it.optionItemId
                    // 수량
                    quantity = data.dayCount.toInt()

                    // 시간정보 (timeSlot)
                    data.goodsItem.selectedTime?.let { slot ->
                        // 타임슬릇 아이디
                        goodsOptionTimeslotId = slot.id
                        // 타임슬릇 LABEL
                        goodsOptionTimeslotDescription = slot.timeslot
                    } ?: kotlin.run {
                        // 타임슬롯 아이디 -1은 해당 옵션이 타임슬롯 지원 상품이 아니라는 뜻
                        goodsOptionTimeslotId = -1
                    }
                }
            )
        }
    }

    /**
     * Wraps a single goods entry in an order request and sends it for immediate purchase.
     */
    private fun directReserve(addtionalInputValue: String?) {
        val activity = requireActivity()

        val parameter = CreateOrderForActivityParameter().apply {
            mobile = true
            userAgent = "android"
            locale = CurrencyHelper.getLocale(activity)
            currency = CurrencyHelper.getCurrency(activity)

            orderGoods.add(createOrderGoodsParameter(addtionalInputValue))
        }

        activityViewModel.directReserve(parameter)
    }

    /**
     * Final check before anything is sent. It stops with a toast if EmailValidator.isValid rejects
     * either date, or if the extra field is shown but empty. Otherwise it sends for the given
     * type. A type other than TYPE_ORDER or TYPE_CART does nothing.
     */
    private fun getExtraOption(type: Int) {
        // 날짜 선택되었는지 최종확인
        if (
            !EmailValidator.isValid(data.startDate) ||
            !EmailValidator.isValid(data.endDate)
        ) {
            ToastUtils.showToastResource(this, StringResources.selectDateRequired)
            return
        }

        // The field counts only while its layout is VISIBLE, so goods without an extra option send
        // null, and the INVISIBLE field is never required.
        val addtionalInputValue = if(binding.layoutExtraOption.visibility == View.VISIBLE) {
            binding.etExtraOption.text.toString().let {
                if(it.isEmpty()) {
                    ToastUtils.showToastResource(this, StringResources.extraInputRequired)
                    // Exits getExtraOption, not just the let block, so no request is sent.
                    return
                }

                it
            }
        } else null

        when(type) {
            // 구매하기
            TYPE_ORDER -> {
                directReserve(addtionalInputValue)
                FBSendEvent.getInstance().sendEvent("reserve_info_order_click")
            }
            // 장바구니
            TYPE_CART -> {
                addToCart(addtionalInputValue)
                FBSendEvent.getInstance().sendEvent("reserve_info_cart_click")
            }
        }
    }

    /**
     * Fills the layout from data. requireDataViewList and layoutRequiredOptions are cleared first,
     * so a rebuilt view does not stack duplicate spinners.
     */
    private fun initView() {
        val activity = requireActivity()

        binding.apply {
            tvGoodsName.text = data.goodsCalendar.goodsName
            tvDateRange.text = data.displayRange
            tvOptionName.text = data.goodsItem.optionName

            // 필수 옵션
            requireDataViewList.clear()

            layoutRequiredOptions.removeAllViews()
            repeat(needOption.size) { idx ->
                ItemOptionSpinnerBinding.inflate(layoutInflater).apply {
                    // 제목
                    tvTitle.text = needOption[idx].label

                    // 스피너
                    spinner.apply {
                        adapter = OptionSpinnerAdapter(
                            requireActivity(),
                            needOption[idx].options
                        )
                    }.also {
                        requireDataViewList.add(it)

                        layoutRequiredOptions.addView(root)
                    }
                }
            }

            // The spinner below is still built and added when the list is empty; only its
            // container is hidden.
            layoutTimeSlot.visibility = if(data.goodsItem.timeSlots.isEmpty()) View.GONE else View.VISIBLE
            ItemTimeSlotSpinnerBinding.inflate(layoutInflater).apply {
                // 스피너
                spinner.apply {
                    adapter = TimeSlotAdapter(
                        activity,
                        data.goodsItem.timeSlots
                    ).apply {
                        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    }

                    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>,
                            view: View,
                            position: Int,
                            id: Long
                        ) {
                            // Position 0 clears the choice, and createOrderGoodsParameter then
                            // sends a timeslot id of -1. Any other position indexes timeSlots
                            // directly, so position 2 selects timeSlots[2].
                            data.goodsItem.selectedTime = when (position) {
                                // 선택된 값이 없는 경우
                                0 -> null
                                else -> data.goodsItem.timeSlots[position]
                            }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {

                        }

                    }
                }

                layoutTimeSlotSpinner.addView(root)
            }

            // 추가 옵션 설정
            if(data.goodsCalendar.isExistsExtraOption()) {
                // The extra input is made visible only here, and getExtraOption checks that
                // visibility to decide whether the input is needed.
                tvExtraOptionLabel.text = data.goodsCalendar.inputValueLabel

                layoutExtraOption.visibility = View.VISIBLE
            } else {
                layoutExtraOption.visibility = View.INVISIBLE
            }

            // 아이템들의 옵션별 합계 금액 계산
            data.goodsItem.let { item ->
                val symbol = item.optionItemList.firstOrNull()?.symbol ?: ""
                // The sum of one day's option prices is multiplied by dayCount. For example, items
                // priced 10000 and 5000 over 3 days show 45000. The symbol comes from the first
                // item, or is empty when there are no items.
                val price = item.optionItemList.sumOf { it.price.toDouble() }

                tvPriceLabel.text = getString(StringResources.totalPriceLabel, "(${CurrencyHelper.getCurrency(activity)})")
                tvTotalPrice.text = PriceFormatter.format(
                    price * data.dayCount,
                    activity,
                    symbol
                )
            }

            // 구매하기
            btnPayment.clicksDelay().subscribe {
                // The order and cart buttons both go through requestOrder, which only differs by
                // type.
                requestOrder(TYPE_ORDER)
            }

            // 장바구니 추가하기
            if (data.goodsCalendar.cartAddable) {
                btnCart.visibility = View.VISIBLE

                btnCart.clicksDelay().subscribe {
                    requestOrder(TYPE_CART)
                }
            } else {
                btnCart.visibility = View.GONE
            }

            layoutBody.setOnClickListener {
                // 빈공간 클릭 이벤트 차단
            }
        }
    }

    /**
     * Refuses to continue while any required spinner is still at position 0. It then runs
     * checkSignIn with a source type that depends on the button. Both callbacks record the type,
     * but only the first one moves the flow on: cart goes straight to getExtraOption, while order
     * first asks for member info.
     */
    private fun requestOrder(type: Int) {
        // 필수 입력 옵션 처리
        requireDataViewList.forEachIndexed { _, it ->
            if(it.selectedItemPosition == 0) {
                ToastUtils.showToast(
                    this,
                    getString(
                        StringResources.requiredOptionFormat,
                        getString(StringResources.requiredOptionName)
                    )
                )
                // Returns from requestOrder itself, so a single unset spinner stops the whole
                // request.
                return@requestOrder
            }
        }

        checkSignIn(if (type != TYPE_CART) SignInActivity.FROM_TYPE_RESERVE else SignInActivity.FROM_TYPE_NORMAL, {
            lastStepType = type

            when(type) {
                TYPE_CART -> {
                    getExtraOption(lastStepType)
                }
                else -> {
                    activityViewModel.requestMemberInfo()
                }
            }
        }, {
            lastStepType = type
        })
    }

    /**
     * Sends one Facebook add-to-cart event for each option item with a count above zero. The event
     * payload uses the item's count and price, while the cart request quantity comes from
     * dayCount. The currency is always reported as KRW.
     */
    private fun sendCartTransaction() {
        data.goodsItem.optionItemList.forEach {
            if (it.count > 0)
                AppEventsLogger.newLogger(requireActivity()).logEvent(
                    AppEventsConstants.EVENT_NAME_ADDED_TO_CART, Bundle().apply {
                        putString(
                            AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,
                            "product"
                        )
                        putString(
                            AppEventsConstants.EVENT_PARAM_CONTENT,
                            JsonObject().apply {
                                addProperty("id", data.goodsId.toString())
                                addProperty("quantity", it.count)
                                addProperty("item_price", it.price)
                            }.toString()
                        )
                        putString(
                            AppEventsConstants.EVENT_PARAM_CONTENT_ID,
                            data.goodsId.toString()
                        )
                        putString(
                            AppEventsConstants.EVENT_PARAM_CURRENCY,
                            "KRW"
                        )
                    }
                )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to an empty ReserveRangeDetail when the view model has no value yet, so data
        // is always initialized before the view is built.
        data = activityViewModel.reserveRangeDetailLiveData.value ?: ReserveRangeDetail()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentReserveDetailByRangeDateBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        FBSendEvent.getInstance().sendEvent("reserve_info_exit")
    }

    override fun onResume() {
        super.onResume()
        // Sets the shared title text that the host reads from selectedDateLiveData each time this
        // screen returns to the foreground.
        activityViewModel.selectedDateLiveData.value = getString(StringResources.reserveInfoTitle)
        FBSendEvent.getInstance().sendEvent("reserve_info_enter")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView runs before bindData, so the spinners and the extra field exist before any
        // observer can trigger getExtraOption.
        initView()
        bindData()
    }

    /**
     * One required choice: key identifies it in createOrderGoodsParameter, and options keeps
     * entries in the order they were inserted.
     */
    class SelectOption {
        var key = ""
        var label = ""
        val options = LinkedHashMap<String, String>()
    }

    companion object {
        const val TYPE_ORDER = 0
        const val TYPE_CART = 1
        /**
         * Marks that no button has been pressed yet; the member-info observer uses it to skip its
         * work.
         */
        const val TYPE_NONE = -1

        /**
         * Adds a new instance to the given activity through BaseFragment.addFragment. The fragment
         * then reads its data from that activity's view model.
         */
        fun show(activity: FragmentActivity) {
            BaseFragment.addFragment(activity, ReserveDetailByRangeDateFragment())
        }
    }
}
