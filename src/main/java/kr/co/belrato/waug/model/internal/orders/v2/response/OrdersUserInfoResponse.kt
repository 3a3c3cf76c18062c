/*
 * Binds the shared base response type to OrdersUserInfoModel as its payload.
 */
package kr.co.belrato.waug.model.internal.orders.v2.response

import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.OrdersUserInfoModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class OrdersUserInfoResponse : BaseResponseModel<OrdersUserInfoModel>()
