/*
 * Shows the reservation detail screen for one goods option on one date, where the user picks
 * per-item counts, an optional time slot and an optional extra text input, then orders directly or
 * adds to the cart. Its state lives in the ReserveDetailData object taken from the activity-scoped
 * view model in onCreate; the count buttons and the spinner write into it, and the request
 * builders read it back. A button press goes through requestOrder and sign-in checking; cart
 * requests then go straight to getExtraOption, while orders first ask the view model for member
 * info and resume in the checkMemberLiveData observer. View setup in initView must run before
 * bindData, because the observers call code that reads views initView configures.
 */
package kr.co.belrato.waug.reserve.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels

import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.event.StandardEventCategory

import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger

import com.google.gson.JsonObject

import dagger.hilt.android.AndroidEntryPoint

import databinding.FragmentReserveDetailBinding
import databinding.ItemOptionBinding
import databinding.ItemTimeSlotBinding

import chat.ChatConsultationHelper

import kr.co.belrato.core.common.utils.showToast
import kr.co.belrato.core.data.model.request.activities.CreateCartItemForActivityParameter
import kr.co.belrato.core.data.model.request.activities.CreateOrderForActivityParameter
import kr.co.belrato.core.data.model.request.activities.OrderGoodsParameter
import kr.co.belrato.core.data.model.response.activities.calendars.ActivityOptionTimeSlotDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.auth.SignInActivity
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.setTestTag
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.util.CurrencyHelper
import kr.co.belrato.waug.viewModels.ActivityReserveViewModel

import formatter.PriceFormatter

import adapters.TimeSlotAdapter

@AndroidEntryPoint(BaseFragment::class)
class ReserveDetailFragment : Hilt_ReserveDetailFragment() {
    /**
     * Nullable backing field so the view tree can be dropped in onDestroyView while the fragment
     * instance lives on.
     */
    private var _binding: FragmentReserveDetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it at any other time throws.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so the reserve detail data and the order, cart and error
     * LiveData are shared with whatever else runs in that activity.
     */
    private val activityViewModel: ActivityReserveViewModel by activityViewModels()

    /**
     * Remembers which button started the flow; TYPE_NONE means none yet, which lets the
     * member-info observer ignore replayed values.
     */
    private var lastStepType: Int = TYPE_NONE
    /**
     * Set once in onCreate and mutated in place by the count buttons and the time slot spinner, so
     * every builder sees the user's current choices.
     */
    private lateinit var data: ActivityReserveViewModel.ReserveDetailData

