package kr.co.belrato.waug.model.waus.delegates.main

import java.util.ArrayList

import kr.co.belrato.waug.model.waus.WAreaModel

/**
 * SC, Main 인기 목적지 화면을 위한 Model
 *
 *
 * `TYPE_POPULAR` 타입 Model Object입니다.
 * @see WausMainModel
 */
class WausMainPopularModel(areas: ArrayList<WAreaModel>) : WausMainModel(TYPE_POPULAR) {

    /**
     * 인기 목적지 지역 목록을 저장합니다.
     */
    val areas: ArrayList<WAreaModel>

    /**
     * 지역 목록을 전달 받아 초기화합니다.
     *
     * @param areas 지역 목록
     */
    init {
        // Uses the same WAreaModel list as the circle row and differs from it only by order
        // TYPE_POPULAR.
        this.areas = areas
    }
}
