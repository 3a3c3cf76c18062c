/*
 * Binds the single-object response base to MemberPointsBalanceModel, the payload
 * MemberPointsBalanceByPaymentResponse also uses.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.members.points.MemberPointsBalanceModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class MemberPointsBalanceResponse : BaseResponseModel<MemberPointsBalanceModel>()
