/*
 * One filter of a special page: its code, localized title, and the category tree that
 * SpecialPageModel loads, toggles and reads.
 */
package kr.co.belrato.waug.model.remoteConfig.specials

import kr.co.belrato.core.data.model.response.specials.SpecialPageCategoryDTO
import kr.co.belrato.waug.model.remoteConfig.MultiLanguageModel

class SpecialPageFilterModel {
    // 필터코드
    var filterCode: String = ""

    // 필터타이틀
    var filterTitle: MultiLanguageModel = MultiLanguageModel()

    // 필터 카테고리
    var categories: ArrayList<SpecialPageCategoryDTO> = arrayListOf()
}
