/*
 * Response model for one activity option: id, numeric prices, title, a description with a Boolean
 * flag, preformatted price text, and its own list of price entries.
 */
package kr.co.belrato.core.data.model.response.activities.options

/**
 * Only goodOptionTitle lacks a default, so callers must always supply it.
 */
data class ActivityOptionDTO(
  val id: Long = 0L,                    // 아이템 아이디
  val price: Double = 0.0,                 // 아이템 가격
  val goodOptionTitle: String,          // 옵션 타이틀 | "티켓 아이템명"
  val goodsOptionItemPrices: MutableList<ActivityOptionPriceDTO> = mutableListOf(),
  val isVisibleOptionDescription: Boolean = false,
  val goodOptionDescription: String = "",
  val priceContent: String = "",
  val originPrice: Double = 0.0,
  val originPriceContent: String = "",
)
