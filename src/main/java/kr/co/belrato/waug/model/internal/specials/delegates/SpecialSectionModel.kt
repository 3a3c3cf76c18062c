/*
 * Special list entry wrapping a section model, tagged TYPE_GOOD_SECTION.
 */
package kr.co.belrato.waug.model.internal.specials.delegates

import kr.co.belrato.waug.model.internal.banners.InSectionModel

class SpecialSectionModel(val data: InSectionModel) : SpecialListModel(TYPE_GOOD_SECTION) {

}
