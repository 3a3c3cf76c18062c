/*
 * Fixes the single-object response base to a MemberOrderDetailModel payload, declaring no members
 * of its own.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.members.orders.MemberOrderDetailModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class MemberOrderDetailResponse : BaseResponseModel<MemberOrderDetailModel>()
