/*
 * Search row for one area plus divider flag, ordered TYPE_AREA_ITEM.
 */
package kr.co.belrato.waug.model.waus.delegates.search

import kr.co.belrato.waug.model.waus.WAreaModel

class WausSearchAreaModel(val area: WAreaModel, val isShowDivider: Boolean) : WausSearchListModel(TYPE_AREA_ITEM)
