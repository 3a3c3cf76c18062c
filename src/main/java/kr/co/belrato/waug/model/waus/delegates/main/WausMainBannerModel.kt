package kr.co.belrato.waug.model.waus.delegates.main

import java.util.ArrayList

import kr.co.belrato.waug.model.internal.banners.InBannerItemModel

/**
 * SC, Main 목록 슬라이드 배너 Model
 *
 *
 * `TYPE_BANNER` 타입 Model Object입니다.
 * @see WausMainModel
 */
class WausMainBannerModel(data: ArrayList<InBannerItemModel>) : WausMainModel(TYPE_BANNER) {

    /**
     * 슬라이드 배너 목록 데이터를 저장합니다.
     */
    val data: ArrayList<InBannerItemModel>

    /**
     * 배너 목록의 데이터를 초기화합니다.
     *
     * @param data 저장할 배너 목록
     */
    init {
        // Keeps the caller's list reference itself, so later changes to that list show up here.
        this.data = data
    }
}
