/*
 * Turns area-detail API results into the marketing parameters held in the view model's
 * searchLogParams. A payload supplies the area's id and title, and an HTTP error writes an entry
 * with no area, so a stale area is not kept. The keyword is always written as an empty string.
 */
package app.activities.search

import app.tracking.SearchTracker
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.areas.AreaDetailDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

// region area detail -> searchLogParams
private class AreaDetailCollector(
    private val viewModel: ActivitiesSearchViewModel
) : FlowCollector<ApiResult<*>> {
    /**
     * A success with a null payload leaves searchLogParams unchanged. Failures other than an HTTP
     * error are ignored too.
     */
    override suspend fun emit(value: ApiResult<*>) {
        if (value is ApiResult.Success2<*>) {
            // The casts assume a Success2 response wraps a ResponseDTO whose data is an
            // AreaDetailDTO; any other shape throws ClassCastException.
            val areaDetail = (value.response as ResponseDTO<*>).data as AreaDetailDTO?
            if (areaDetail != null) {
                viewModel.searchLogParams.value =
                    SearchTracker.MarketingData(
                        areaId = areaDetail.id,
                        areaName = areaDetail.title,
                        keyword = ""
                    )
            }
        } else if (value is ApiResult.HttpError) {
            viewModel.searchLogParams.value =
                SearchTracker.MarketingData(
                    areaId = null, areaName = null, keyword = ""
                )
        }
    }
}
