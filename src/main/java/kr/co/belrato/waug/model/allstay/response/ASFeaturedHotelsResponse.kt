/*
 * Carries a list of featured-hotel location groups in the shared list-response base type, with no
 * members of its own.
 */
package kr.co.belrato.waug.model.allstay.response

import kr.co.belrato.waug.model.allstay.hotels.ASFeaturedHotelsDataModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

class ASFeaturedHotelsResponse : BaseListResponseModel<ASFeaturedHotelsDataModel>()
