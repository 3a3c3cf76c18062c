/*
 * Shows the order-entry screen for one rental car booking and submits the booker and traveler
 * details the user entered. Once the view exists, the submit button is wired up, and the shared
 * view model's result data is observed. Each result fills three sections: the collapsible car,
 * date and price summary, the booker section and the traveler section. On submit, the booker and
 * traveler sections are checked in turn and merged into one BookingTravelerParameter, which is
 * posted to the activity-scoped view model; the first failure is shown as a toast instead.
 */
package kr.co.belrato.waug.order.userInfo.fragments.ota

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import databinding.OrdersUserInfoByRentalCarBinding
import databinding.RentalCarDetailBinding
import java.time.LocalDate
import kr.co.belrato.core.common.utils.DateTimeUtils
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.TalneVanDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.ota.BookingTravelerParameter
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.adapter.KeyValueListAdapter
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.viewModels.OrdersUserInfoViewModel
import kr.co.belrato.waug.util.ImageLoader
import formatter.PriceFormatter

/**
 * Hilt injects through the Hilt_ superclass, which extends the base fragment named in the
 * annotation, so `index` and the shared behaviour come from that chain.
 */
@AndroidEntryPoint(OrdersUserInfoBaseFragment::class)
class OrdersUserInfoByRentalCarFragment : Hilt_OrdersUserInfoByRentalCarFragment() {
    private var _binding: OrdersUserInfoByRentalCarBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the host activity, so the result data and bookingTravelerLiveData are the same
     * instances the activity and any sibling fragments see.
     */
    internal val activityViewModel by activityViewModels<OrdersUserInfoViewModel>()

    @SuppressLint("SetTextI18n")
    private fun bindBookingInfo(item: TalneVanDTO) {
        // Fresh adapters are set on every call, so a repeated observation replaces the previous
        // rows instead of appending to them.
        val bookingInfoView = binding.bookingInfo
        // The detail layout lives inside the expandable view's content area, so it is bound from
        // contentView rather than inflated here.
        with(RentalCarDetailBinding.bind(bookingInfoView.contentView)){
            rentalDateList.adapter = KeyValueListAdapter()
            returnDateList.adapter = KeyValueListAdapter()
            insuranceList.adapter = KeyValueListAdapter()
            priceList.adapter = KeyValueListAdapter()

            with(root){
                // If the car has no images, no image is loaded.
                val firstImage = item.rentalCar.imgUrlList.firstOrNull()
                firstImage?.let { ImageLoader.load(imgCar, it) }
                carName.text = item.rentalCar.name
                agencyName.text = item.rentalCar.agency.name
                // An empty address hides the row entirely instead of leaving a blank line.
                if(item.rentalCar.agency.address.isNotEmpty()) {
                    agencyAddress.visibility = View.VISIBLE
                    agencyAddress.text = item.rentalCar.agency.address
                } else {
                    agencyAddress.visibility = View.GONE
                }

                val useTime = item.bookingDetailInfo
                // With no bookingDetailInfo, all four lists stay empty and salePrice keeps its
                // previous text.
                if(useTime != null){
                    (rentalDateList.adapter as KeyValueListAdapter).putItems(
                        mutableListOf<KeyValueListAdapter.Item>().apply {
                            // The start date row is always present; the delivery row follows only
                            // when a pickup delivery exists.
                            add(
                                KeyValueListAdapter.Item(
                                    title = context.getString(StringResources.term_rental_car_date),
                                    value = DateTimeUtils.formatDateTime(useTime.startDateTime, context, StringResources.date_time_format)
                                )
                            )
                            useTime.takeOverDelivery?.let {
                                add(
                                    KeyValueListAdapter.Item(
                                        title = context.getString(StringResources.term_delivery_service),
                                        value = it.location
                                    )
                                )
                            }
                        }
                    )

                    (returnDateList.adapter as KeyValueListAdapter).putItems(
                        mutableListOf<KeyValueListAdapter.Item>().apply {
                            // Mirrors the rental list but uses endDateTime and returnDelivery,
                            // under the same date title resource.
                            add(
                                KeyValueListAdapter.Item(
                                    title = context.getString(StringResources.term_rental_car_date),
                                    value = DateTimeUtils.formatDateTime(useTime.endDateTime, context, StringResources.date_time_format)
                                )
                            )
                            useTime.returnDelivery?.let {
                                add(
                                    KeyValueListAdapter.Item(
                                        title = context.getString(StringResources.term_delivery_service),
                                        value = it.location
                                    )
                                )
                            }
                        }
                    )
                    (insuranceList.adapter as KeyValueListAdapter).putItems(
                        mutableListOf<KeyValueListAdapter.Item>().apply {
                            add(
                                KeyValueListAdapter.Item(
                                    title = context.getString(StringResources.term_subscription_insurance),
                                    value = useTime.insuranceName
                                )
                            )
                        }
                    )

                    (priceList.adapter as KeyValueListAdapter).putItems(
                        mutableListOf<KeyValueListAdapter.Item>().apply {
                            // Rental and insurance fees always appear; each delivery fee is added
                            // only if that delivery exists, so there are two rows without delivery
                            // and four with both.
                            add(
                                KeyValueListAdapter.Item(
                                    title = context.getString(StringResources.term_rental_fee),
                                    value = PriceFormatter.format(PriceFormatter.toNumber(useTime.rentalPrice))
                                )
                            )
                            add(
                                KeyValueListAdapter.Item(
                                    title = context.getString(StringResources.term_insurance_fee),
                                    value = PriceFormatter.format(PriceFormatter.toNumber(useTime.insurancePrice))
                                )
                            )
                            useTime.takeOverDelivery?.let {
                                add(
                                    KeyValueListAdapter.Item(
                                        title = context.getString(StringResources.term_delivery_acquisition),
                                        value = PriceFormatter.format(PriceFormatter.toNumber(it.price))
                                    )
                                )
                            }
                            useTime.returnDelivery?.let {
                                add(
                                    KeyValueListAdapter.Item(
                                        title = context.getString(StringResources.term_delivery_return),
                                        value = PriceFormatter.format(PriceFormatter.toNumber(it.price))
                                    )
                                )
                            }
                        }
                    )
                    // The total comes from item.salePrice through toSalePrice, not from adding up
                    // the rows above.
                    salePrice.text = PriceFormatter.format(PriceFormatter.toSalePrice(item.salePrice))
                }
            }
        }
        // The divider is hidden while the section is expanded
        bookingInfoView.setOnClickListener { isExpanded: Boolean ->
            bookingInfoView.isShowDivider = !isExpanded
        }
    }

