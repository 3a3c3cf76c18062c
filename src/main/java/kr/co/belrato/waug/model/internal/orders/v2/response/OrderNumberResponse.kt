/*
 * Binds the shared base response type to OrderNumberModel as its payload.
 */
package kr.co.belrato.waug.model.internal.orders.v2.response

import kr.co.belrato.waug.model.internal.orders.v2.cart.OrderNumberModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class OrderNumberResponse : BaseResponseModel<OrderNumberModel>()
