/*
 * Supplies pages of booking cards grouped by accommodation. load passes handlePage two lambdas: a
 * fetch that calls fetchRoomRates with the page, the size and this source's fixed filter, sort and
 * direction, and toAccommodationItems, which turns each response into card view data.
 */
package accommodation.list

import android.content.Context
import app.accommodation.booking.map
import androidx.paging.PagingSource
import kr.co.belrato.core.model.dto.orders.v2.details.ota.FenvoRioDTO
import kr.co.belrato.core.model.response.ResponseDTO
import paging.BasePagingSource
import app.query.ReservationSortField
import app.query.ReservationStatus
import app.query.SortDirection
import app.remote.AccommodationRepository
import app.booking.card.BookingByAccommodationCardViewData

class AccommodationPagingSource(
    private val context: Context,
    private val accommodationRepository: AccommodationRepository,
    private val filter: ReservationStatus,
    private val sort: ReservationSortField,
    private val direction: SortDirection
) : BasePagingSource<Int, BookingByAccommodationCardViewData>() {
    override suspend fun load(params: PagingSource.LoadParams<Int>) = handlePage(
        params = params,
        fetchPage = { page, size -> accommodationRepository.fetchRoomRates(page, size, filter, sort, direction) },
        mapper = ::toAccommodationItems
    )

    /**
     * Casts response.data to a nullable list of FenvoRioDTO and converts each entry with the
     * context-taking map extension. Null data yields an empty list, so the page comes back empty
     * rather than failing.
     */
    private fun toAccommodationItems(page: Int, response: ResponseDTO<*>): List<BookingByAccommodationCardViewData> {
        val responseList: List<FenvoRioDTO>? =
            response.data as List<FenvoRioDTO>?
        return responseList?.map { dto ->
            dto.map(context)
        } ?: emptyList()
    }
}
