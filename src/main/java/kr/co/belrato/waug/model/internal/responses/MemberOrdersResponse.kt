/*
 * Specializes the list response base to MemberOrderModel elements, unlike the single-order detail
 * response.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.members.orders.MemberOrderModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

class MemberOrdersResponse : BaseListResponseModel<MemberOrderModel>()
