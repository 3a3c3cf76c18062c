/*
 * Fetches the common code data and exposes two views of it: the maximum passenger count and HTTP
 * error messages. The repository flow is shared in viewModelScope with replay 1, so late
 * collectors get the latest result. The init block subscribes at construction, which under Lazily
 * starting is what triggers the fetch.
 */
package app.renbevan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanCommonCodeDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kr.co.belrato.core.model.response.ResponseDTO
import app.remote.TrainBookingRepository
import result.ApiResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MaxPassengersViewModel @Inject constructor(
  renbevanRepository: TrainBookingRepository
) : ViewModel() {

  private val sharedCodes: SharedFlow<ApiResult<ResponseDTO<RenbevanCommonCodeDTO>>> = renbevanRepository
    .fetchReservations()
    .shareIn(
      scope = viewModelScope,
      started = SharingStarted.Lazily,
      replay = 1
    )

  val maxPassengers: Flow<Int?> = MaxPassengersFlow(sharedCodes)

  /**
   * Has no replay or buffer, so a message emitted while nothing collects is dropped, and emit
   * waits for active collectors.
   */
  val errors: MutableSharedFlow<String> = MutableSharedFlow()

  class MaxPassengersFlow(
    private val upstream: Flow<ApiResult<ResponseDTO<RenbevanCommonCodeDTO>>>
  ) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
      upstream.collect(MaxPassengersCollector(collector))
    }

    class MaxPassengersCollector(
      private val collector: FlowCollector<Int?>,
    ) : FlowCollector<ApiResult<ResponseDTO<RenbevanCommonCodeDTO>>> {
      /**
       * Loading and every failure emit null, as does a Success with null data.
       */
      override suspend fun emit(value: ApiResult<ResponseDTO<RenbevanCommonCodeDTO>>) {
        collector.emit(
          when (value) {
            is ApiResult.Success -> value.response.data?.maxNumberOfPassengers
            else -> null
          }
        )
      }
    }
  }

  init {
    // 오류 응답이면 메시지를 errors로 내보냄
    sharedCodes.map {
      // Only HttpError produces a message. Other results return early, so the output of map is
      // just Unit.
      val error = when (it) {
        is ApiResult.HttpError -> it.response.error.message
        else -> return@map
      }

      errors.emit(error)
    }.launchIn(viewModelScope)
  }
}
