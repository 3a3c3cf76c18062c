/*
 * Decides the next ordering step from a member lookup result. On Success2 with a verified phone,
 * it forwards the stored parameter to either the combination order or the plain order. Missing
 * data or an unverified phone clears isOrdering and stops there. An HttpError emits its message on
 * cartAddEvent and then clears isOrdering.
 */
package app.activity

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.body.combination.OrdersCombinationPriceParameter
import kr.co.belrato.core.model.dto.members.MemberDTO
import network.ApiResult

class PhoneVerificationCollector(private val viewModel: ActivityDetailViewModel, private val parameter: OrdersCombinationPriceParameter) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
        this.handlePhoneVerification(value)
    }

    private suspend fun handlePhoneVerification(result: ApiResult<*>) {
        when (result) {
            is ApiResult.Success2 -> {
                // Retrieve member instance from response body
                val body = (result.body.data as MemberDTO?) ?: run {

                    // No member data: simply stop loading
                    viewModel.isOrdering.value = false
                    return
                }

                // 휴대폰 인증 추가 요청에 따른 분기 처리
                if (!body.isVerifiedPhone) {
                    viewModel.isOrdering.value = false
                    // refreshEvent is emitted only after isOrdering is cleared, so loading has
                    // already stopped when the refresh is signalled.
                    viewModel.refreshEvent.emit(Unit)
                    return
                }

                // Continue to order through combination page
                when (parameter.children.isNotEmpty()) {
                    // Any reserved child goods select the combination order, while an empty
                    // children list takes forwardOrder; isOrdering is left set on both paths.
                    true -> viewModel.forwardCombinationOrder(parameter)
                    else -> viewModel.forwardOrder(parameter)
                }
            }
            is ApiResult.HttpError -> {
                viewModel.cartAddEvent.emit(result.body.error.message)
                viewModel.isOrdering.value = false
            }
            else -> { }
        }
    }
}
