/*
 * Chooses what to stream after a first availability result. A success with a positive count
 * becomes the repository's merged accommodation flow over the computed page count, and anything
 * else becomes a single empty list. Either flow is forwarded in full to the collector.
 */
package app.remote

import app.result.ApiResult
import java.time.LocalDate
import kotlin.math.ceil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kr.co.belrato.core.model.response.ResponseDTO

internal class PagedResultFlow(
    private val repository: AccommodationRepository,
    private val codes: List<String>,
    private val startDate: LocalDate,
    private val endDate: LocalDate,
    private val count: Int,
    private val filters: List<String>
) {
    suspend operator fun invoke(collector: FlowCollector<Any>, result: ApiResult<ResponseDTO>) {
        val f: Flow<Any> = if (result is ApiResult.Success2 && result.data.count > 0) {
            // Pages hold 50 items, so a count of 120 gives ceil(2.4) = 3 pages, while 100 gives
            // exactly 2.
            val pageCount = ceil(result.data.count / 50f).toInt()
            repository.getMergedAccommodationFlows(
                pageCount,
                codes,
                startDate,
                endDate,
                count,
                filters
            )
        } else {
            flowOf(emptyList<Any>())
        }
        collector.emitAll(f)
    }
}
