/*
 * Describes one priced option item that can be passed as java.io.Serializable, with prices and
 * currency kept as strings.
 */
package kr.co.belrato.core.model.dto.activities.calendars

import java.io.Serializable

data class ActivityItemDetailDTO(
    val optionItemId: Long = 0,
    val optionItemName: String = "",
    val optionId: Long = 0,
    val categoryId: Long = 0,
    val symbol: String = "",
    val originPrice: String = "",
    val price: String = "",
    val stockQuantity: Int? = null,
    val minPax: Int = 0,
    val maxPax: Int = 0,
    val originPriceContent: String = "",
    val priceContent: String = "",
    val currency: String = ""
) : Serializable {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it;
     * ActivityItemDTO.amount sums it.
     */
    var count = 0
}
