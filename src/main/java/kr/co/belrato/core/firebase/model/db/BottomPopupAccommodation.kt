/*
 * An accommodation entry with a localized name that can be turned into a main category entry.
 */
package kr.co.belrato.core.firebase.model.db

import kr.co.belrato.core.firebase.model.MainCategories
import kr.co.belrato.core.firebase.model.MultiLanguage

data class BottomPopupAccommodation(
    val icon: String = "",
    val name: MultiLanguage = MultiLanguage(),
    val appLink: String = "",
    val webLink: String = ""
) {
    fun toMainCategory(): MainCategories.MainCategory {
        // The name is resolved to a single language when this is called, and the resulting entry
        // has no children.
        return MainCategories.MainCategory(
            icon, name.getContent(), appLink, webLink
        )
    }
}
