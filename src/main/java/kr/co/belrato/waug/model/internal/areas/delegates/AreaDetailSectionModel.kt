/*
 * Wraps one section as an area detail item ordered TYPE_GOOD_SECTION.
 */
package kr.co.belrato.waug.model.internal.areas.delegates

import kr.co.belrato.waug.model.internal.banners.InSectionModel

data class AreaDetailSectionModel(val data: InSectionModel) : AreaDetailModel(TYPE_GOOD_SECTION)
