/*
 * Home banner row that holds banner items and is tagged with TYPE_BANNER (4).
 */
package kr.co.belrato.waug.model.allstay.delegates.main

import kr.co.belrato.waug.model.internal.banners.InBannerItemModel

class ASMainBannerModel(val data: ArrayList<InBannerItemModel>) : ASMainModel(TYPE_BANNER)
