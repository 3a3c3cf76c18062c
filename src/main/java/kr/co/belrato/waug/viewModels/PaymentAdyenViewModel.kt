/*
 * Encrypts the card details handed over in the intent, then runs the two-step card payment with
 * the server and reports each outcome through LiveData. init reads the "paymentInfo" extra, turns
 * its "MM/YY" expiry into a month and a four-digit year, encrypts the card with the configured
 * public key and posts the result to encryptedCardEvent. requestAdyenPayments sends an
 * EncryptedCard with the order number, and requestAdyenPaymentsDetails sends the follow-up action
 * data. Both requests read paymentAdyenModel, so init must have found the extra first. Every
 * failure path ends in finishEvent with an ErrorData.
 */
package kr.co.belrato.waug.viewModels

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.adyen.checkout.components.ActionComponentData
import com.adyen.checkout.cse.EncryptedCard
import com.google.gson.JsonParser
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.functions.Consumer as ClickConsumer
import javax.inject.Inject
import kr.co.belrato.core.common.utils.IntentUtils2
import kr.co.belrato.core.common.utils.toJsonObject
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.ResponseDTO
import kr.co.belrato.core.data.model.payments.PaymentAdyenDataDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.waug.model.payments.types.PaymentAdyenModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import org.json.JSONObject
import payment.PayRepository

/**
 *
 * 아디엔 결제 뷰모델
 *
 */
@HiltViewModel
class PaymentAdyenViewModel @Inject constructor(private val payRepository: PayRepository) :
    BaseViewModel2() {

    /**
     * Set only when the intent carries "paymentInfo"; either request method throws
     * UninitializedPropertyAccessException if it is still unset.
     */
    private lateinit var paymentAdyenModel: PaymentAdyenModel

    /**
     * Receives the card encrypted in init.
     */
    val encryptedCardEvent = MutableLiveData<EncryptedCard>()
    /**
     * Receives the first payment response unchanged on success.
     */
    val paymentsEvent = MutableLiveData<PaymentAdyenDataDTO>()
    /**
     * Receives details responses only when their resultCode is "Authorised".
     */
    val paymentsDetailsEvent = MutableLiveData<PaymentAdyenDataDTO>()
    /**
     * Signals that the flow ended in failure; the message is empty when no server or error message
     * was available.
     */
    val finishEvent = MutableLiveData<ErrorData>()

    fun init(intent: Intent) {
        if (intent.hasExtra("paymentInfo")) {
            paymentAdyenModel = IntentUtils2.getExtra(
                intent, "paymentInfo", PaymentAdyenModel::class.java
            )
            val model = paymentAdyenModel
            try {
                // expiry date is "MM/YY"
                val exp = model.expiryDate.split("/")
                // "08/27" gives mon 8 and year 2027, and the month is passed on as "8" without a
                // leading zero.
                val mon = exp[0].toInt()
                val year = exp[1].toInt() + 2000
                val unencryptedCard = com.adyen.checkout.cse.UnencryptedCard.Builder().setExpiryMonth(mon.toString()).setExpiryYear(year.toString())
                    .setNumber(model.cardNumber).setCvc(model.cvc).build()
                // Input without a slash or with non-numeric parts throws before this point, and
                // the catch below turns that into an empty ErrorData.
                encryptedCardEvent.value = com.adyen.checkout.cse.CardEncrypter.encryptFields(
                    unencryptedCard,
                    config.AdyenConfig.ENCRYPTION_PUBLIC_KEY
                )
            } catch (e: Exception) {
                finishEvent.value = ErrorData()
            }
        } else {
            // No extra means nothing to pay with, so the flow finishes at once.
            finishEvent.value = ErrorData()
        }
    }

    fun requestAdyenPayments(encryptedCard: EncryptedCard) {
        attachLoading(
            payRepository.requestAdyenPayments(
                paymentAdyenModel.orderNum, paymentAdyenModel.toBody(encryptedCard)
            )
        ).subscribe(
            ClickConsumer<Any> { it ->
                when (val state = it as NetworkState<PaymentAdyenDataDTO>) {
                    is NetworkState.Success -> paymentsEvent.value = state.data

                    is NetworkState.Error -> {
                        // Server-side failures carry their message through to finishEvent.
                        finishEvent.value = ErrorData(state.error.message)
                    }
                }
            }, ClickConsumer<Any> { t ->
                val error = toErrorModel(t as Throwable)
                // Stream errors such as transport failures are converted through toErrorModel to
                // obtain a message.
                finishEvent.value = ErrorData(error.message)
            })
    }

    fun requestAdyenPaymentsDetails(actionComponentData: ActionComponentData) {
        // Only the details and paymentData of the action result are forwarded.
        val body = JSONObject().apply {
            put("details", actionComponentData.details)
            put("paymentData", actionComponentData.paymentData)
        }
        // The org.json body is re-parsed from its string form into the Gson JsonObject passed to
        // the repository.
        val jsonObject = JsonParser.parseString(body.toString()).toJsonObject()
        attachLoading(
            payRepository.requestAdyenPaymentsDetails(
                paymentAdyenModel.orderNum, jsonObject
            )
        ).subscribe(ClickConsumer<Any> {
            when (val state = it as NetworkState<ResponseDTO<PaymentAdyenDataDTO>>) {
                is NetworkState.Success -> {
                    // A missing data payload in the envelope counts as failure with an empty
                    // message.
                    state.data.data?.let { data ->
                        if (data.resultCode == "Authorised") {
                            paymentsDetailsEvent.value = data
                        } else {
                            finishEvent.value = ErrorData(state.data.message)
                        }
                    } ?: run {
                        finishEvent.value = ErrorData()
                    }
                }

                is NetworkState.Error -> {
                    finishEvent.value = ErrorData(state.error.message)
                }
            }
        }, ClickConsumer<Any> { t ->
            val error = toErrorModel(t as Throwable)
            finishEvent.value = ErrorData(error.message)
        })
    }

    /**
     * Every field has a default, so ErrorData() yields an empty message.
     */
    data class ErrorData(
        val message2: String = ""
    )
}
