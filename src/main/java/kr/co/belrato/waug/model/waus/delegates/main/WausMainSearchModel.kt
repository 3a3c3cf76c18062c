package kr.co.belrato.waug.model.waus.delegates.main

import kr.co.belrato.waug.model.waus.WausFilterModel

/**
 * SC, Main 숙소 검색 Model
 *
 *
 * `TYPE_SEARCH` 타입 Model Object입니다.
 * @see WausMainModel
 */
class WausMainSearchModel
/**
 * Constructor
 *
 * @param data 숙소 검색 설정 모델
 */
(
        /**
         * 숙소 검색 설정 모델
         */
        val data: WausFilterModel) : WausMainModel(TYPE_SEARCH)
