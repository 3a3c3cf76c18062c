/*
 * Turns the banner fetch for one banner code into observable UI state. Hilt builds the view model
 * through the assisted factory, which supplies the code. Construction immediately starts
 * collecting the repository flow in viewModelScope. The nested collector maps each emitted
 * ApiResult to a BannerState and writes it to state, which starts as Loading.
 */
package app.banner2

import androidx.lifecycle.ViewModel
import banner.BannerState
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.banners.BannersDTO
import kr.co.belrato.core.model.response.ResponseDTO
import app.banner.getAppBannerImages
import app.network.error.InternalRepository
import result.ApiResult

@HiltViewModel(assistedFactory = BannerViewModel.BannerViewModelFactory::class)
class BannerViewModel @AssistedInject constructor(
    private val internalRepository: InternalRepository,
    @Assisted private val bannerCode: String,
) : ViewModel()  {
    /**
     * Holds the view model only to write into its state. Each emission replaces the previous
     * state, so the last result received wins.
     */
    class BannersCollector(
        private val viewModel: BannerViewModel,
    ) : FlowCollector<ApiResult<ResponseDTO<BannersDTO>>> {
        override suspend fun emit(value: ApiResult<ResponseDTO<BannersDTO>>) {
            updateState(value)
        }

        private suspend fun updateState(value: ApiResult<ResponseDTO<BannersDTO>>) {
            // A Success whose data is null still yields Success, with an empty value from orEmpty,
            // while every result other than Loading or Success becomes Error.
            val newState = when (value) {
                is ApiResult.Loading -> BannerState.Loading
                is ApiResult.Success -> BannerState.Success(
                    value.response.data?.getAppBannerImages().orEmpty()
                )
                else -> BannerState.Error
            }

            viewModel.state.value = newState
        }
    }

    val state: MutableStateFlow<BannerState> = MutableStateFlow(BannerState.Loading)

    init {
        loadBanners(bannerCode)
    }

    private fun loadBanners(bannerCode: String) {
        viewModelScope.launch {
            internalRepository.fetchBanner(bannerCode).collect(
                BannersCollector(this@BannerViewModel)
            )
        }
    }

    @AssistedFactory
    interface BannerViewModelFactory {
        fun create(bannerCode: String): BannerViewModel
    }
}
