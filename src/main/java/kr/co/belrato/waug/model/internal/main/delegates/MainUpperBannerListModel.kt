/*
 * Wraps one banner list as a MainModel with order 1 (TYPE_UPPER_BANNER); equality compares data
 * only.
 */
package kr.co.belrato.waug.model.internal.main.delegates

import kr.co.belrato.waug.model.internal.banners.InBannerListModel

data class MainUpperBannerListModel(
    val data: InBannerListModel
) : MainModel(1)
