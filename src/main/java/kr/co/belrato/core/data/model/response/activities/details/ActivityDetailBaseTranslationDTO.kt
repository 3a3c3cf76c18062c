/*
 * Groups the text sections of an activity detail, such as intro, inclusions, refund and notice,
 * each defaulting to an empty string when not supplied.
 */
package kr.co.belrato.core.data.model.response.activities.details

data class ActivityDetailBaseTranslationDTO(
    val address: String = "",
    val exclusions: String = "",
    val faq: String = "",
    val goodsName: String = "",
    val howtouse: String = "",
    val inclusions: String = "",
    val intro: String = "",
    val notice: String = "",
    val point: String = "",
    val program: String = "",
    val refund: String = "",
    val notification: String = ""
)
