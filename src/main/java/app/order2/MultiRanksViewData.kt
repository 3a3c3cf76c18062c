package app.order2

/**
 * Goods cards are typed Any, so consumers must check each element's type themselves.
 */
data class MultiRanksViewData(
    val title: String,
    val ranks: List<Rank>,
) {
    data class Rank(
        val title: String,
        val goodsCardList: List<Any>,
    )
}
