/*
 * Loads data for `parameter.areaId` from the repository and exposes it as a loading flag and as
 * mapped best-seller view data. The single `response` flow is turned into shared state in
 * `viewModelScope`, so both derived flows read one upstream instead of fetching twice. Because
 * every `stateIn` is Lazily started, nothing is fetched until the screen first collects one of the
 * getters. Instances must come from `Factory.create`, which supplies the assisted parameter.
 */
package ranking

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import result.ApiResult
import bestsellermapper.toAreaBestSellerSection
import app.bestseller.view.ActivityBestSellerViewData
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kr.co.belrato.core.model.dto.areas.AreaBestSellerDTO
import kr.co.belrato.core.model.response.ResponseDTO
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.ranking.RankingGoodsParameter
import app.network.error.InternalRepository

@HiltViewModel(assistedFactory = RankingGoodsViewModel.Factory::class)
class RankingGoodsViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    internalRepository: InternalRepository,
    @Assisted val parameter: RankingGoodsParameter,
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        /**
         * Hilt calls this to pass the screen's parameter into the constructor.
         */
        fun create(parameter: RankingGoodsParameter): RankingGoodsViewModel
    }

    /**
     * Null marks "nothing received yet", and Lazily keeps the upstream alive for the view model's
     * lifetime once it starts.
     */
    private val response: StateFlow<ApiResult<ResponseDTO<AreaBestSellerDTO>>?> =
        internalRepository.fetchCouponById(parameter.areaId)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = null,
            )

    /**
     * Starts as true, then follows `response`, so the initial null maps to false and only an
     * `ApiResult.Loading` value maps back to true.
     */
    private val isLoading: StateFlow<Boolean> =
        response.map { it is ApiResult.Loading }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = true,
            )

    // Loading results are skipped; any non-success result maps to null.
    private val bestSeller: StateFlow<ActivityBestSellerViewData?> =
        response.filter { it !is ApiResult.Loading }
            .map {
                // The null initial value passes the filter and lands here, as does a `Success2`
                // whose inner data is null, so both yield null.
                if (it is ApiResult.Success2 && it.data.data != null) {
                    // The result of `toAreaBestSellerSection` becomes the flow's value, with
                    // `context` passed along for the mapping.
                    it.data.data?.let { data ->
                        toAreaBestSellerSection(
                            data,
                            context,
                            parameter.areaId
                        )
                    }
                } else {
                    null
                }
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = null,
            )

    /**
     * Returns the read-only flow that the screen turns into Compose state.
     */
    fun getBestSellerState(): StateFlow<ActivityBestSellerViewData?> =
        bestSeller

    fun getIsLoadingState(): StateFlow<Boolean> =
        isLoading
}
