/*
 * A hotels response wrapper that also holds a nullable, mutable suggest item, which is passed in
 * through the constructor.
 */
package kr.co.belrato.waug.model.allstay.response

import kr.co.belrato.waug.model.allstay.ASSimpleSuggestItemModel
import kr.co.belrato.waug.model.allstay.hotels.ASHotelsDataModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class ASHotelsResponse(var hotelCode: ASSimpleSuggestItemModel?) : BaseResponseModel<ASHotelsDataModel>()
