/*
 * Pairs one suggestion item with a flag that says whether to show a divider, as a TYPE_ITEM row.
 */
package kr.co.belrato.waug.model.allstay.delegates.suggest

import kr.co.belrato.waug.model.allstay.suggest.ASSuggestModel

class ASSuggestListContentModel(val data: ASSuggestModel.ASSuggestItemModel, val isShowDivider: Boolean) : ASSuggestListModel(TYPE_ITEM)
