package kr.co.belrato.waug.model.retrofit.internal

import kr.co.belrato.core.data.model.ErrorResponseDTO

/** The older screens' name for the API's error body (message, statusCode, error.errorCode/message). */
typealias InternalErrorResponseModel = ErrorResponseDTO
