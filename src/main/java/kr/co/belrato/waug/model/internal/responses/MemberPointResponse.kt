/*
 * Binds the single-object response base to a MemberPointModel payload, adding no members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.members.points.MemberPointModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class MemberPointResponse : BaseResponseModel<MemberPointModel>()
