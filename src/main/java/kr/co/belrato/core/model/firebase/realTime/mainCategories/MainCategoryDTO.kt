/*
 * Models a main category as nested immutable values: a display window, a name, and link items that
 * each carry app and web targets plus currency and language lists.
 */
package kr.co.belrato.core.model.firebase.realTime.mainCategories

import kr.co.belrato.core.model.firebase.remoteConfig.MultiLanguageDTO

data class MainCategoryDTO(
    val visibleMain : Boolean = true,
    val displayDate: DisplayDate? = null,
    val icon: String = "",
    val links: List<LinkItem> = emptyList(),
    val name: MultiLanguageDTO = MultiLanguageDTO()
) {
    /**
     * Either bound may be null; the dates stay unparsed strings here.
     */
    data class DisplayDate(
        val startDate: String? = null,
        val endDate: String? = null
    )

    data class LinkItem(
        val icon: String = "",
        val name: MultiLanguageDTO = MultiLanguageDTO(),
        val link: Link = Link(),
        val availableCurrency: List<String> = emptyList(),
        val availableLanguage: List<String> = emptyList()
    ){
        data class Link(
            val app: String = "",
            val web: String = ""
        )
    }
}
