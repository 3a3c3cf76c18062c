/*
 * Search row for one accommodation, with a flag for showing its divider, ordered
 * TYPE_ACCOMMODATION_ITEM.
 */
package kr.co.belrato.waug.model.waus.delegates.search

import kr.co.belrato.waug.model.waus.WAccommodationModel

class WausSearchAccommodationModel(val accommodation: WAccommodationModel, val isShowDivider: Boolean) : WausSearchListModel(TYPE_ACCOMMODATION_ITEM)
