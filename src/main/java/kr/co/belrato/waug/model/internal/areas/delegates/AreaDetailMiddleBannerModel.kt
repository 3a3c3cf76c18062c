/*
 * Wraps one banner list as an area detail item ordered TYPE_MIDDLE_BANNER.
 */
package kr.co.belrato.waug.model.internal.areas.delegates

import kr.co.belrato.waug.model.internal.banners.InBannerListModel

data class AreaDetailMiddleBannerModel(val data: InBannerListModel) : AreaDetailModel(
    TYPE_MIDDLE_BANNER
)
