/*
 * Wraps one banner list as a MainModel with order 7 (TYPE_MIDDLE_BANNER); equality compares data
 * only.
 */
package kr.co.belrato.waug.model.internal.main.delegates

import kr.co.belrato.waug.model.internal.banners.InBannerListModel

data class MainMiddleBannerListModel(
    val data: InBannerListModel
) : MainModel(7)
