package kr.co.belrato.waug.model.waus.delegates.main

/**
 * SC, Main 목록 Model
 *
 *
 * SC, Main 목록 Adapter에 사용되는 Model입니다.
 *
 * @see TYPE_SEARCH
 *
 * @see TYPE_CIRCLE_POPULAR
 *
 * @see TYPE_RECENT
 *
 * @see TYPE_BANNER
 *
 * @see TYPE_SECTION
 *
 * @see TYPE_POPULAR
 */
open class WausMainModel
/**
 * Constructor
 */
(
        /**
         * Recycler View가 제시할 순서의 값을 저장합니다.
         * 실제 View가 그려지는 순서와는 다릅니다.
         */
        val order: Int) {

    // Each subclass passes its own constant as order, one per row kind from 0 to 5. TYPE_BANNER is
    // 3 here but 0 in WausAccommodationsListModel.
    companion object {
        /**
         * 중첩 목록 Type 상수값
         *
         *
         * 숙소 검색 View
         */
        const val TYPE_SEARCH = 0
        /**
         * 중첩 목록 Type 상수값
         *
         *
         * 원형 아이콘 리스트
         */
        const val TYPE_CIRCLE_POPULAR = 1
        /**
         * 중첩 목록 Type 상수값
         *
         *
         * 최근 방문 숙소 리스트
         */
        const val TYPE_RECENT = 2
        /**
         * 중첩 목록 Type 상수값
         *
         *
         * 슬라이드 배너
         */
        const val TYPE_BANNER = 3
        /**
         * 중첩 목록 Type 상수값
         *
         *
         * 광고 섹션
         */
        const val TYPE_SECTION = 4
        /**
         * 중첩 목록 Type 상수값
         *
         *
         * 인기 목적지 리스트
         */
        const val TYPE_POPULAR = 5
    }
}
