package kr.co.belrato.waug.model.waus.delegates.list

/**
 * Accommodation 목록 Model
 *
 *
 * Accommodation 목록 Adapter에 사용되는 Model입니다.
 */
open class WausAccommodationsListModel(
        /**
         * Recycler View가 제시할 순서의 값을 저장합니다.
         * 실제 View가 그려지는 순서와는 다릅니다.
         */
        val order: Int) {


    /**
     * Each subclass passes one of these as order: banner 0, header 1, empty 2, content 3. These
     * numbers repeat WausMainModel's, so they only have meaning within this list.
     */
    companion object {
        /**
         * 중첩 목록 Type 상수값
         *
         *
         * 슬라이드 배너 출력
         */
        const val TYPE_BANNER = 0
        /**
         * 중첩 목록 Type 상수값
         *
         *
         * 지역 선택 Header
         */
        const val TYPE_HEADER = 1
        /**
         * 중첩 목록 Type 상수값
         *
         *
         * 조건에 맞는 데이터가 없습니다. 표시
         */
        const val TYPE_EMPTY = 2
        /**
         * 중첩 목록 Type 상수값
         *
         *
         * 숙소 콘텐츠 출력
         */
        const val TYPE_CONTENT = 3
    }
}
