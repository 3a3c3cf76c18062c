/*
 * Carries the translated text sections of a goods detail page, with a check that tells whether a
 * section has nothing worth showing.
 */
package kr.co.belrato.waug.model.internal.goods.detail

class InGoodDetailBaseTranslationModel {
    var address: String = ""
    var exclusions: String = ""
    var faq: String = ""
    var goodsName: String = ""
    var howtouse: String = ""
    var inclusions: String = ""
    var intro: String = ""
    var notice: String = ""
    var point: String = ""
    var program: String = ""
    var refund: String = ""
    var notification: String = ""

    /**
     * A text counts as gone if trimming leaves it empty, or if it equals the editor's
     * empty-paragraph markup exactly.
     */
    fun isGoneField(text: String): Boolean {
        // 텍스트가 없는 경우
        if (text.trim { it <= ' ' }.isEmpty()) {
            return true
        }
        // [텍스트 편집기] 결과 (공백)
        return text == DUMMY_TEXT
    }

    companion object {
        /**
         * Only this exact string matches, so the same markup with extra whitespace or attributes
         * is still treated as content.
         */
        private const val DUMMY_TEXT = "<p><br></p>"
    }
}
