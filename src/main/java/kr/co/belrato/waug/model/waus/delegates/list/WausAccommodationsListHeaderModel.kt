package kr.co.belrato.waug.model.waus.delegates.list

import kr.co.belrato.waug.model.waus.WausFilterModel

/**
 * Waus Agency, Accommodation 목록 필터 설정 Header 화면 Model
 *
 *
 * `TYPE_HEADER` 타입 Model Object입니다.
 * @see WausAccommodationsListModel
 */
class WausAccommodationsListHeaderModel
/**
 * Constructor
 *
 * @param filterModel 앱의 Waus FR, 필터 설정 Model
 */(
        /**
         * 앱의 Waus FR, 필터 설정 Model
         */
        val filterModel: WausFilterModel) : WausAccommodationsListModel(TYPE_HEADER)
