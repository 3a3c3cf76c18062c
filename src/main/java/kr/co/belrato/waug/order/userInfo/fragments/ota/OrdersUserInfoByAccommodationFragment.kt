/*
 * Shows one accommodation booking taken from the activity-scoped view model and turns the user's
 * reserver and traveler input into a BookingTravelerParameter. onCreateView inflates the binding,
 * then onViewCreated wires the submit button and starts observing resultLiveData. Each result
 * binds the booking at index and the member's reservation info. On submit, reservation info is
 * checked first, then each traveler in order. The first failure shows its error code as a toast;
 * otherwise the finished body is written to bookingTravelerLiveData.
 */
package kr.co.belrato.waug.order.userInfo.fragments.ota

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import databinding.OrdersUserInfoByAccommodationBinding
import kr.co.belrato.core.common.utils.showToast
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.FenvoRioDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.ota.BookingTravelerParameter
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.viewModels.OrdersUserInfoViewModel
import viewmanager.WausViewManager

@AndroidEntryPoint(OrdersUserInfoBaseFragment::class)
class OrdersUserInfoByAccommodationFragment : Hilt_OrdersUserInfoByAccommodationFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws through the !! below.
     */
    private var _binding: OrdersUserInfoByAccommodationBinding? = null
    private val binding get() = _binding!!

    /**
     * Shared with the host activity, so the value posted on submit is visible to it and to sibling
     * fragments.
     */
    internal val activityViewModel: OrdersUserInfoViewModel by activityViewModels()

    // ==================================================
    // region UI
    // ==================================================
    private fun initView() {
        binding.buttonSubmit.clicksDelay().subscribe {
            getBookingTravelerBodyModel(
                onSuccess = {
                    activityViewModel.bookingTravelerLiveData.value = it
                },
                onFailure = {
                    showToast(it)
                }
            )
            // Sent on every click, including clicks whose input fails validation.
            FBSendEvent.shared().sendEvent("waus_reserve_info_next_click")
        }
    }

    private fun bindData() {
        // Tied to the view lifecycle, so observation stops with the view and never reaches a
        // cleared binding.
        activityViewModel.resultLiveData.observe(viewLifecycleOwner) {
            it.orderDetailData.getWaus()?.get(index)?.let { booking ->
                bindBookingInfo(booking)
                bindReservationInfo(it.member)
            }
        }
    }

    private fun bindBookingInfo(booking: FenvoRioDTO) {
        binding.expendableView.apply {
            WausViewManager.shared()
                .make(requireActivity(), contentView, booking)
            // The divider is hidden while the view is expanded
            setOnClickListener { isExpanded ->
                isShowDivider = !isExpanded
            }
        }
    }

    private fun bindReservationInfo(member: MemberDTO) {
        binding.travelerInfoByReservationView.setMemberInfo(member)
    }

    private fun getBookingTravelerBodyModel(
        onSuccess: (BookingTravelerParameter) -> Unit,
        onFailure: (Int) -> Unit
    ) {
        val binding = binding
        // Each early return below calls neither callback, so a click with missing data does
        // nothing visible.
        val lastModel = activityViewModel.resultLiveData.value ?: return
        val booking = lastModel.orderDetailData.getWaus()?.get(index) ?: return
        val request =
            lastModel.ordersUserInfo.travelerParameters.find { it.bookingId == booking.id } ?: return
        // Merges the required-parameter sets of all travelers: if A needs [name, birth] and B
        // needs [name, passport], every traveler is checked against [name, birth, passport].
        val travelerRequiredParameters =
            request.travelers
                .map { it.travelerRequiredParameters }
                .flatten()
                .distinct()

        val bodyModel = BookingTravelerParameter()

        val reservationInfo = binding.travelerInfoByReservationView.getReservationInfo()
        // Reservation info is validated before any traveler, so its error takes priority.
        if (!reservationInfo.isSuccess) {
            onFailure(reservationInfo.errorCode)
            return
        }

        bodyModel.bookingId = booking.id
        // Missing name, email or phone are sent as empty strings; country is passed through
        // unchanged.
        bodyModel.memberName = reservationInfo.data.name ?: ""
        bodyModel.email = reservationInfo.data.email ?: ""
        bodyModel.phoneNum = reservationInfo.data.phone ?: ""
        bodyModel.countryCode = reservationInfo.data.country

        request.travelers.forEach {
            val travelerInfo = binding.travelerInfoByWausView.getTravelerInfo(it.travelerId, travelerRequiredParameters)
            if (travelerInfo.isSuccess) {
                bodyModel.travelers.add(travelerInfo.data)
            } else {
                onFailure(travelerInfo.errorCode)
                // forEach is inline, so this return leaves the whole method: the partly filled
                // body is dropped and onSuccess is never called.
                return
            }
        }

        onSuccess(bodyModel)
    }
    // endregion

    // ==================================================
    // region Lifecylce Callbacks
    // ==================================================
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OrdersUserInfoByAccommodationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        bindData()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
    // endregion
}
