/*
 * Builds paged pass-booking card items from the repository's availability query. load gives
 * handlePage one lambda that requests a page by number and size, and another that turns the
 * response into items.
 */
package app.solbeto

import android.content.Context
import app.defaults.BookingByWeldaLorPassCardViewData
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPassBookingDTO
import kr.co.belrato.core.model.response.ResponseDTO
import app.query.ReservationSortField
import app.query.ReservationStatus
import app.query.SortDirection
import app.remote.WeldaLorRepository
import bookingmapper.BookingByRailEuropePassMapper
import paging.BasePagingSource

class WeldaLorValneRoFetcher(
    private val context: Context,
    private val repository: WeldaLorRepository,
) : BasePagingSource<Int, BookingByWeldaLorPassCardViewData>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BookingByWeldaLorPassCardViewData> {
        // Every page is requested with all statuses, newest check-in first; a response with null
        // data becomes an empty page, and any record the mapper returns null for is skipped.
        return handlePage(
            params = params,
            fetchPage = { page, size ->
                repository.queryAvailability(
                    page = page,
                    size = size,
                    status = ReservationStatus.ALL.value,
                    sortBy = ReservationSortField.CHECK_IN.value,
                    sortByType = SortDirection.DESC.value,
                )
            }, mapper = { page: Int, response: ResponseDTO<*> ->
                val list = response.data as List<WeldaLorPassBookingDTO>? ?: emptyList()
                list.mapNotNull { dto ->
                    BookingByRailEuropePassMapper.map(dto, context)
                }
            }
        )
    }
}
