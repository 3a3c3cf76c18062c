/*
 * Shows the booked rooms, the member's reserver details and a traveler form, and on submit turns
 * the entered data into per-booking traveler parameters published through a LiveData. The submit
 * button, throttled by clicksDelay, runs getBookingTravelerBodyModel. That method reads contact
 * fields from the reserver view and each traveler's required fields from the traveler view. The
 * first failed check shows a toast through the error callback and publishes nothing. The analytics
 * event is sent after every attempt, whether it succeeded or not.
 */
package kr.co.belrato.waug.order.userInfo.fragments

import adapters.BookingRoomAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import databinding.OrdersUserInfoByTravelersBinding
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.internal.members.MemberModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.waus.TravelerParameterModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.waus.BookingTravelerParameter
import kr.co.belrato.waug.model.waus.reserves.WBookingModel
import kr.co.belrato.waug.util.AlertUtil
import kr.co.belrato.waug.util.clicksDelay

class OrdersUserInfoByTravelersFragment(
    private val bookings: ArrayList<WBookingModel>,
    private val travelerParameters:ArrayList<TravelerParameterModel>,
    private val member: MemberModel,
    private val travelersParamLiveData: MutableLiveData<ArrayList<BookingTravelerParameter>>
) : BaseFragment() {

    /**
     * Assigned in onCreateView, so any use before the view is inflated throws.
     */
    private lateinit var binding: OrdersUserInfoByTravelersBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OrdersUserInfoByTravelersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun whenViewCreated() {
        super.whenViewCreated()
        /* 객실 정보 */
        binding.roomInfoView.run{
            // adapter
            (contentView as RecyclerView).adapter = BookingRoomAdapter(requireActivity(), bookings)
            // The divider is shown only while the room list is collapsed.
            setOnClickListener { isExtend: Boolean ->
                binding.roomInfoView.isShowDivider = !isExtend
            }
        }
        /* 예약자 정보 */
        binding.reserverInfoView.setMemberInfo(member)
        /* 여행자 정보 */
        binding.buttonSubmit.clicksDelay()
            .subscribe {
                getBookingTravelerBodyModel {
                    AlertUtil.toast(requireActivity(), it)
                }
                FBSendEvent.getInstance().sendEvent("waus_reserve_info_next_click")
            }
    }

    private fun getBookingTravelerBodyModel(onError:(resId: Int) -> Unit){
        val bookingTravelerParameters = arrayListOf<BookingTravelerParameter>()
        for (booking in bookings){
            // This is the union of every traveler's required fields across all parameter models,
            // with duplicates removed, so every traveler form is checked against the same set. It
            // is the same for every booking.
            val requiredParameters = travelerParameters
                .asSequence()
                .map { it.travelers }
                .flatten()
                .map { it.travelerRequiredParameters }
                .flatten()
                .distinct()
                .toList()
            for (travelerParam in travelerParameters){
                val param = BookingTravelerParameter()
                // Contact fields are looked up with the booking's id, but the bookingId stored
                // below comes from travelerParam.
                val result = binding.reserverInfoView
                    .getTravelerInfo(booking.id, listOf("firstName", "phone", "email", "country"))
                if (result.isSuccess){
                    param.bookingId = travelerParam.bookingId
                    param.memberName = result.parameter.firstName ?: ""
                    param.email = result.parameter.email ?: ""
                    param.phoneNum = result.parameter.phone ?: ""
                    param.countryCode = result.parameter.country
                }
                else {
                    // Returning here drops everything collected so far and leaves the LiveData
                    // unchanged.
                    onError(result.messageResId)
                    return
                }

                for (traveler in travelerParam.travelers){
                    val resultTraveler = binding.travelerInfoView.getTravelerInfo(traveler.travelerId, requiredParameters)
                    if (resultTraveler.isSuccess){
                        param.travelers.add(resultTraveler.parameter)
                    }
                    else {
                        onError(resultTraveler.messageResId)
                        return
                    }
                }
                // Only the first entry for each bookingId is kept. For example, 2 bookings and
                // parameter models for bookingIds 10 and 11 build 4 entries, but only 2 are added.
                if (bookingTravelerParameters.none { it.bookingId == param.bookingId }) {
                    bookingTravelerParameters.add(param)
                }
            }
        }
        // Observers receive the whole list in one update, and only when every check has passed.
        travelersParamLiveData.value = bookingTravelerParameters
    }
}
