/*
 * Converts FAQ transfer objects into view items, replacing a null content or type name with an
 * empty string so the view never receives null.
 */
package faq.mapping

import faq.FaqViewData
import kr.co.belrato.core.data.model.php.FaqDTO
import kr.co.belrato.core.data.model.php.FaqTypeDTO

fun FaqDTO.toFaqItem(): FaqViewData.FaqContent {
    return FaqViewData.FaqContent(
        title = this.title,
        content = this.content ?: ""
    )
}

fun FaqTypeDTO.toFaqTypeItem(): FaqViewData.FaqType {
    return FaqViewData.FaqType(
        typeId = this.idx,
        typeName = this.faqTypeName ?: ""
    )
}
