/*
 * Fixes the single-object response base to a MemberModel payload, declaring nothing else.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.members.MemberModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class MemberResponse : BaseResponseModel<MemberModel>()
