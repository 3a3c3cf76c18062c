/*
 * Turns a URL handler into a section-and-URL callback that discards the section and forwards the
 * URL.
 */
package kr.co.belrato.waug.theme.adapters

import kr.co.belrato.core.data.model.response.common.SectionDTO

internal class SectionUrlClickListener(private val onClickMore: (String) -> Unit) :
    (SectionDTO, String) -> Unit {
    override fun invoke(section: SectionDTO, url: String) {
        onClickMore.invoke(url)
    }
}
