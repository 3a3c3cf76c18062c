/*
 * Emits a single ApiResult.Loading into the given flow collector when invoked.
 */
package app.network.error

import result.ApiResult
import kotlinx.coroutines.flow.FlowCollector

class IdleStateEmitter2 {

	suspend operator fun invoke(

		collector: FlowCollector<ApiResult<Any>>,

	) {
		collector.emit(ApiResult.Loading)

	}

}
