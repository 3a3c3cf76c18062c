/*
 * Loads a member's points balance on demand and exposes a paged points list. refresh() collects
 * one repository flow, switching isLoading on and off around it, mapping success data into balance
 * and emitting HTTP errors on events. The pager flow is cached in viewModelScope so collectors
 * share loaded pages.
 */
package memberpoints

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import result.ApiResult
import paging.createPager
import app.member.points.MemberPointsLoader
import member.points.mapper.toBalanceUiModel
import point.viewdata.PointInfoViewData as MemberPointsBalanceUiModel
import app.network.error.InternalRepository
import kr.co.belrato.core.model.response.ErrorResponseDTO
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PointsViewModel @Inject constructor(
    private val context: Context,
    private val internalRepository: InternalRepository,
): ViewModel() {
    /** 작업 진행 여부 */
    val isLoading = MutableStateFlow(false)

    /** 적립금 */
    val balance = MutableStateFlow<MemberPointsBalanceUiModel?>(null)

    /** Events */
    val events = MutableSharedFlow<ErrorResponseDTO<*>>()

    /**
     * A fresh MemberPointsLoader is built whenever the pager requests a source, such as after
     * invalidation.
     */
    val state = createPager(
        pagingSourceFactory = {
            MemberPointsLoader(
                context = context,
                internalRepository = internalRepository,
            )
        }
    ).flow.cachedIn(viewModelScope)

    /**
     * 적립금 잔액 요청
     */
    fun refresh() {
        // Overlapping calls each launch their own collection, and the first to finish resets
        // isLoading to false.
        viewModelScope.launch {
            // onCompletion also runs on error or cancellation, so isLoading cannot stay true.
            internalRepository.fetchFavorites()
                .onStart { isLoading.value = true }
                .onCompletion { isLoading.value = false }
                .collect { result ->
                    when(result) {
                        // 성공
                        is ApiResult.Success2 ->
                            balance.value = result.response.data?.let {
                                // Null response data clears balance instead of keeping the
                                // previous value.
                                it.toBalanceUiModel(
                                    context
                                )
                            }

                        // 기타 예외 처리
                        is ApiResult.HttpError -> events.emit(result.error)

                        else -> Unit
                    }
                }
        }
    }
}
