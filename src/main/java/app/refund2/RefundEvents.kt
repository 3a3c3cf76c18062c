package app.refund2

import kr.co.belrato.core.model.response.ErrorResponseDTO

/** The error body of a failed refund quotation/detail request, passed on to the screen. */
typealias ActionRequest = ErrorResponseDTO<*>

/** The error body of a failed refund request, passed on to the screen. */
typealias BookingDataEvent = ErrorResponseDTO<*>
