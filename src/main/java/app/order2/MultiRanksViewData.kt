/*
 * Holds a titled list of rank groups, each with activity cards.
 */
package app.order2

import activity.ActivityCardViewData

data class MultiRanksViewData(
    val title: String,
    val ranks: List<Rank>,
) {
    data class Rank(
        val title: String,
        val goodsCardList: List<ActivityCardViewData>,
    )
}
