/*
 * The second callback passed to handleState for each hotel list response; it receives the
 * ErrorResponseDTO.
 */
package kr.co.belrato.waug.viewModels.ota.waus

import kr.co.belrato.core.data.model.ErrorResponseDTO

internal object HotelListErrorHandler : (ErrorResponseDTO) -> Unit {
    override fun invoke(it: ErrorResponseDTO) {
        // errors are ignored
    }
}
