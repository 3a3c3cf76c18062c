/*
 * Feeds the main screen's RecyclerView through a delegation adapter whose registered delegates
 * render the ListItem rows and report clicks through the constructor callbacks. putItems replaces
 * the whole list, sorted by sortKey. putNearByGoodList and putRecentGoodList insert or replace one
 * row of their model type within the current list. Wish-list clicks from goods rows pass through a
 * shared handler that updates isWished on every matching goods entry across the list models before
 * forwarding the click. The overseas-category flag reported by the categories delegate is kept
 * here and copied onto category models on each putItems call.
 */
package kr.co.belrato.waug.main.main.adapters

import androidx.lifecycle.LifecycleCoroutineScope
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import section.SectionListItem
import mainlist.MainCategoriesListModel
import mainlist.NearByGoodsListModel
import mainlist.RecentGoodsListModel
import mainlist.RecommendGoodsListModel
import listitem.ListItem
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.common.SectionDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.firebase.model.MainCategories
import kr.co.belrato.waug.list.delegates.AreasListDelegate
import kr.co.belrato.waug.list.delegates.SectionListDelegate
import kr.co.belrato.waug.list.delegates.ThemesListDelegate
import kr.co.belrato.waug.list.delegates.waug.main.MainCategoriesListDelegate
import kr.co.belrato.waug.list.delegates.waug.main.MainMiddleBannerListDelegate
import kr.co.belrato.waug.list.delegates.waug.main.MainJallaVoListDelegate
import kr.co.belrato.waug.list.delegates.waug.main.MainRecommendGoodsListDelegate
import kr.co.belrato.waug.list.delegates.waug.main.MainNearByGoodsListDelegate

