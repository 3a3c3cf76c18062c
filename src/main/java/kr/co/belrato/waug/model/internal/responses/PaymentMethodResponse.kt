/*
 * Binds the single-object response base to a PaymentMethodModel payload, adding no members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.orders.PaymentMethodModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class PaymentMethodResponse : BaseResponseModel<PaymentMethodModel>()
