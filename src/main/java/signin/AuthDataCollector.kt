/*
 * Forwards each AuthDataDTO emitted into the flow straight to the onAuthData callback, unfiltered.
 */
package signin

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.auth.AuthDataDTO

internal class AuthDataCollector(
    private val onAuthData: (AuthDataDTO) -> Unit,
) : FlowCollector<AuthDataDTO> {
    override suspend fun emit(value: AuthDataDTO) {
        onAuthData(value)
    }
}
