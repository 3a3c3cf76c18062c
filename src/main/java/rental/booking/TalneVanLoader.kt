/*
 * Pages rental-car reservation cards: load hands the shared handlePage flow a fetcher and a
 * mapper. The fetcher requests one page from the repository with the status, sort field and
 * direction fixed at construction, and the mapper turns each returned DTO into card view data
 * using the context.
 */
package rental.booking

import android.content.Context
import androidx.paging.PagingSource
import app.query.ReservationSortField
import app.query.ReservationStatus
import app.query.SortDirection
import app.remote.RentalCarRepository
import booking.rentalcar.viewdata.BookingByRentalCarCardViewData
import kr.co.belrato.core.model.dto.orders.v2.details.ota.TalneVanDTO
import kr.co.belrato.core.model.response.ResponseDTO
import paging.BasePagingSource
import rentalcar.mapper.toRentalCarItem

class TalneVanLoader(
    private val context: Context,
    private val carRepository: RentalCarRepository,
    private val reservationStatus: ReservationStatus,
    private val sortField: ReservationSortField,
    private val sortDirection: SortDirection
) : BasePagingSource<Int, BookingByRentalCarCardViewData>() {
    override suspend fun load(
        params: PagingSource.LoadParams<Int>
    ): PagingSource.LoadResult<Int, BookingByRentalCarCardViewData> {
        return handlePage(
            params = params,
            fetchPage = { page, pageSize -> collectPage(page, pageSize) },
            mapper = { key, response -> mapBookings(key, response) }
        )
    }

    private suspend fun collectPage(
        page: Int,
        pageSize: Int
    ): ResponseDTO<List<TalneVanDTO>> {
        return carRepository.requestRentalCar(
            page = page,
            size = pageSize,
            filter = reservationStatus,
            sort = sortField,
            direction = sortDirection
        )
    }

    private fun mapBookings(
        key: Int,
        response: ResponseDTO<List<TalneVanDTO>>
    ): List<BookingByRentalCarCardViewData> {
        // A null data list gives an empty page rather than an error, and DTOs the mapper turns
        // into null are dropped, so a page can hold fewer items than pageSize.
        return response.data
            ?.mapNotNull { dto -> dto.toRentalCarItem(context) }
            ?: emptyList()
    }
}
