package app.activities.search

import app.tracking.SearchTracker
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.areas.AreaDetailDTO
import kr.co.belrato.core.model.response.ResponseDTO
import network.ApiResult

// region area detail -> selectedArea
private class AreaDetailCollector(
    private val viewModel: ActivitiesSearchViewModel
) : FlowCollector<ApiResult<*>> {
    /**
     * A success with a null payload leaves selectedArea unchanged. Failures other than an HTTP
     * error are ignored too.
     */
    override suspend fun emit(value: ApiResult<*>) {
        if (value is ApiResult.Success2<*>) {
            val areaDetail = (value.response as ResponseDTO<*>).data as AreaDetailDTO?
            if (areaDetail != null) {
                viewModel.selectedArea.value =
                    SearchTracker.SearchData(
                        searchAreaCode = areaDetail.id,
                        searchAreaTitle = areaDetail.title,
                        searchKeyword = ""
                    )
            }
        } else if (value is ApiResult.HttpError) {
            // An HTTP error sets an empty area with a blank keyword instead of keeping the
            // previous selection.
            viewModel.selectedArea.value =
                SearchTracker.SearchData(
                    searchAreaCode = null, searchAreaTitle = null, searchKeyword = ""
                )
        }
    }
}
