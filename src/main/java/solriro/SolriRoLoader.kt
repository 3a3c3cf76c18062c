package solriro

import android.content.Context
import app.renbevan.booking2.SolriRoMapper
import app.query.ReservationSortField
import app.query.ReservationStatus
import app.query.SortDirection
import app.remote.TrainBookingRepository
import e4.J_2
import paging.BasePagingSource

class SolriRoLoader(
    val context: Context,
    val renbevanRepository: TrainBookingRepository,
    val filter: ReservationStatus,
    val sort: ReservationSortField,
    val direction: SortDirection,

    ) : BasePagingSource(){
    /**
     * Sort and filter stay fixed per loader, so changing either needs a new instance.
     */
    override suspend fun e(params: J_2.a_2) = handlePage(params,
        fetch = {
            page, size ->
            renbevanRepository.searchTrains(
                page = page,
                size = size,
                status = filter,
                sortField = sort,
                sortDirection = direction
            )
        },
        mapPage = {
                page, response ->
            val data = response.data ?: emptyList()

            data.mapNotNull {
                // Entries the mapper returns null for are dropped, so a page can hold fewer than
                // size items.
                SolriRoMapper.toBookingDetail(it, context)
            }


        }
    )


}
