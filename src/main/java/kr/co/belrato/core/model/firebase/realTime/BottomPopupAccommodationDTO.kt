package kr.co.belrato.core.model.firebase.realTime

import kr.co.belrato.core.firebase.model.MainCategories
import kr.co.belrato.core.model.firebase.remoteConfig.MultiLanguageDTO

/**
 * 하단 팝업의 숙소 데이터
 */
data class BottomPopupAccommodationDTO(
    val icon: String = "",
    val name: MultiLanguageDTO = MultiLanguageDTO(),
    val appLink: String = "",
    val webLink: String = "",
) {
    /** The row the category bottom sheet shows: the name in the device language, no children. */
    fun toMainCategory(): MainCategories.MainCategory =
        MainCategories.MainCategory(icon, name.content, appLink, webLink)
}
