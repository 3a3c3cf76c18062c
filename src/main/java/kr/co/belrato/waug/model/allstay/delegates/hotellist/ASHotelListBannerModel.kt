/*
 * Hotel list banner row that carries banner items and is tagged with TYPE_BANNER (0).
 */
package kr.co.belrato.waug.model.allstay.delegates.hotellist

import kr.co.belrato.waug.model.internal.banners.InBannerItemModel

class ASHotelListBannerModel(
    val data: ArrayList<InBannerItemModel>
    ) : ASHotelListModel(TYPE_BANNER)
