/*
 * Declares Retrofit suspend endpoints for promotions, payment requests and order prices, each
 * returning its payload wrapped in ResponseDTO. The two order-price calls put the order number
 * into the URL path.
 */
package app.payment.api

import kr.co.belrato.core.model.body.payments.PayRequestBody
import kr.co.belrato.core.model.dto.pay.promotions.PayPromotionsDTO
import kr.co.belrato.core.model.payments.orderPrice.OrderPriceDTO
import kr.co.belrato.core.model.payments.orderSuccessPrice.OrderSuccessPriceDTO
import kr.co.belrato.core.model.payments.payRequest.PayRequestDTO
import kr.co.belrato.core.model.response.ResponseDTO

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentApi {

    /**
     * A null goodsId leaves the query parameter out of the request.
     */
    @GET("v1/pay/promotions")
    suspend fun fetchPayPromotions(
        @Query("goodsId") goodsId: Long?,
    ): ResponseDTO<PayPromotionsDTO>

    /**
     * Sent as the POST body, encoded by whichever converter the Retrofit instance is configured
     * with.
     */
    @POST("v1/pay/request")
    suspend fun requestPay(
        @Body body: PayRequestBody,
    ): ResponseDTO<PayRequestDTO>

    /**
     * A null couponCode leaves the query parameter out, so only usePoint is sent.
     */
    @GET("v1/order-price/payment/{orderNumber}")
    suspend fun fetchOrderPrice(
        @Path("orderNumber") orderNumber: String,
        @Query("usePoint") usePoint: Boolean,
        @Query("couponCode") couponCode: String?,
    ): ResponseDTO<OrderPriceDTO>

    /**
     * Same order path as fetchOrderPrice plus a complete segment, with no point or coupon query
     * parameters.
     */
    @GET("v1/order-price/payment/{orderNumber}/complete")
    suspend fun fetchOrderSuccessPrice(
        @Path("orderNumber") orderNumber: String,
    ): ResponseDTO<OrderSuccessPriceDTO>
}
