package kr.co.belrato.core.data.model.response.activities.calendars

import java.io.Serializable

/**
 * 활동 옵션별 상품 데이터
 *
 * @property count      개수
 * @param optionItemId  활동 카테고리 옵션별 상품 값 아이디
 * @param currency       통화
 */
data class ActivityItemDetailDTO(
    val optionItemId: Long = 0,
    val optionItemName: String = "",
    val optionId: Long = 0,
    val categoryId: Long = 0,
    val symbol: String = "",
    val originPrice: String = "",
    val price: String = "",
    val minPax: Int = 0,
    val maxPax: Int = 0,
    val originPriceContent: String = "",
    val priceContent: String = "",
    val currency: String = ""
) : Serializable {

    /**
     * Declared outside the constructor, so count is left out of equals, hashCode, toString, and
     * copy() starts it at 0.
     */
    var count: Int = 0 // 개수
}
