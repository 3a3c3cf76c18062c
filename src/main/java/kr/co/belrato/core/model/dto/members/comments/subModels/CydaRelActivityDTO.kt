/*
 * One activity option entry, of which the parent holds a list. Absent keys decode to empty text or
 * zero.
 */
package kr.co.belrato.core.model.dto.members.comments.subModels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CydaRelActivityDTO(
    val optionTitle: String = "",
    val timeSlotText: String = "",
    val optionItemTitle: String = "",
    val optionItemCount: Int = 0,
    val useDate: String = ""
)
