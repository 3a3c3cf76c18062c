package app.orderpay

import api.AuthRepository as ApiService
import app.payment.api.PaymentApi
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kr.co.belrato.core.model.body.payments.PayRequestBody
import kr.co.belrato.core.model.dto.members.points.MemberPointsBalanceDTO
import kr.co.belrato.core.model.dto.members.MemberCouponDTO
import kr.co.belrato.core.model.dto.orders.PaymentOrdersAvailableMethodDTO
import kr.co.belrato.core.model.dto.orders.v1.OrdersCombinationPaymentPriceDTO
import kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO
import kr.co.belrato.core.model.payments.orderPrice.OrderPriceDTO
import kr.co.belrato.core.model.payments.payRequest.PayRequestDTO
import kr.co.belrato.core.model.response.ResponseDTO
import preference.WaugPreference
import result.ApiResult
import retrofit2.HttpException

/**
 * The payment screen's calls. Every flow emits Loading, then one Success with the response or one
 * Failure with the parsed error body (status 0 when the call got no HTTP response).
 */
class PaymentsRepository @Inject constructor(
    private val service: ApiService,
    private val paymentApi: PaymentApi,
    private val preference: WaugPreference,
) {

    /** The order's bookings, in the member's language and currency. */
    fun flowLoadPurchaseAction(uid: String): Flow<ApiResult<ResponseDTO<OrderDetailDTO>>> = apiFlow {
        service.fetchOrderDetail(uid, preference.languageCode(), preference.getCurrency())
    }

    /** The payment methods and discounts the order can use. */
    fun flowPaymentMethods(orderNumber: String): Flow<ApiResult<ResponseDTO<PaymentOrdersAvailableMethodDTO>>> = apiFlow {
        service.fetchAvailablePaymentMethods(orderNumber)
    }

    /** The member's point balance for the order, in the member's currency. */
    fun flowPointBalance(orderNumber: String): Flow<ApiResult<ResponseDTO<MemberPointsBalanceDTO>>> = apiFlow {
        service.fetchMemberPointsBalanceByOrder(orderNumber, preference.getCurrency())
    }

    /**
     * The order's bookings, read at once; throws when the call fails (an HttpException for a
     * server error).
     */
    suspend fun fetchItem(orderNumber: String): ResponseDTO<OrderDetailDTO> =
        service.fetchOrderDetail(orderNumber, preference.languageCode(), preference.getCurrency())

    /**
     * One page of the member's coupons for the order, usable ones or the others; the response's
     * count is the number of such coupons.
     */
    fun flowCouponCount(orderNumber: String, usable: Boolean, page: Int, size: Int): Flow<ApiResult<ResponseDTO<List<MemberCouponDTO>>>> = apiFlow {
        service.fetchMemberCouponsOfOrder(
            orderNumber,
            if (usable) "AVAILABLE" else "UNAVAILABLE",
            page,
            preference.languageCode(),
            preference.getCurrency(),
            size,
        )
    }

    /** The points the order's bookings earn. */
    fun flowCombinationPaymentPrice(orderNumber: String): Flow<ApiResult<ResponseDTO<OrdersCombinationPaymentPriceDTO>>> = apiFlow {
        service.fetchCombinationPaymentPrice(orderNumber)
    }

    /** The order's price with or without points and with the coupon [couponCode] (none when null). */
    fun flowOrderPrice(orderNumber: String, usePoint: Boolean, couponCode: String?): Flow<ApiResult<ResponseDTO<OrderPriceDTO>>> = apiFlow {
        paymentApi.fetchOrderPrice(orderNumber, usePoint, couponCode)
    }

    /** Requests the payment the body describes. */
    fun flowPayRequest(body: PayRequestBody): Flow<ApiResult<ResponseDTO<PayRequestDTO>>> = apiFlow {
        paymentApi.requestPay(body)
    }

    private fun <T> apiFlow(call: suspend () -> T): Flow<ApiResult<T>> = flow<ApiResult<T>> {
        val result = try {
            call()
        } catch (e: Throwable) {
            val error = ApiResult.HttpError(e, (e as? HttpException)?.code() ?: 0)
            emit(ApiResult.Failure(error.errorResponse, error.code))
            return@flow
        }
        emit(ApiResult.Success(result))
    }
        .onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)
}