    /**
     * Called after initView because getExtraOption, reachable from the first observer, reads
     * timeSlotLayout and extraOptionLayout visibility that initView sets.
     */
    private fun bindData() {
        // These observe activity-scoped LiveData, so a value already set is delivered again when
        // the observer is attached; before a button is pressed that replay is ignored.
        activityViewModel.checkMemberLiveData.observe(viewLifecycleOwner) {
            if (lastStepType != TYPE_NONE) getExtraOption(lastStepType)
        }

        // Each cart emission logs one add-to-cart event per option item whose count is above zero.
        activityViewModel.cartLiveData.observe(viewLifecycleOwner) {
            sendCartTransaction()
        }

        activityViewModel.orderErrorLiveData.observe(viewLifecycleOwner) {
            // Only status 400 with a non-empty message is shown; other status codes produce no
            // feedback here.
            if (it.statusCode == 400) {
                val message = it.error.message
                if (message.isNotEmpty()) {
                    showToast(message)
                }
            }
        }

        activityViewModel.internalErrorResponseLiveData.observe(viewLifecycleOwner) {
            showToast(it.error.message)
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: time slot (only when
     * its layout is visible), then a non-zero total amount, then the extra input (only when its
     * layout is visible).
     */
    private fun getExtraOption(stepType: Int) {
        // check time slot
        if (binding.timeSlotLayout.isVisible && data.goodsItem.selectedTime == null) {
            showToast(StringResources.timeSlotRequired)
            return
        }

        // check selected count
        if (data.goodsItem.getAmount() == 0) {
            showToast(StringResources.optionCountRequired)
            return
        }

        // Stays null when the extra option layout is hidden, so the request builder leaves
        // additionalInput unset.
        var extraOption: String? = null
        if (binding.extraOptionLayout.isVisible) {
            val input = binding.extraOptionInput.getText().toString()
            if (input.isEmpty()) {
                showToast(StringResources.extraOptionRequired)
                return
            } else {
                extraOption = input
            }
        }

        // Any step type other than TYPE_ORDER or TYPE_CART passes validation but sends nothing.
        when (stepType) {
            TYPE_ORDER -> {
                directReserve(extraOption)
                // firebase sendEvent
                FBSendEvent.getInstance().sendEvent("reserve_info_order_click")
            }

            TYPE_CART -> {
                addToCart(extraOption)
                // firebase sendEvent
                FBSendEvent.getInstance().sendEvent("reserve_info_cart_click")
            }
        }
    }

    /**
     * Builds a cart request with the same goods payload as a direct order, differing only in the
     * wrapper type.
     */
    private fun addToCart(extraOption: String?) {
        val activity = requireActivity()
        val goodsParameter = CreateCartItemForActivityParameter()
        goodsParameter.mobile = true
        goodsParameter.userAgent = "android"
        goodsParameter.locale = CurrencyHelper.getLocale(activity)
        goodsParameter.currency = CurrencyHelper.getCurrency(activity)

        goodsParameter.orderGoods = createOrderGoodsParameter(extraOption)
        activityViewModel.addToCart(goodsParameter)
        Airbridge.trackEvent(StandardEventCategory.ADD_TO_CART, data.goodsCalendar.goodsName , data.goodsId.toString());
    }

    /**
     * For example, counts of 2 and 0 on two items log a single event with quantity 2 and that
     * item's price.
     */
    private fun sendCartTransaction() {
        for (optionItem in data.goodsItem.optionItemList) {
            if (optionItem.count > 0) {
                val logger = AppEventsLogger.newLogger(requireActivity())
                val contentsJson = JsonObject()
                contentsJson.addProperty("id", data.goodsId.toString())
                contentsJson.addProperty("quantity", optionItem.count)
                contentsJson.addProperty("item_price", optionItem.price)
                logger.logEvent(
                    AppEventsConstants.EVENT_NAME_ADDED_TO_CART,
                    bundleOf(
                        AppEventsConstants.EVENT_PARAM_CONTENT_ID to data.goodsId.toString(),
                        AppEventsConstants.EVENT_PARAM_CONTENT to contentsJson.toString(),
                        AppEventsConstants.EVENT_PARAM_CONTENT_TYPE to "product",
                        AppEventsConstants.EVENT_PARAM_CURRENCY to "KRW"
                    )
                )
            }
        }
    }

    /**
     * Only items with a positive count become order options; all of them share the option id and
     * the selected time slot.
     */
    private fun createOrderGoodsParameter(extraOption: String?): OrderGoodsParameter {
        val goodsParameter = OrderGoodsParameter()
        goodsParameter.goodsId = data.goodsId
        goodsParameter.useDate = data.selectedDate.toApiDateString()
        if (extraOption != null) {
            goodsParameter.additionalInput = extraOption
        }

        // Clearing first guarantees the list holds just the rows added below, whatever the default
        // object contained.
        goodsParameter.orderOptions.clear()
        for (itemDTO in data.goodsItem.optionItemList) {
            if (itemDTO.count > 0) {
                val options = OrderGoodsParameter.OrderOptions()
                options.goodsOptionId = data.goodsItem.optionId
                options.goodsOptionItemId = itemDTO.optionItemId
                options.quantity = itemDTO.count
                if (data.goodsItem.selectedTime != null) {
                    options.goodsOptionTimeslotId = data.goodsItem.selectedTime!!.id
                    options.goodsOptionTimeslotDescription = data.goodsItem.selectedTime!!.timeslot
                } else {
                    // -1L marks that no time slot was chosen, used when the option has no slots.
                    options.goodsOptionTimeslotId = -1L
                }
                goodsParameter.orderOptions.add(options)
            }
        }
        return goodsParameter
    }

    /**
     * Wraps the single goods payload in the orderGoods list of an order request and hands it to
     * the view model.
     */
    private fun directReserve(extraOption: String?) {
        val activity = requireActivity()
        val goodsParameter: CreateOrderForActivityParameter = CreateOrderForActivityParameter()
        goodsParameter.mobile = true
        goodsParameter.userAgent = "android"
        goodsParameter.locale = CurrencyHelper.getLocale(activity)
        goodsParameter.currency = CurrencyHelper.getCurrency(activity)
        goodsParameter.orderGoods.add(createOrderGoodsParameter(extraOption))
        activityViewModel.directReserve(goodsParameter)
    }

    private fun initView() {
        val activity = requireActivity()

        binding.goodsNameText.text = data.goodsCalendar.goodsName
        binding.dateText.text = data.selectedDate.toDisplayString(activity)
        binding.optionNameText.text = data.goodsItem.optionName

        // Both buttons route through requestOrder, which decides whether sign-in or member info
        // must come first.
        binding.btnPayment.clicksDelay().subscribe {
            requestOrder(TYPE_ORDER)
        }
        // cartAddable 값에 따라 장바구니 버튼 설정
        if (data.goodsCalendar.cartAddable) {
            binding.btnCart.isVisible = true // 버튼이 보이도록 변경
            binding.btnCart.clicksDelay().subscribe {
                requestOrder(TYPE_CART)
            }
        } else {
            binding.btnCart.isGone = true // 버튼을 사라지게 함
        }

        binding.btnOptionInfo.setOnClickListener {
        }


        // Inflates one row per option item; each row's buttons capture that item and mutate its
        // count directly.
        for((index, itemDTO) in data.goodsItem.optionItemList.withIndex()) {
            val viewBinding = ItemOptionBinding.inflate(layoutInflater)

            viewBinding.optionNameText.text = run {
                // With a single item the option name is preferred, falling back to the item name
                // when the option name is empty.
                if (data.goodsItem.optionItemList.size == 1) {
                    if (data.goodsItem.optionName.isNotEmpty()) data.goodsItem.optionName else itemDTO.optionItemName
                } else {
                    itemDTO.optionItemName
                }
            }
            viewBinding.priceText.text = itemDTO.priceContent
            viewBinding.countText.text = "0"
            viewBinding.btnDecrease.setOnClickListener{
                val decreasedValue = itemDTO.count - 1
                // Dropping below minPax snaps to zero: with minPax 2 and count 2, one press gives
                // 1, which becomes 0.
                itemDTO.count = if(decreasedValue < itemDTO.minPax) 0 else decreasedValue
                viewBinding.countText.text = itemDTO.count.toString()

                setTotalPrice()
            }
            viewBinding.buttonIncrease.setOnClickListener {
                if (itemDTO.maxPax == 0) {
                    showToast(StringResources.optionNotAvailable)
                }

                // Raised to at least minPax, then capped at maxPax: with minPax 2 and maxPax 5,
                // count 0 becomes 2 and count 5 stays 5; maxPax 0 keeps it at 0.
                var increasedValue = itemDTO.count + 1
                if (increasedValue < itemDTO.minPax) {
                    increasedValue = itemDTO.minPax
                }
                increasedValue = Math.min(itemDTO.maxPax, increasedValue)

                itemDTO.count = increasedValue
                viewBinding.countText.text = itemDTO.count.toString()

                setTotalPrice()
            }
            viewBinding.buttonIncrease.setTestTag("reserve_detail_option_increase_$index")

            binding.optionListLayout.addView(viewBinding.root)
        }

        // Time slot
        binding.timeSlotLayout.isVisible = data.goodsItem.timeSlots.isNotEmpty()
        // The spinner is always inflated and attached, but the time slot requirement only applies
        // when the option has slots and the layout is shown.
        val timeSlotBinding = ItemTimeSlotBinding.inflate(layoutInflater)
        val adapter: ArrayAdapter<ActivityOptionTimeSlotDTO> =
            TimeSlotAdapter(activity, data.goodsItem.timeSlots)

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        timeSlotBinding.timeSlotSpinner.adapter = adapter
        timeSlotBinding.timeSlotSpinner.onItemSelectedListener =
            (object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long,
                ) {
                    // Position 0 clears the selection, so the required-slot check fails until
                    // another entry is chosen.
                    data.goodsItem.selectedTime =
                        (if (position == 0) null else data.goodsItem.timeSlots[position])
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {
                }
            })
        binding.timeSlotContainer.addView(timeSlotBinding.root)

        // extra option
        if (data.goodsCalendar.isExistsExtraOption()) {
            binding.extraOptionLayout.isVisible = true
            binding.extraOptionInput.setHint(data.goodsCalendar.inputValueLabel)
            binding.extraOptionLabelText.setText(data.goodsCalendar.inputValueLabel)
        } else {
            // isInvisible still leaves isVisible false, so getExtraOption skips the extra input
            // check.
            binding.extraOptionLayout.isInvisible = true
        }
        // Renders the starting total before any count button is pressed.
        setTotalPrice()
    }

    /**
     * Recomputes from the goods item on every count change; the label carries the current currency
     * code in parentheses.
     */
    private fun setTotalPrice() {
        val activity = requireActivity()
        binding.totalPriceLabel.text = getString(
            StringResources.totalPriceFormat, "(" + CurrencyHelper.getCurrency(activity) + ")"
        )
        binding.totalPriceText.text = PriceFormatter.format(
            data.goodsItem.getTotalPrice(),
            activity,
            data.goodsItem.getSymbol()
        )
    }

    /**
     * Registered as a field initializer, since result launchers must be registered before the
     * fragment is started. Result code 1000 starts sign-in, 1001 opens a chat channel, and any
     * other code does nothing.
     */
    private val verifyPhoneNumberLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                1000 -> {
                    startSignIn()
                }

                1001 ->
                    ChatConsultationHelper.openChannel(requireActivity())
            }
        }

    /**
     * The cart path passes the normal from-type and the order path the reserve from-type. Both
     * callbacks record the step type; the first then validates a cart request at once, or requests
     * member info for an order so the checkMemberLiveData observer can continue with
     * getExtraOption.
     */
    private fun requestOrder(stepType: Int) {
        checkSignIn(if(stepType == TYPE_CART) SignInActivity.FROM_TYPE_NORMAL else SignInActivity.FROM_TYPE_RESERVE, {
            lastStepType = stepType

            if (stepType == TYPE_CART) {
                getExtraOption(TYPE_CART)
            } else {
                activityViewModel.requestMemberInfo()
            }
        }, {
            lastStepType = stepType
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty ReserveDetailData when the view model holds none.
        data = activityViewModel.reserveDetailLiveData.value ?: ActivityReserveViewModel.ReserveDetailData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentReserveDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        bindData()
    }

    override fun onDestroyView() {
        // Cleared before the super call so the fragment holds no views after they are destroyed.
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Writes the detail title into selectedDateLiveData on every resume, so observers of that
        // value show the title while this screen is in front.
        activityViewModel.selectedDateLiveData.value = getString(StringResources.reserveDetailTitle)

        // firebase sendEvent
        FBSendEvent.getInstance().sendEvent("reserve_info_enter")
    }

    override fun onPause() {
        super.onPause()
        // firebase sendEvent
        FBSendEvent.getInstance().sendEvent("reserve_info_exit")
    }

    companion object {
        const val TYPE_NONE = -1
        const val TYPE_ORDER = 0
        const val TYPE_CART = 1
        /**
         * Constructs a fresh instance each time and hands it to addFragment with the given
         * activity.
         */
        fun show(activity: FragmentActivity) {
            addFragment(activity, ReserveDetailFragment())
        }
    }
}
