/*
 * Turns a host's detail and a share link into two state flows for a share screen. Both flows start
 * only when first collected and then live in the view model scope. Host detail comes from the
 * internal repository's fetch keyed by the host and detail ids and is mapped into loading, success
 * or error states. The link is requested once from the share link repository, using app and web
 * paths built from the host id. The assisted factory passes in the navigation arguments when the
 * view model is created.
 */
package app.host.share

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import result.ApiResult
import app.host.detail.HostDetailViewData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kr.co.belrato.core.model.dto.host.HostDetailDTO
import kr.co.belrato.core.model.response.ResponseDTO
import mapper.HostDetailMapper
import hostdetail.HostDetailArgs
import app.network.error.InternalRepository
import app.share.ShareLinkRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

@HiltViewModel(assistedFactory = HostShareViewModel.Factory::class)
class HostShareViewModel @AssistedInject constructor(
    private val context: Context,
    private val internalRepository: InternalRepository,
    private val airBridgeRepository: ShareLinkRepository,
    @Assisted val parameter: HostDetailArgs
) : ViewModel() {

    /**
     * Holds Loading until first observed, then keeps the latest mapped state so later collectors
     * get it at once.
     */
    val uiState = observeHostDetail(parameter, internalRepository)
        .stateIn(viewModelScope, SharingStarted.Lazily, ShareState.Loading)

    // Short tracking link for sharing the host; null when it could not be created
    val shareUrl = flow {
        // Any exception while building or requesting the link becomes null, so this flow emits
        // exactly one value after its null start.
        val request = runCatching {
            val appPath = "waugapp://hosts/${parameter.hostId}"
            val webPath = "https://www.travel.example/hosts/${parameter.hostId}"

            airBridgeRepository.createShareLink("share", appPath, webPath).data.trackingLink.shortUrl
        }.getOrNull()

        emit(request)

    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * The cast assumes every success value is a ResponseDTO of HostDetailDTO, since
     * ApiResult.Success is matched without a type argument.
     */
    @Suppress("UNCHECKED_CAST")
    fun observeHostDetail(parameter: HostDetailArgs, internalRepository: InternalRepository): Flow<ShareState> =
        internalRepository.fetchBetween(parameter.hostId, parameter.detailId)
            .map {
                // Success with null data gives an Error with an empty message, HTTP errors pass on
                // their message, and every other result gives an Error with an empty message.
                when (it) {
                    is ApiResult.Loading -> {
                        ShareState.Loading
                    }

                    is ApiResult.Success<*> -> {
                        (it.value as ResponseDTO<HostDetailDTO>).data?.let { value ->
                            ShareState.Success(
                                viewData = HostDetailMapper.map(value, context)
                            )
                        } ?: ShareState.Error("")
                    }

                    is ApiResult.HttpError -> {
                        ShareState.Error(it.value.message)
                    }

                    else -> ShareState.Error("")
                }
            }

    /**
     * The screen renders one of these three states; Success carries view data already mapped with
     * the context for display.
     */
    sealed interface ShareState {
        object Loading : ShareState
        data class Success(val viewData: HostDetailViewData) : ShareState
        data class Error(val message: String) : ShareState
    }

    /**
     * Hilt calls create with the host detail arguments, which become the assisted parameter used
     * by both flows.
     */
    @AssistedFactory
    interface Factory {
        fun create(parameter: HostDetailArgs): HostShareViewModel
    }
}
