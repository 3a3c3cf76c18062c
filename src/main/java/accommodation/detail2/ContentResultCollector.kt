/*
 * Reacts to each API result by sending a success's string payload to the view model's wishlist
 * events and signalling booking events on an HTTP error; other result kinds are ignored.
 */
package accommodation.detail2

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

/**
 * Emits the text payload on success or a signal on HttpError.
 */
internal class ContentResultCollector(
    private val viewModel: AccommodationDetailViewModel,
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        when (value) {
            is ApiResult.Success2 -> {
                // A success with null data emits nothing; the data must be a String or null, or
                // the cast throws.
                val message = (value.response as ResponseDTO<*>).data as String? ?: return
                viewModel.wishlistEvents.emit(message)
            }
            is ApiResult.HttpError -> {
                viewModel.bookingEvents.emit(Unit)
            }
            else -> Unit
        }
    }
}
