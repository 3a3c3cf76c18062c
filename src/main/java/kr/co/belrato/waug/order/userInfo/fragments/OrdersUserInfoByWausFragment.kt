/*
 * Collects the booker's contact details and each traveler's answers for a set of bookings, then
 * publishes them as a list of BookingTravelerParameter through the LiveData the caller passes in.
 * whenViewCreated wires up the booking list, the member info and the submit button. Each throttled
 * submit click runs getBookingTravelerBodyModel, which reads reservationInfoView and
 * travelerInfoView and shows the first failure as a toast from a string resource id. The LiveData
 * is set only when every check passes.
 */
package kr.co.belrato.waug.order.userInfo.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.internal.members.MemberModel
import kr.co.belrato.waug.model.internal.orders.v2.detail.waus.WBookingModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.waus.TravelerParameterModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.waus.BookingTravelerParameter
import kr.co.belrato.waug.util.AlertUtil
import kr.co.belrato.waug.util.clicksDelay

import adapter.BookingListAdapter

import databinding.OrdersUserInfoByWausBinding

class OrdersUserInfoByWausFragment(
    private val bookings: ArrayList<WBookingModel>,
    private val travelerParameters: ArrayList<TravelerParameterModel>,
    private val member: MemberModel,
    private val travelersParamLiveData: MutableLiveData<ArrayList<BookingTravelerParameter>>
) : BaseFragment() {

    /**
     * Assigned in onCreateView, so nothing may read it before the view exists.
     */
    private lateinit var binding: OrdersUserInfoByWausBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OrdersUserInfoByWausBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun whenViewCreated() {
        super.whenViewCreated()
        (binding.expendableBookingList.contentView as RecyclerView).run {
            this@run.adapter = BookingListAdapter(
                this@OrdersUserInfoByWausFragment.requireActivity(),
                bookings
            )
        }
        // The listener receives a Boolean: the divider is shown when that value is false and
        // hidden when it is true.
        binding.expendableBookingList.setOnClickListener{
            binding.expendableBookingList.isShowDivider = !it
        }

        binding.reservationInfoView.setMemberInfo(member)

        //예약정보 다음 버튼 클릭
        binding.buttonSubmit.clicksDelay().subscribe {
            // The error callback gets a string resource id, which AlertUtil.toast shows. The
            // analytics event below is sent on every click, whether or not validation passed.
            getBookingTravelerBodyModel {
                AlertUtil.toast(requireActivity(), it)
            }

            FBSendEvent.instance().sendEvent("waus_reserve_info_next_click")
        }

    }


    private fun getBookingTravelerBodyModel(onError: (Int) -> Unit) {
        val bookingTravelerBodyModel = arrayListOf<BookingTravelerParameter>()
        bookings.forEach {
            // This is the set of required parameter keys across all travelers of all traveler
            // parameter entries, with duplicates removed. Every traveler is checked against this
            // same combined set.
            val requiredParameters = travelerParameters
                .asSequence()
                .map { it.travelers }
                .flatten()
                .map { it.travelerRequiredParameters }
                .flatten()
                .distinct()
                .toList()

            // Builds one BookingTravelerParameter per traveler parameter entry for the current
            // booking, so two bookings and three entries give six items. Each item carries the
            // booking's id and the same contact info.
            travelerParameters.forEach { travelerParamData ->
                val bookingTravelerParameter = BookingTravelerParameter()
                val reservation = binding.reservationInfoView.getReservationInfo()
                if (reservation.isSuccess) {
                    // Here `it` is the booking from the outer forEach; the traveler loop below
                    // rebinds `it` to each traveler.
                    bookingTravelerParameter.bookingId = it.id
                    bookingTravelerParameter.apply {
                        memberName = reservation.info.name ?: ""
                        email = reservation.info.email ?: ""
                        phoneNum = reservation.info.phone ?: ""
                        countryCode = reservation.info.country
                    }
                } else {
                    onError.invoke(reservation.errorResId)
                    // forEach is inline, so this return leaves getBookingTravelerBodyModel itself
                    // and the LiveData below is not set.
                    return
                }

                travelerParamData.travelers.forEach {
                    val traveler = binding.travelerInfoView.checkTraveler(it.travelerId, requiredParameters)
                    if (traveler.isSuccess) {
                        bookingTravelerParameter.travelers.add(traveler.traveler)
                    } else {
                        onError.invoke(traveler.errorResId)
                        return
                    }
                }
                bookingTravelerBodyModel.add(bookingTravelerParameter)
            }
        }
        // Reached only when every reservation and traveler check passed, so observers never
        // receive a partial list.
        travelersParamLiveData.setValue(bookingTravelerBodyModel)
    }
}
