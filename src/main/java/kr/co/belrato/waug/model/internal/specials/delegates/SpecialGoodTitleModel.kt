/*
 * Special title entry carrying a single Int payload, tagged TYPE_GOOD_TITLE.
 */
package kr.co.belrato.waug.model.internal.specials.delegates

class SpecialGoodTitleModel(val data: Int) : SpecialListModel(TYPE_GOOD_TITLE) {

}
