/*
 * Fixes the single-object response base to an OrdersRequestDataModel payload, declaring no
 * members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.orders.v1.OrdersRequestDataModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class OrdersRequestResponse : BaseResponseModel<OrdersRequestDataModel>()
