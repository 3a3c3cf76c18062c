/*
 * Fixes the single-object response base to one InBannerItemModel, not a list of banners.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.banners.InBannerItemModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class WaugOriginalsBannerResponse : BaseResponseModel<InBannerItemModel>()
