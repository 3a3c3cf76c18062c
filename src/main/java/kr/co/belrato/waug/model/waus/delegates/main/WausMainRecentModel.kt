package kr.co.belrato.waug.model.waus.delegates.main

import java.util.ArrayList

import kr.co.belrato.waug.model.waus.WAccommodationModel

/**
 * SC, Main 최근 방문 숙소 화면을 위한 Model
 *
 *
 * `TYPE_RECENT` 타입 Model Object입니다.
 * @see WausMainModel
 */
class WausMainRecentModel(data: ArrayList<WAccommodationModel>) : WausMainModel(TYPE_RECENT) {

    /**
     * 최근 방문 숙소 리스트를 저장합니다.
     */
    val data: ArrayList<WAccommodationModel>

    /**
     * 최근 방문 숙소 리스트를 전달 받아 초기화합니다.
     *
     * @param data 최근 방문 숙소 리스트
     */
    init {
        // Keeps the caller's list reference itself, so later changes to that list show up here.
        this.data = data
    }
}
