/*
 * Special list entry wrapping a banner list, tagged TYPE_BANNER.
 */
package kr.co.belrato.waug.model.internal.specials.delegates

import kr.co.belrato.waug.model.internal.banners.InBannerListModel

class SpecialBannerModel(val data: InBannerListModel) : SpecialListModel(TYPE_BANNER) {

}
