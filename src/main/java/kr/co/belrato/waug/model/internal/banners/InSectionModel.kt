/*
 * Describes one titled section with a url and two separate lists, goods cards and accommodations,
 * both starting empty.
 */
package kr.co.belrato.waug.model.internal.banners

import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.model.waus.WAccommodationModel

class InSectionModel {
    var title: String = ""
    var url: String = ""
    val goodCards = ArrayList<InGoodModel>()
    val accommodations = ArrayList<WAccommodationModel>()
}
