package app.weldalor.refund

import kr.co.belrato.core.model.response.ErrorResponseDTO

/**
 * The parsed error body an ApiResult.HttpError carries (its wrapper), as the refund view model
 * hands it on to the screen.
 */
typealias HttpExceptionWrapper = ErrorResponseDTO<*>
