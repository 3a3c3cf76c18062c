/*
 * Forwards every ErrorResponseDTO emitted by reloadEvents to onError while the collection runs.
 */
package accommodation.detail.flows

import app.flow.ActivityDetailViewModel
import kr.co.belrato.core.model.response.ErrorResponseDTO

suspend fun ActivityDetailViewModel.collectError(
    onError: (ErrorResponseDTO) -> Unit,
) = reloadEvents.collect { dto ->
    onError(dto)
}
