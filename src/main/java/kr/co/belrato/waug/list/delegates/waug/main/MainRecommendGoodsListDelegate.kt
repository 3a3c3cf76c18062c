/*
 * Adds nothing of its own beyond choosing its rows. The title resource and the three callbacks
 * pass straight through to GoodsSwipeListDelegate, which builds and binds the row.
 */
package kr.co.belrato.waug.list.delegates.waug.main

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.list.delegates.shared.GoodsSwipeListDelegate
import listitem.ListItem
import mainlist.RecommendGoodsListModel

/** The older home's recommended goods row: a swiped row of goods cards under its title. */
class MainRecommendGoodsListDelegate(
    onRequestSignIn: () -> Unit,
    onClickItem: (GoodsDTO) -> Unit,
    onClickWishList: (GoodsDTO, Boolean) -> Unit
) : GoodsSwipeListDelegate(
    R.string.term_recommend_goods,
    onRequestSignIn = onRequestSignIn,
    onClickItem = onClickItem,
    onClickWishList = onClickWishList
) {
    /**
     * Matching is by model type alone, so a RecommendGoodsListModel at any position gets this row.
     */
    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean =
        items[position] is RecommendGoodsListModel
}
