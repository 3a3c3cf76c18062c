package kr.co.belrato.waug.model.waus.delegates.main

import kr.co.belrato.waug.model.internal.banners.InSectionModel

/**
 * SC, Main 광고 섹션 Model
 *
 *
 * `TYPE_SECTION` 타입 Model Object입니다.
 * @see WausMainModel
 */
class WausMainSectionModel
/**
 * 광고 섹션 Model Constructor
 *
 * @param data 섹션 데이터
 */
(data: InSectionModel) : WausMainModel(TYPE_SECTION) {

    // Set only once, in init, to the same reference the caller passed.
    val data: InSectionModel

    /**
     * Constructor
     *
     * @param data 섹션 데이터
     */
    init {
        this.data = data
    }
}
