package kr.co.belrato.waug.model.waus.delegates.main

import java.util.ArrayList

import kr.co.belrato.waug.model.waus.WAreaModel

/**
 * SC, Main 원형 아이콘 리스트 Model
 *
 *
 * `TYPE_CIRCLE_POPULAR` 타입 Model Object입니다.
 * @see WausMainModel
 */
class WausMainCirclePopularModel(areas: ArrayList<WAreaModel>) : WausMainModel(TYPE_CIRCLE_POPULAR) {

    /**
     * 앱에서 사용할 인기 도시 정보를 저장합니다.
     */
    val areas: ArrayList<WAreaModel>

    /**
     * 인기 도시 목록을 전달 받아 초기화합니다.
     *
     * @param areas 도시 목록
     */
    init {
        // Keeps the passed list reference itself, so later changes to that list show up here.
        this.areas = areas
    }
}
