package kr.co.belrato.waug.model.waus.delegates.list

import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.model.waus.WausFilterModel

/**
 * Waus Agency SC, Accommodation 목록 Item Model
 *
 *
 * `TYPE_CONTENT` 타입 Model Object입니다.
 * @see WausAccommodationsListModel
 */
class WausAccommodationsListContentModel(
        /**
         * 숙소 데이터
         */
        val accommodation: WAccommodationModel,
        /**
         * 앱의 Waus FR, 필터 설정 Model
         */
        val filterModel: WausFilterModel) : WausAccommodationsListModel(TYPE_CONTENT)
