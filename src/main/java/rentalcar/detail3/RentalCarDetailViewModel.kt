/*
 * Builds the rental car detail screen's state from repository flows kept in viewModelScope, and
 * passes comment actions on to the internal repository. The options, detail and period requests
 * each have one shared response flow, which feeds both loadingState and a payload flow that keeps
 * only successful results, so each request is collected once for both uses. uiState merges the
 * payloads into a detail model. commentState fetches the comments again whenever refresh pushes an
 * event through dateIdState. Every shareIn and stateIn here uses SharingStarted.Lazily, so no
 * request starts until something first collects a public state.
 */
package rentalcar.detail3

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.rental.cardetail.CarDetailReviewViewData
import app.network.error.InternalRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import rentalcar.detail2.toDetailModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import app.mapper.comment.toCommentItem
import app.mapper.comment.toCommentsDetail
import result.ApiResult
import app.remote.RentalCarRepository

/**
 * RentalCar 상세 화면에서 사용하는 ViewModel 입니다.
 */
@HiltViewModel(assistedFactory = RentalCarDetailViewModel.Factory::class)
class RentalCarDetailViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    private val internalRepository: InternalRepository,
    private val rentalCarRepository: RentalCarRepository,
    @Assisted("carId") private val carId: Long,
    @Assisted("agencyId") val agencyId: Long,
    @Assisted val requiredData: RequiredRentalCarDateData,
) : ViewModel() {

    // 버퍼 초과 시 오래된 항목을 버려 가장 최신 상태만 유지합니다.
    private val refreshEvents = MutableSharedFlow<Unit>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    // 구독 시작 시 한 번, 이후 새로고침 이벤트마다 agencyId를 다시 내보냅니다.
    private val dateIdState = refreshEvents.onStart { emit(Unit) }
        .map { agencyId }.shareIn(
        viewModelScope, SharingStarted.Lazily, 1
    )

    // 원본 API 응답을 먼저 취득한 뒤, 성공 케이스의 payload만 꺼냅니다.
    private val commonCodeResponses = rentalCarRepository.getRentalOptions()
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * Any result that is not a success, including Loading and errors, maps to null, so collectors
     * see null until the options call succeeds.
     */
    private val commonCodeData = commonCodeResponses.map {
        (it as? ApiResult.Success2)?.data?.data
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * Lazily starts this on the first subscriber and keeps it running for the ViewModel's life,
     * and replay 1 gives late collectors such as uiState the latest response.
     */
    private val detailResponses = rentalCarRepository.getRentalDetail(carId)
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)
    private val detailData = detailResponses.map {
        (it as? ApiResult.Success2)?.data?.data
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * The period bounds come from the assisted requiredData, so other dates need a new ViewModel
     * instance.
     */
    private val reviewResponses = rentalCarRepository.getRentalsByPeriod(
        carId = carId,
        startDateTime = requiredData.startDateTime,
        endDateTime = requiredData.endDateTime,
    ).shareIn(viewModelScope, SharingStarted.Lazily, 1)
    /**
     * A loading or failed period result falls back to an empty list, unlike the other payloads, so
     * it never holds back uiState.
     */
    private val reviewList = reviewResponses.map {
        (it as? ApiResult.Success2)?.data?.data ?: emptyList()
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    // 세 요청 중 하나라도 로딩 중이면 true 입니다.
    val loadingState = combine(
        commonCodeResponses, detailResponses, reviewResponses
    ) { options, detail, availability ->
        (options is ApiResult.Loading) || (detail is ApiResult.Loading) || (availability is ApiResult.Loading)
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    // 공통 코드/상세/기간별 데이터를 하나의 상태로 합쳐 상세 화면에 전달합니다.
    val uiState = combine(commonCodeData, detailData, reviewList) { options, detail, availability ->
        if (options == null || detail == null) return@combine null
        // This line runs only after options and detail have both succeeded; for example, if detail
        // is still Loading, the result is null and the screen model stays empty.
        detail.toDetailModel(context, requiredData, options, availability)
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Each refresh emits the same agencyId again, and flatMapLatest still restarts because shared
     * flows do not drop repeated values; it cancels any fetch in progress.
     */
    val commentState = dateIdState.flatMapLatest {
        internalRepository.fetchSubjectItems(subject = "rentalCar", goodsId = it)
    }.map {
        // Loading and failed results map to null, which clears the shown comment data until the
        // next success.
        val data = (it as? ApiResult.Success2)?.data?.data
        data?.let {
            CarDetailReviewViewData(
                summaryViewData = it.toCommentsDetail(context, "rentalCar"),
                reviewViewData = it.comment.bestComment.toCommentItem(context, true),
            )
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    // loadAvailability 결과가 성공이면 이벤트를 발행합니다.
    val navigationEvents = MutableSharedFlow<Any>()

    // loadDetail 결과를 받을 때마다 이벤트를 발행합니다.
    val errorEvents = MutableSharedFlow<Any>()

    /**
     * The named assisted keys tell the two Long arguments apart, so create can list them in a
     * different order than the constructor.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("agencyId") agencyId: Long, @Assisted("carId") carId: Long, requiredData: RequiredRentalCarDateData,
        ): RentalCarDetailViewModel
    }

    /**
     * 새로고침 이벤트를 발행해 댓글 정보를 다시 불러옵니다.
     */
    fun refresh() {
        viewModelScope.launch {
            // With replay 1 and DROP_OLDEST, this emit does not wait on slow collectors.
            refreshEvents.emit(Unit)
        }
    }

    fun requestBlindComment(detailId: Long) {
        viewModelScope.launch {
            internalRepository.fetchItemBySubject(
                id = detailId,
                subject = "rentalCar",
            ).collect {
                // This emits once for every result the call produces, whatever its type, and
                // carries no payload.
                errorEvents.emit(Any())
            }
        }
    }

    fun requestCommentLikes(itemId: Long, wished: Boolean) {
        viewModelScope.launch {
            // The wished flag is passed as like, and nothing is emitted back to the UI.
            internalRepository.setNotificationRead(
                subject = "rentalCar", id = itemId, like = wished,
            )
        }
    }

    fun requestReportComment(itemId: Long) {
        viewModelScope.launch {
            internalRepository.reportComment(
                id = itemId,
                subject = "rentalCar",
            ).collect { result ->
                if (result is ApiResult.Success2) {
                    // Only a Success2 result emits; all other results are dropped without notice.
                    navigationEvents.emit(Any())
                }
            }
        }
    }
}