    private fun bindData(){
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // never touches the nulled binding.
        activityViewModel.resultLiveData.observe(viewLifecycleOwner) { result ->
            val item = result.orderDetailData.getRentalCar()?.get(index) ?: return@observe
            // Without a driver birthday nothing is bound, not even the booking summary, because
            // the traveler section needs it.
            val birthday = activityViewModel.driverBirthDay ?: return@observe

            bindBookingInfo(item)
            bindReservationInfo(result.member)
            bindTravelerInfo(item, birthday)
        }
    }

    //예약자 정보
    private fun bindReservationInfo(item: MemberDTO){
        binding.reservationInfo.setMemberInfo(item)
    }

    //여행자 정보
    private fun bindTravelerInfo(item: TalneVanDTO, birthday: LocalDate){
        binding.travelerInfo.init(item, birthday)
    }

    /**
     * Reports through callbacks; if the result data, the rental item or a traveler entry matching
     * this booking id is missing, it returns without calling either one.
     */
    private fun getBookingTravelerBodyModel(onSuccess: (param: BookingTravelerParameter) -> Unit, onError: (errorMessage: Int) -> Unit){
        with(binding){
            val result = activityViewModel.resultLiveData.value ?: return
            val item = result.orderDetailData.getRentalCar()?.get(index) ?: return
            val travelerParam = result.ordersUserInfo.travelerParameters
                .find { it.bookingId == item.id } ?: return
            // Takes the union of every traveler's required fields without duplicates, so [A, B]
            // and [B, C] become [A, B, C], and each traveler is checked against all of them.
            val travelerRequiredParameterList = travelerParam.travelers
                .map { it.travelerRequiredParameters }.flatten().distinct()
            val param = BookingTravelerParameter()

            val reservationInfo = reservationInfo.getReservationInfo()
            // The booker is checked first, so a booker error is reported before any traveler is
            // looked at.
            if(reservationInfo.isSuccess){
                param.bookingId = item.id
                // Null name, email or phone become empty strings, so the request fields are never
                // null.
                param.memberName = reservationInfo.value.name ?: ""
                param.email = reservationInfo.value.email ?: ""
                param.phoneNum = reservationInfo.value.phone ?: ""
                param.countryCode = reservationInfo.value.country
            } else {
                onError.invoke(reservationInfo.error)
                return
            }

            // Stops at the first traveler that fails and reports only that error; travelers added
            // before it are dropped together with param.
            for(traveler in travelerParam.travelers){
                val travelerInfo = travelerInfo.getTravelerInfo(traveler.travelerId, travelerRequiredParameterList)
                if(travelerInfo.isSuccess()){
                    param.travelers.add(travelerInfo.value)
                } else {
                    onError.invoke(travelerInfo.error)
                    return
                }
            }

            // Reached only after the booker and every traveler have passed.
            onSuccess.invoke(param)
        }
    }

    private fun initView(){
        with(binding){
            // The handler reads resultLiveData.value when clicked, so it works no matter when data
            // arrives.
            buttonSubmit.clicksDelay()
                .subscribe {
                    getBookingTravelerBodyModel(
                        onSuccess = { param ->
                            activityViewModel.bookingTravelerLiveData.value = param
                        },
                        onError = { errorMessage ->
                            ToastUtils.showToast(this@OrdersUserInfoByRentalCarFragment, errorMessage)
                        }
                    )

                    // Sent on every click, whether the input passed or failed.
                    FBSendEvent.getInstance().sendEvent("waus_reserve_info_next_click")
                }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = OrdersUserInfoByRentalCarBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so the binding does not keep the destroyed view hierarchy alive.
        _binding = null
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Click handling is set up before observing, so the button is ready by the time the first
        // result fills the sections.
        initView()
        bindData()
    }
}
