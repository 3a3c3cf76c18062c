/*
 * Turns each banner API result into a list of banner image strings and passes it downstream.
 * Failures and missing data pass an empty list, so the downstream flow still receives a value.
 */
package app.accommodation.filter

import app.banner.getAppBannerImages
import app.network.ApiResult
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.banners.BannersDTO
import kr.co.belrato.core.model.response.ResponseDTO

class BannerListCollector(
    private val downstream: FlowCollector<List<String>>
) : FlowCollector<ApiResult<ResponseDTO<BannersDTO?>>> {
    override suspend fun emit(value: ApiResult<ResponseDTO<BannersDTO?>>) {
        val items = when (value) {
            is ApiResult.Success -> value.value.data?.getAppBannerImages() ?: emptyList()
            else -> emptyList()
        }
        downstream.emit(items)
    }
}
