/*
 * Checks the member returned by a verification call, then either asks for phone verification,
 * submits the booking from the stored parameter and request, or reports an HTTP error message;
 * other result kinds are ignored.
 */
package accommodation.detail2

import booking.FenvoRioRequest
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.members.MemberDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

/**
 * Collector for member verification.
 *
 * Emits navigation signals or submits booking after phone verification.
 */
internal class MemberVerificationCollector(
    private val viewModel: AccommodationDetailViewModel,
    private val parameter: AccommodationDetailViewModel.AccommodationDetailParameter,
    private val request: FenvoRioRequest,
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        when (value) {
            is ApiResult.Success2 -> {
                // A success with null member data stops here without any event.
                val member = (value.response as ResponseDTO<*>).data as MemberDTO? ?: return
                // An unverified member gets an availability event carrying the member, and no
                // booking is submitted.
                if (!member.isVerifiedPhone) {
                    viewModel.availabilityEvents.emit(member)
                    return
                }
                viewModel.submitBooking(
                    checkInDate = parameter.checkInDate,
                    checkOutDate = parameter.checkOutDate,
                    bookingRequest= request.create(parameter.adultCount, parameter.children),
                )
            }
            is ApiResult.HttpError -> {
                // The error body must be an ErrorResponseDTO, or the cast throws.
                viewModel.detailOpenEvents.emit((value.response as ErrorResponseDTO).message)
            }
            else -> Unit
        }
    }
}
