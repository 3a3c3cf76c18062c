/*
 * Describes one goods classification; GoodsDTO matches its code against these constants to decide
 * which badges to show.
 */
package kr.co.belrato.core.data.model.response.activities

data class GoodsClassification(
    val name: String = "",
    val code: String = "",
    val imgUrl: String = ""
) {
    companion object {
        const val TYPE_WAUG_ORIGINALS = "ORG"
        const val TYPE_WAUG_EXPERIENCE = "EXP"
    }
}
