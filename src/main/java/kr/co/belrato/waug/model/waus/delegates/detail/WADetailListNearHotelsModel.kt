/*
 * Detail row carrying the whole nearby accommodations list, ordered TYPE_NEAR_HOTELS.
 */
package kr.co.belrato.waug.model.waus.delegates.detail

import kr.co.belrato.waug.model.waus.WAccommodationModel

class WADetailListNearHotelsModel(val nearAccommodations: ArrayList<WAccommodationModel>) : WADetailListModel(TYPE_NEAR_HOTELS)
