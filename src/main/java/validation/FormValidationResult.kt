package validation

import kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.activities.CreateOrderInfoDTO

/**
 * The value one order form view reports: the filled-in parameter while the input is valid, or
 * the message of the first problem found. A new result is valid until an error is set.
 */
class FormValidationResult {

    var isValid: Boolean = true
        private set

    var errorMessage: String = ""
        private set

    /** The parameter the form view fills in; sent only while the result is valid. */
    val parameter = CreateOrderInfoDTO()

    val dto: CreateOrderInfoDTO
        get() = parameter

    fun createDto(): CreateOrderInfoDTO = parameter

    fun getOrderInfo(): CreateOrderInfoDTO = parameter

    fun setError(message: String) {
        isValid = false
        errorMessage = message
    }

    fun addError(message: String) = setError(message)

    fun setErrorMessage(message: String) = setError(message)
}
