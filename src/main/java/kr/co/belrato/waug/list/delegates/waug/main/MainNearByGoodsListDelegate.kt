package kr.co.belrato.waug.list.delegates.waug.main

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.list.delegates.shared.GoodsSwipeListDelegate
import listitem.ListItem
import mainlist.NearByGoodsListModel

/** The older home's row of goods near the user: a swiped row of goods cards under its title. */
class MainNearByGoodsListDelegate(
    onRequestSignIn: () -> Unit,
    onClickItem: (GoodsDTO) -> Unit,
    onClickWishList: (GoodsDTO, Boolean) -> Unit
) : GoodsSwipeListDelegate(
    R.string.main_nearby,
    onRequestSignIn = onRequestSignIn,
    onClickItem = onClickItem,
    onClickWishList = onClickWishList
) {
    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean =
        items[position] is NearByGoodsListModel
}
