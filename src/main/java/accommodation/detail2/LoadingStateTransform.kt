package accommodation.detail2

import result.ApiResult

/**
 * 로딩 상태 변환기 (ApiResult<*>, ApiResult<*>, ApiResult<*> -> Boolean)
 * 
 * 3개의 API 응답 상태를 받아 전체 로딩 상태를 계산합니다.
 * 하나라도 로딩 중이면 true, 모두 완료되면 false를 반환합니다.
 */
class LoadingStateTransform {
    /**
     * 3개의 API 응답 상태를 받아 전체 로딩 상태를 계산합니다.
     * 하나라도 로딩 중이면 true를 반환하고, 모두 완료되면 false를 반환합니다.
     * 
     * @param flow1 첫 번째 API 응답 상태
     * @param flow2 두 번째 API 응답 상태
     * @param flow3 세 번째 API 응답 상태
     * @return 로딩 중이면 true, 모두 완료되면 false
     */
    suspend fun create(
        flow1: ApiResult<*>,
        flow2: ApiResult<*>,
        flow3: ApiResult<*>
    ): Boolean {
        // True while any of the three is Loading. For example, Success, Loading, HttpError gives
        // true.
        return flow1 is ApiResult.Loading ||
                flow2 is ApiResult.Loading ||
                flow3 is ApiResult.Loading
    }
}
