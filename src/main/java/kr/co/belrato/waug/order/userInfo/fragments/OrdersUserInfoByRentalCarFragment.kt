/*
 * Collects booking and traveler details for a rental car order. Bookings, traveler parameter
 * templates, the member, the output LiveData and the driver's birth date all arrive through the
 * constructor. whenViewCreated fills the booking list, the member form and the traveler form.
 * Throttled submit clicks then run getBookingTravelerBodyModel. That method validates the forms
 * and either publishes one BookingTravelerParameter list to the shared LiveData or reports the
 * first error as a toast.
 */
package kr.co.belrato.waug.order.userInfo.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.internal.members.MemberModel
import kr.co.belrato.waug.model.internal.orders.v2.detail.rentalCar.TalneVanModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.waus.TravelerParameterModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.waus.BookingTravelerParameter
import kr.co.belrato.waug.util.AlertUtil
import kr.co.belrato.waug.util.clicksDelay
import le.BookingAdapter
import oc.FragmentOrdersUserInfoByRentalCarBinding

class OrdersUserInfoByRentalCarFragment(private val bookings: ArrayList<TalneVanModel>,
                                        private val travelerParameters: ArrayList<TravelerParameterModel>,
                                        private val member: MemberModel,
                                        private val travelersParamLiveData: MutableLiveData<ArrayList<BookingTravelerParameter>>,
                                        private val driverBirthDayLocalDate: LocalDate)
    : BaseFragment()
{

    private lateinit var binding: FragmentOrdersUserInfoByRentalCarBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOrdersUserInfoByRentalCarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun whenViewCreated() {
        super.whenViewCreated()
        // orderInfo
        (binding.orderInfo.contentView as RecyclerView).adapter = BookingAdapter(requireActivity(), bookings)
        // The listener receives a Boolean, and the divider shows only when that value is false.
        binding.orderInfo.setOnClickListener {
            binding.orderInfo.isShowDivider = !it
        }

        // memberInfo 입력창 셋팅 및 초기화
        binding.memberInfo.setMemberInfo(member)

        // travelerInfo 입력창 초기 셋팅
        binding.travelerInfo.init(bookings, driverBirthDayLocalDate)

        // submit 이벤트
        binding.buttonSubmit.clicksDelay().subscribe {
            // The lambda is the error callback. The analytics event below is sent on every click,
            // whether validation passed or not.
            getBookingTravelerBodyModel {
                // memberInfo + travelerInfo 데이터 통합 가능한지 체크
                AlertUtil.toast(requireActivity(), it)
            }
            FBSendEvent.getInstance().sendEvent("waus_reserve_info_next_click")
        }
    }

    /**
     * Builds one entry for each booking and traveler-parameter pair, so 2 bookings and 3 entries
     * give 6 entries. On any validation failure it calls onError and returns at once. The partial
     * list is dropped and the LiveData is left unchanged.
     */
    private fun getBookingTravelerBodyModel(onError: (message: Int) -> Unit) {
        val bookingList = arrayListOf<BookingTravelerParameter>()
        // requiredParameters reads only travelerParameters, so it is the same for every booking.
        // It is the distinct union of required parameters across all travelers.
        bookings.forEach { booking ->
            val requiredParameters = travelerParameters.asSequence()
                .flatMap { param -> param.travelers }.asSequence()
                .flatMap { travelerParams -> travelerParams.travelerRequiredParameters }
                .distinct().toList() // 여행자에서 공통으로 필요한 요구파라미터들 수집

            travelerParameters.forEach { body ->
                val bookingTraveler = BookingTravelerParameter()
                // The member form is read and validated again for every pair, and the first
                // failure stops the whole build.
                val memberInfo = binding.memberInfo.getReservationInfo()

                if (memberInfo.isSuccess) {
                    bookingTraveler.run {
                        bookingId = booking.id

                        // 예약인 정보
                        memberName = memberInfo.info().name ?: ""
                        // A null name, email or phone becomes an empty string. The country is
                        // passed through as is.
                        email = memberInfo.info().email ?: ""
                        phoneNum = memberInfo.info().phone ?: ""
                        countryCode = memberInfo.info().country
                    }

                    body.travelers.forEach { traveler ->
                        val travelerInfo = binding.travelerInfo.getTravelerInfo(traveler.travelerId, requiredParameters)
                        if (travelerInfo.isSuccess())
                            bookingTraveler.travelers.add(travelerInfo.info())
                        else {
                            onError(travelerInfo.errorMessage)
                            // The forEach lambdas are inlined, so this returns from
                            // getBookingTravelerBodyModel itself and skips the LiveData
                            // assignment.
                            return
                        }
                    } // travelerInfo 끝

                    // This is added only after every traveler in this body has passed validation.
                    bookingList.add(bookingTraveler)
                }
                else {
                    onError(memberInfo.errorMessage)
                    return
                }
            }
        }

        // 입력 받은 모든 travelers && travelerInfo 모델(bookingList)
        travelersParamLiveData.value = bookingList
    }
}
