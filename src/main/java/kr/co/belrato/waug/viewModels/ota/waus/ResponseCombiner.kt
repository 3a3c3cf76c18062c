/*
 * Merges the two responses zipped in initAreas into one DeepLinkEntity. Each side is reduced on
 * its own: a NetworkState.Success yields its data and any other state yields null. A failed
 * request therefore leaves only its own field null, and the zip still emits a value. Readers must
 * null-check both fields.
 */
package kr.co.belrato.waug.viewModels.ota.waus

import io.reactivex.rxjava3.functions.BiFunction
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationCommonCodesDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationServiceDetailDTO

internal object ResponseCombiner :
    BiFunction<
        NetworkState<AccommodationCommonCodesDTO>,
        NetworkState<AccommodationServiceDetailDTO>,
        WausAccommodationsViewModel.DeepLinkEntity> {
    override fun apply(
        commonCodesRes: NetworkState<AccommodationCommonCodesDTO>,
        serviceDetailRes: NetworkState<AccommodationServiceDetailDTO>
    ): WausAccommodationsViewModel.DeepLinkEntity {
        val commonCodes = if (commonCodesRes is NetworkState.Success) commonCodesRes.data else null
        val serviceDetail = if (serviceDetailRes is NetworkState.Success) serviceDetailRes.data else null

        return WausAccommodationsViewModel.DeepLinkEntity(commonCodes, serviceDetail)
    }
}
