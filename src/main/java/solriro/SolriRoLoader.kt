/*
 * Loads pages of train reservations for one fixed status and sort order. Each load passes two
 * lambdas to the inherited handlePage. The first calls the repository's train search with a page
 * and size. The second turns the response's data into booking view items.
 */
package solriro

import android.content.Context
import app.renbevan.booking.toBookingDetail
import app.query.ReservationSortField
import app.query.ReservationStatus
import app.query.SortDirection
import app.remote.TrainBookingRepository
import androidx.paging.PagingSource
import paging.BasePagingSource
import booking.renbevan.SolriRoViewData

class SolriRoLoader(
    val context: Context,
    val repository: TrainBookingRepository,
    val status: ReservationStatus,
    val sortField: ReservationSortField,
    val sortDirection: SortDirection,

    ) : BasePagingSource<Int, SolriRoViewData>(){
    /**
     * Filter and sort values are constructor vals, so a different status or order needs a new
     * loader instance.
     */
    override suspend fun load(params: PagingSource.LoadParams<Int>) = handlePage(params,
        fetchPage = {
            page, size ->
            repository.searchTrains(
                page = page,
                size = size,
                status = status,
                sortField = sortField,
                sortDirection = sortDirection
            )
        },
        mapper = {
                page, response ->
            val data = response.data ?: emptyList()

            data.mapNotNull {
                // Entries whose conversion returns null are dropped, so a page can hold fewer
                // items than the requested size.
                it.toBookingDetail(context)
            }


        }
    )


}
