package app.error

import app.auth.AuthErrorInfo
import kr.co.belrato.core.model.response.ErrorResponseDTO

/**
 * 표시할 에러정보 반환함수
 * return AuthErrorInfo 에러 정보
 */
fun ErrorResponseDTO<*>.toErrorInfo(): AuthErrorInfo {
    // Only errorCode and message of the nested error are carried over.
    return AuthErrorInfo (
        errorCode = error.errorCode,
        message = error.message
    )
}

/** [toErrorInfo] for callers that name the mapper. */
object ErrorMapper {
    fun toErrorInfo(error: ErrorResponseDTO<*>): AuthErrorInfo = error.toErrorInfo()
}
