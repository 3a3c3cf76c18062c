/*
 * Turns pages of price-quote records from the repository into card view items for paging. load
 * passes handlePage a fetch lambda, called with a page number and size, and a mapper lambda that
 * converts the response into items.
 */
package app.solbeto

import android.content.Context
import app.defaults.BookingByWeldaLorPTPCardViewData
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPTPBookingDTO
import kr.co.belrato.core.model.response.ResponseDTO
import app.query.ReservationSortField
import app.query.ReservationStatus
import app.query.SortDirection
import app.remote.WeldaLorRepository
import bookingmapper.BookingByRailEuropePtpMapper
import paging.BasePagingSource

class WeldaLorPtpBookingsFetcher(
    private val context: Context,
    private val repository: WeldaLorRepository,
) : BasePagingSource<Int, BookingByWeldaLorPTPCardViewData>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BookingByWeldaLorPTPCardViewData> {
        // Each request asks for all statuses sorted by check-in, newest first; null response data
        // gives an empty list, and records the mapper returns null for are left out.
        return handlePage(
            params = params,
            fetchPage = { page, size ->
                repository.queryPriceQuote(
                    page = page,
                    size = size,
                    status = ReservationStatus.ALL.value,
                    sortBy = ReservationSortField.CHECK_IN.value,
                    sortByType = SortDirection.DESC.value,
                )
            }, mapper = { page: Int, response: ResponseDTO<*> ->
                val list = response.data as List<WeldaLorPTPBookingDTO>? ?: emptyList()
                list.mapNotNull { dto ->
                    BookingByRailEuropePtpMapper.map(dto, context)
                }
            }
        )
    }
}
