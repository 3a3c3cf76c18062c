/*
 * Theme detail entry wrapping a single accommodation, tagged TYPE_ACCOMMODATION.
 */
package kr.co.belrato.waug.model.internal.themes.delegates

import kr.co.belrato.waug.model.waus.WAccommodationModel

class ThemeDetailAccommodationModel(val accommodation: WAccommodationModel) : ThemeDetailListModel(TYPE_ACCOMMODATION) {
}
