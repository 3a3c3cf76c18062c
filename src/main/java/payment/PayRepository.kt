package payment

import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import api.WaugService
import kr.co.belrato.core.common.utils.applySchedulers
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.ResponseDTO
import kr.co.belrato.core.data.model.payments.CreditCardsDTO
import kr.co.belrato.core.data.model.toNetworkState

/**
 * Payment requests of the older order screens: the member's registered credit cards and the
 * payment made with points (and a coupon) only.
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
}
