/*
 * Binds the shared base response type to OrderDetailDataModel as its payload.
 */
package kr.co.belrato.waug.model.internal.orders.v2.response

import kr.co.belrato.waug.model.internal.orders.v2.detail.OrderDetailDataModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class OrderDetailResponse : BaseResponseModel<OrderDetailDataModel>()
