package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class LoadingEmitter {
  /**
   * Emits a single Loading value and nothing else.
   */
  suspend operator fun invoke(collector: FlowCollector<ApiResult>) {
    collector.emit(ApiResult.Loading)
  }
}
