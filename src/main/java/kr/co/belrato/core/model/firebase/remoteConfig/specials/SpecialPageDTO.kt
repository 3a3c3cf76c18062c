/*
 * Holds a page's code, localized title, image URL, filter list and codes for a goods section and a
 * banner, with defaults for every field.
 */
package kr.co.belrato.core.model.firebase.remoteConfig.specials

import java.io.Serializable

import kr.co.belrato.core.model.firebase.remoteConfig.MultiLanguageDTO

data class SpecialPageDTO(
    val specialCode: String = "",
    val specialPageTitle: MultiLanguageDTO = MultiLanguageDTO(),
    val specialPageImageUrl: String = "",
    val filters: List<Filter> = emptyList(),
    val goodSectionCode: String = "",
    val bannerCode: String = "",
) : Serializable {
    /**
     * Also Serializable, since its instances sit inside the outer Serializable object's filters
     * list.
     */
    data class Filter(
        val filterCode: String = "",
        val filterTitle: MultiLanguageDTO = MultiLanguageDTO(),
    ) : Serializable
}
