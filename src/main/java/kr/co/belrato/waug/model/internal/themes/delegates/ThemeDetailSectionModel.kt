/*
 * Wraps a section model but is tagged TYPE_ACCOMMODATION_GOOD, not a constant named after
 * sections.
 */
package kr.co.belrato.waug.model.internal.themes.delegates

import kr.co.belrato.waug.model.internal.banners.InSectionModel

class ThemeDetailSectionModel(val section: InSectionModel) : ThemeDetailListModel(TYPE_ACCOMMODATION_GOOD) {

}
