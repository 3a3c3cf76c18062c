package kr.co.belrato.waug.model.waus.delegates.detail

/**
 * Base row for the detail list. order holds one TYPE_ constant, fixed by each subclass, so the
 * values must stay distinct.
 */
open class WADetailListModel(val order: Int) {

    companion object {
        // 가격 section
        const val TYPE_PRICE_HEADER = 0      // 가격 헤더
        const val TYPE_PRICE_CELL = 1        // 가격 셀
        const val TYPE_LOWEST_PRICE_EMPTY = 2        // 최저가격 없을때

        // 내용 section
        const val TYPE_DESCRIPTION = 3       // 내용 section 전체.

        // 위치 section
        const val TYPE_LOCATION = 4   // 위치 section 전체.

        // 주요시설 section
        const val TYPE_ATTRS = 5             // 주요시설 section 전체.

        // 평가 section
        const val TYPE_REVIEWS = 6            // 평가 section 전체.

        // 주변 section
        const val TYPE_NEAR_HOTELS = 7         // 주변 숙소 section 전체.
        const val TYPE_NEAR_GOODS = 8         // 주변 상품 section 전체.
    }
}
