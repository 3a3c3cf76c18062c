/*
 * Merges the two setup responses into the service name and classification list that
 * WausMainViewModel.initFilterData publishes, acting as the zipper for its Single.zip. A response
 * that is not a Success is treated as missing data, not as an error, so an entity is always
 * produced.
 */
package kr.co.belrato.waug.viewModels.ota.waus

import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationClassificationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationCommonCodesDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationServiceDetailDTO
import kr.co.belrato.waug.viewModels.ota.waus.WausMainViewModel.InitDataEntity
import io.reactivex.rxjava3.functions.BiFunction

class InitFilterDataCombiner(private val code: String) :
    BiFunction<NetworkState<AccommodationCommonCodesDTO>, NetworkState<AccommodationServiceDetailDTO>, InitDataEntity> {
    override fun apply(
        commonCodesRes: NetworkState<AccommodationCommonCodesDTO>,
        serviceDetailRes: NetworkState<AccommodationServiceDetailDTO>
    ): InitDataEntity {

        val commonCodes: AccommodationCommonCodesDTO? =
            if (commonCodesRes is NetworkState.Success) commonCodesRes.data else null
        val serviceDetail: AccommodationServiceDetailDTO? =
            if (serviceDetailRes is NetworkState.Success) serviceDetailRes.data else null

        // The name comes from the first service whose code equals the constructor's code. No match
        // or a failed request gives an empty name.
        val serviceName: String =
            commonCodes?.services?.firstOrNull { it.code == code }?.name ?: ""
        // A failed detail request gives an empty list instead of failing the zip.
        val classifications: List<AccommodationClassificationDTO> =
            serviceDetail?.classifications ?: listOf()
        return InitDataEntity(serviceName, classifications)
    }
}
