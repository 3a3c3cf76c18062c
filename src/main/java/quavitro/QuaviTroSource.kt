/*
 * Pages goods cards for one activity from the repository, sending the optional filters as a JSON
 * query string. Each load goes through handlePage with three hooks: prepare resets the shared
 * total on page 0, fetchPage requests the page with the current filters, and mapper publishes the
 * server's count on page 0 and converts the DTOs to card data. totalCount is a flow passed in by
 * the caller, so its observers see 0 while the first page loads. The filters are fixed per
 * instance, so changing them needs a new source.
 */
package quavitro

import activity.ActivityCardViewData
import android.content.Context
import androidx.paging.PagingSource
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import app.goods.mapping.toDetail
import java.time.LocalDate
import kotlin.math.round
import kotlinx.coroutines.flow.MutableStateFlow
import paging.BasePagingSource
import app.network.error.InternalRepository

class QuaviTroSource(
        private val context: Context,
        private val internalRepository: InternalRepository,
        private val activityId: Long,
        private val categoryId: Long?,
        private val sortType: String,
        private val initialMaxPrice: Double,
        private val maxPrice: Double,
        private val minPrice: Double,
        private val instantBookingOnly: Boolean,
        private val date: LocalDate?,
        private val totalCount: MutableStateFlow<Int>

) : BasePagingSource<Int, ActivityCardViewData>() {

        override suspend fun load(params: PagingSource.LoadParams<Int>) =
                handlePage(
                        params = params,
                        prepare = { page ->
                                if (page == 0) {
                                        // This reset ensures a count from an earlier load is not
                                        // shown while page 0 is being fetched.
                                        totalCount.value = 0
                                }
                        },
                        fetchPage = { page, perPage ->
                                internalRepository.fetchGoodsList(
                                        activityId = activityId,
                                        sortType = sortType,
                                        queryString = buildQueryString(),
                                        page = page,
                                        perPage = perPage
                                )
                        },
                        mapper = { page, response ->
                                if (page == 0){
                                       // Only page 0 sets the total, so counts on later pages are
                                       // ignored, and a response with null data gives an empty
                                       // page.
                                       totalCount.value = response.count
                                }
                                response.data?.map { dto ->
                                        dto.toDetail(context)
                                } ?: emptyList()
                        }
                )

        /**
         * Builds a JSON object of the active filters, or returns null when no filter applies or
         * serialization fails.
         */
        fun buildQueryString(): String? {
                val base = mutableMapOf<String, Any>()

                this.date?.let { base["date"] = it.toString() }

                if (instantBookingOnly) base["instantBooking"] = true

                // The price range is only sent when it differs from the full default range
                if (!(round(minPrice) == 0.0 && round(maxPrice) == round(initialMaxPrice))) {
                        // For example, minPrice 0.4, maxPrice 99.6 and initialMaxPrice 100 round
                        // to 0.0, 100.0 and 100.0, so no price keys are added. With minPrice 10,
                        // both raw doubles are sent.
                        base["minPrice"] = minPrice
                        base["maxPrice"] = maxPrice
                }

                // categories is always a list holding at most the one categoryId, so it is written
                // as a JSON array.
                val ids = mutableListOf<Long>()
                categoryId?.let { ids.add(it) }
                if (ids.isNotEmpty()) {
                        base["categories"] = ids
                }

                // If no filter applies, the result is null rather than an empty JSON object.
                if (base.isEmpty()) return null
                return try {
                        // A new Moshi instance is built on every call. Any exception in
                        // serialization also gives null, the same result as having no filters.
                        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                        val adapter = moshi.adapter<Map<String, Any>>()
                        adapter.toJson(base)
                } catch (_: Exception) {
                        null
                }
        }
}
