package payment

import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import api.WaugService
import kr.co.belrato.core.common.utils.applySchedulers
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.ResponseDTO
import kr.co.belrato.core.data.model.payments.CreditCardsDTO
import kr.co.belrato.core.data.model.payments.PaymentAdyenDataDTO
import kr.co.belrato.core.data.model.payments.NaverPayDataDTO
import kr.co.belrato.core.data.model.payments.TossDataDTO
import kr.co.belrato.core.data.model.toNetworkState
import kr.co.belrato.core.data.model.toNetworkStateForResponse
import kr.co.belrato.waug.retofit.RetrofitRequestParams
import retrofit2.Response

/**
 * Payment requests of the older order screens: the member's registered credit cards, the
 * payment made with points (and a coupon) only, and the Naver Pay, Toss and card payments.
 */
class PayRepository @Inject constructor(
    private val service: WaugService
) {

    fun requestCreditCards(): Single<NetworkState<CreditCardsDTO>> =
        service.getCreditCards()
            .toNetworkState()
            .applySchedulers()

    /**
     * Returns the raw ResponseDTO, like cancelOrder: a failed payment reaches the caller as a
     * stream error.
     */
    fun requestPointPayment(body: JsonObject): Single<ResponseDTO<Any>> =
        service.postPointPayment(body)
            .applySchedulers()

    /**
     * Starts the Adyen card payment of [orderNum] (the body names the order too); the answer
     * carries the next action (3DS2, redirect).
     */
    fun requestAdyenPayments(orderNum: String, body: JsonObject): Single<NetworkState<PaymentAdyenDataDTO>> =
        service.postAdyenPayments(body)
            .toNetworkState()
            .applySchedulers()

    /** Sends an action's details; the whole ResponseDTO comes back, so its message reaches the caller. */
    fun requestAdyenPaymentsDetails(orderNum: String, body: JsonObject): Single<NetworkState<ResponseDTO<PaymentAdyenDataDTO>>> =
        service.postAdyenPaymentsDetails(orderNum, body)
            .toNetworkStateForResponse()
            .applySchedulers()

    /** A Naver Pay payment: the page to open, or the server's error. */
    fun requestNaverPay(body: JsonObject): Single<NetworkState<NaverPayDataDTO>> =
        service.postNaverPayRequest(body)
            .toNetworkState()
            .applySchedulers()

    /**
     * A Toss payment: the whole ResponseDTO, so the caller reads its status and message (a "FAIL"
     * answer comes back as a value); only a failed request is an error.
     */
    fun requestTossPay(body: JsonObject): Single<NetworkState<ResponseDTO<TossDataDTO>>> =
        service.postTossPayRequest(body)
            .map<NetworkState<ResponseDTO<TossDataDTO>>> { NetworkState.Success(it) }
            .onErrorReturn { NetworkState.Error(it) }
            .applySchedulers()

    /** A card payment: the raw response, whose body is the HTML that runs the card's payment. */
    fun requestUPlusPay(params: RetrofitRequestParams): Single<Response<String>> =
        service.postKeyInPayRequest(params)
            .applySchedulers()
}
