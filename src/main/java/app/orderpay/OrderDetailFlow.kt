package app.orderpay

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

/* 원본 Flow 하나를 collect하면서 성공 결과의 값을 꺼내 내보내는 Flow 구현들 */

class OrderDetailFlow(
    private val source: Flow<ApiResult<ResponseDTO<OrderDetailDTO>>>
) : Flow<OrderDetailDTO?> {

//  주 ctor에 원본 흐름 하나만 받음.
    override suspend fun collect(collector: FlowCollector<OrderDetailDTO?>) {
        // A non-success result becomes null, so the summary sees a missing order instead of the
        // stream stopping.
        source.collect { result ->
            collector.emit(
                if (result is ApiResult.Success) // is 타입으로 스마트 캐스팅
                    result.response.data // DTO 꺼냄
                else
                    null
            )
        }
    }
}
