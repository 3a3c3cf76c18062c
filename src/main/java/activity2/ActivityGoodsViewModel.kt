/*
 * Exposes the details of one activity as a StateFlow of loading, success or error states. The
 * activity id comes from the assisted factory at creation. The repository's result flow for that
 * id is wrapped in a custom Flow whose collector turns each ApiResult into a GoodsUiState and
 * forwards it. stateIn starts collecting only when state is first observed, keeps the upstream
 * running in viewModelScope, and shows Loading until then.
 */
package activity2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.error.InternalRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import app.goods.mapping.GoodsDetailMapper
import howtouse.data.HowToUseViewData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kr.co.belrato.core.model.dto.activities.GoodsDetailDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = ActivityGoodsViewModel.ActivityGoodsViewModelFactory::class)
class ActivityGoodsViewModel @AssistedInject constructor(
    @param:ApplicationContext private val context: Context,
    internalRepository: InternalRepository,
    @Assisted private val activityId: Long
) : ViewModel() {

    sealed interface GoodsUiState {
        data object Loading : GoodsUiState
        data class Success(val viewData: HowToUseViewData) : GoodsUiState
        data object Error : GoodsUiState
    }

    /**
     * Holds the view model only to reach its context for GoodsDetailMapper.
     */
    private class GoodsDetailStateCollector(
        private val collector: FlowCollector<GoodsUiState>,
        private val viewModel : ActivityGoodsViewModel
    ) : FlowCollector<ApiResult<ResponseDTO<GoodsDetailDTO>>> {
        override suspend fun emit(value: ApiResult<ResponseDTO<GoodsDetailDTO>>) {
            val state = when (value) {
                is ApiResult.Loading -> GoodsUiState.Loading
                is ApiResult.Success -> when (val dto = value.response.data) {
                    // A successful response without data is shown as Error, not as an empty
                    // Success.
                    null -> GoodsUiState.Error
                    else -> GoodsUiState.Success(GoodsDetailMapper.toDetailModel(dto,context = viewModel.context))
                }
                is ApiResult.HttpError -> GoodsUiState.Error
                else -> GoodsUiState.Error
            }
            collector.emit(state)
        }
    }

    /**
     * This is a cold wrapper, so each collect subscribes to the upstream again. stateIn keeps this
     * to one shared collection.
     */
    private class GoodsDetailStateFlow(
        private val upstream: Flow<ApiResult<ResponseDTO<GoodsDetailDTO>>>,
        private val viewModel : ActivityGoodsViewModel
    ) : Flow<GoodsUiState> {
        override suspend fun collect(collector: FlowCollector<GoodsUiState>) {
            upstream.collect(GoodsDetailStateCollector(collector,viewModel))
        }
    }

    /**
     * Built during construction with this passed in. context is a constructor property, so it is
     * already set before the mapper can read it.
     */
    val state: StateFlow<GoodsUiState> =
        GoodsDetailStateFlow(internalRepository.fetchRelated(activityId),this).stateIn(viewModelScope, SharingStarted.Lazily, GoodsUiState.Loading)

    @AssistedFactory
    fun interface ActivityGoodsViewModelFactory {
        fun create(activityId: Long): ActivityGoodsViewModel
    }
}
