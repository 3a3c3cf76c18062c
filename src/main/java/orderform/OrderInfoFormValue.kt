package orderform

import kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.activities.CreateOrderInfoDTO

/**
 * The value one older order form view reports: the filled-in entry while the input is valid, or
 * the message of the problem found. A new value is valid until an error message is set.
 */
class OrderInfoFormValue {

    var errorMessage: String = ""
        @JvmName("assignErrorMessage") set

    val isValid: Boolean
        get() = errorMessage.isEmpty()

    /** The entry the form view fills in; sent only while the value is valid. */
    val orderInfo = CreateOrderInfoDTO()

    val dto: CreateOrderInfoDTO
        get() = orderInfo

    fun orderInfo(): CreateOrderInfoDTO = orderInfo

    fun setErrorMessage(message: String) {
        errorMessage = message
    }
}
