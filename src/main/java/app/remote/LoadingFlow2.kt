/*
 * Builds cold flows that emit only ApiResult.Loading and then complete, differing just in their
 * element type.
 */
package app.remote

import result.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

private fun loadingFlow(): Flow<ApiResult<Any>> =
    flow {
        emit(ApiResult.Loading)
    }

fun loadingFlow2(): Flow<ApiResult<*>> =
    flow {
        //  가장 기본적인 상태: 로딩 시작 방출
        emit(ApiResult.Loading)
    }
