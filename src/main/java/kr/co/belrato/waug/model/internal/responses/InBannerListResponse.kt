/*
 * Open so banner responses such as the main upper and middle ones reuse this typing.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.banners.InBannerListModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

open class InBannerListResponse : BaseResponseModel<InBannerListModel>() {
}
