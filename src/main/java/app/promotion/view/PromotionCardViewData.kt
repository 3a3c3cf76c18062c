/*
 * Holds a card promotion's name, type, maximum discount message and detail lines.
 */
package app.promotion.view

data class PromotionCardViewData(
    val cardName: String,
    val promotionType: String,
    val maxDiscountMessage: String,
    val cardPromotionInfos: List<String>,
)
