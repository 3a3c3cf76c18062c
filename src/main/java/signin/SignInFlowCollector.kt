/*
 * Turns each emitted SignInData into a signInWithEmail call on the view model.
 */
package signin

import kotlinx.coroutines.flow.FlowCollector
import signin2.SignInViewModel

/**
 * 로그인 정보 플로우를 받아서 처리하는 FlowCollector
 */
internal class SignInFlowCollector(
    private val viewModel: SignInViewModel
) : FlowCollector<SignInViewModel.SignInData> {
    override suspend fun emit(value: SignInViewModel.SignInData) {

        // tokenFlow is read on each emission, so the token current at that moment is the one sent.
        viewModel.signInWithEmail(
            email = value.email,
            password = value.password,
            registrationId = viewModel.tokenFlow.value,
        )
    }
}