class MainListAdapter(
    lifecycleScope: LifecycleCoroutineScope,
    onClickArea: (Long) -> Unit,
    onClickAreaViewAll: () -> Unit,
    onClickBanner: (String, String) -> Unit,
    onShowBottomDialog: (String, List<MainCategories.MainCategory>) -> Unit,
    onClickJallaVo: (GoodsDTO) -> Unit,
    onClickRecommendGoods: (GoodsDTO) -> Unit,
    onClickNearByGoods: (GoodsDTO) -> Unit,
    onRequestSignIn: () -> Unit,
    onClickMore: (SectionDTO, String) -> Unit,
    onClickGoodsWishList: (GoodsDTO, Boolean) -> Unit,
    onClickGoodsInSection: (SectionDTO, GoodsDTO) -> Unit,
    onClickAccommodationWishList: (Long, Boolean) -> Unit,
    onClickAccommodation: (SectionDTO, AccommodationDTO) -> Unit,
    onClickTheme: (Long) -> Unit,
) : ListDelegationAdapter<ArrayList<ListItem>>() {
    
    companion object {
        const val TYPE_RECOMMEND_AREAS = 1
        const val TYPE_CATEGORIES = 2
        const val TYPE_MIDDLE_BANNER = 3
        const val TYPE_RECENT_GOODS = 4
        const val TYPE_NEAR_BY_GOODS = 5
        const val TYPE_RECOMMEND_GOODS = 6
        const val TYPE_RECOMMEND_THEMES = 7
        const val TYPE_GOOD_SECTION = 8
    }
    
    /**
     * Last value reported by the categories delegate's callback, starting at true. putItems copies
     * it onto incoming MainCategoriesListModel rows so the state survives a full list replacement.
     */
    private var isShowOverseasCategory = true
    
    // Syncs the wish state of the matching goods in every list before forwarding the click.
    private val onClickWishList = { goods: GoodsDTO, wished: Boolean ->
        items.forEach {
            // Goods are matched by goodsId, so the same goods shown in several rows all flip
            // together. Each row is checked against only the first model type it matches in this
            // chain.
            if (it is RecentGoodsListModel) {
                it.goods.forEach { g ->
                    if (g.goodsId == goods.goodsId) g.isWished = wished
                }
            } else if (it is RecommendGoodsListModel) {
                it.goods.forEach { g ->
                    if (g.goodsId == goods.goodsId) g.isWished = wished
                }
            } else if (it is NearByGoodsListModel) {
                it.goods.forEach { g ->
                    if (g.goodsId == goods.goodsId) g.isWished = wished
                }
            } else if (it is SectionListItem) {
                // Section rows keep their goods under section.goodCards. Accommodations are not
                // touched here; their wish clicks go straight to onClickAccommodationWishList.
                it.section.goodCards.forEach { g ->
                    if (g.goodsId == goods.goodsId) g.isWished = wished
                }
            }
        }
        
        notifyDataSetChanged()
        onClickGoodsWishList(goods, wished)
    }
    
    init {
        // The delegates manager offers each item to the delegates in registration order, and the
        // first that accepts it handles it. The three goods delegates and SectionListDelegate get
        // onClickWishList rather than onClickGoodsWishList, so their clicks resync every row
        // first.
        delegatesManager
            .addDelegate(
                AreasListDelegate(
                    lifecycleScope,
                    onClickArea,
                    onClickAreaViewAll
                )
            )
            .addDelegate(
                MainCategoriesListDelegate(
                    {
                        // Only stores the flag, with no refresh; it takes effect on the next
                        // putItems.
                        isShowOverseasCategory = it
                    },
                    onShowBottomDialog
                )
            )
            .addDelegate(
                MainMiddleBannerListDelegate(
                    onClickBanner
                )
            )
            .addDelegate(
                MainJallaVoListDelegate(
                    onRequestSignIn,
                    onClickJallaVo,
                    onClickWishList
                )
            )
            .addDelegate(
                MainRecommendGoodsListDelegate(
                    onRequestSignIn,
                    onClickRecommendGoods,
                    onClickWishList
                )
            )
            .addDelegate(
                SectionListDelegate(
                    onRequestSignIn,
                    onClickMore,
                    onClickWishList,
                    onClickGoodsInSection,
                    onClickAccommodationWishList,
                    onClickAccommodation
                )
            )
            .addDelegate(
                ThemesListDelegate(
                    onClickTheme
                ) as AdapterDelegate<ArrayList<ListItem>>
            )
            .addDelegate(
                MainNearByGoodsListDelegate(
                    onRequestSignIn,
                    onClickNearByGoods,
                    onClickWishList
                )
            )
    }
    
    fun putItems(mainItems: List<ListItem>) {
        // A fresh ArrayList is built, so the later add and remove calls in the put*GoodList
        // methods never mutate the caller's list.
        val list = arrayListOf<ListItem>()
        
        mainItems.forEach {
            if (it is MainCategoriesListModel) {
                it.isShowOverseasCategory = isShowOverseasCategory
            }
        }
        
        list.addAll(mainItems)
        
        // sortBy is stable, so rows with equal sortKey keep their input order.
        if (list.size > 1) list.sortBy { it.sortKey() }
        
        items = list
        
        // The whole list changed, so every row is rebound.
        notifyDataSetChanged()
    }
    
    /**
     * If items is still null because putItems has not run, the call does nothing.
     */
    fun putNearByGoodList( nearByGoodList: List<GoodsDTO>) {
        // Position of the existing near-by row, or -1 when there is none.
        val prevIdx = items?.indexOfLast { it is NearByGoodsListModel } ?: -1
    
        // New row: it is appended and then sorted into its sortKey slot. For example, with rows
        // keyed 1, 2, 6 and a new key of 5, it is appended at index 3, moves to index 2 after
        // sorting, and notifyItemInserted(2) is sent.
        if (prevIdx == -1) {
            items?.let { items ->
                items.add(NearByGoodsListModel(nearByGoodList))
                if (items.size > 1) items.sortBy { it.sortKey() }
            
                // Notifies each position that holds a NearByGoodsListModel, which is one position
                // when there is a single such row.
                items.forEachIndexed { index, listItem ->
                    if (listItem is NearByGoodsListModel) {
                        notifyItemInserted(index)
                    }
                }
            }
        } else {
            // Existing row: it is swapped in place at the same index with no re-sort, and the
            // position is reported as changed rather than inserted.
            items?.let { items ->
                items.removeAt(prevIdx)
                items.add(prevIdx, NearByGoodsListModel(nearByGoodList))
            
                items.forEachIndexed { index, listItem ->
                    if (listItem is NearByGoodsListModel) {
                        notifyItemChanged(index)
                    }
                }
            }
        }
    }
    
    /**
     * Same insert-or-replace flow as putNearByGoodList, applied to the RecentGoodsListModel row.
     */
    fun putRecentGoodList(
        recentGoodList: List<GoodsDTO>
    ) {
        val prevIdx = items?.indexOfLast { it is RecentGoodsListModel } ?: -1
        
        if (prevIdx == -1) {
            items?.let { items ->
                items.add(RecentGoodsListModel(recentGoodList))
                // Sorting after the append places the recent row by its sortKey instead of leaving
                // it at the end.
                if (items.size > 1) items.sortBy { it.sortKey() }
        
                items.forEachIndexed { index, listItem ->
                    if (listItem is RecentGoodsListModel) {
                        notifyItemInserted(index)
                    }
                }
            }
        } else {
            // Reuses prevIdx, so the recent row keeps its current position and only its content is
            // rebound.
            items?.let { items ->
                items.removeAt(prevIdx)
                items.add(prevIdx, RecentGoodsListModel(recentGoodList))
        
                items.forEachIndexed { index, listItem ->
                    if (listItem is RecentGoodsListModel) {
                        notifyItemChanged(index)
                    }
                }
            }
        }
    }
}
