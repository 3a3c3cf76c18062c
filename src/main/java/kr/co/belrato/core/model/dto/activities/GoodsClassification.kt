/*
 * Classification with name, code and image URL, each defaulting to empty, plus two code constants.
 */
package kr.co.belrato.core.model.dto.activities

data class GoodsClassification(
    val name: String = "",
    val code: String = "",
    val imgUrl: String = "",

) {
    companion object {
        const val TYPE_WAUG_EXPERIENCE = "EXP"
        const val TYPE_WAUG_ORIGINALS = "ORG"
    }
}
