/*
 * Holds the main screen's sections as one list sorted by each model's order, and picks a delegate
 * for each row by the model's type. putItems appends a batch of sections, while putSearchItem and
 * refreshRecentItem each swap in a fresh entry of their own type through addItem. All three
 * re-sort the list before notifying RecyclerView. The delegates registered in init draw the rows,
 * and the recent-search delegate calls back into this adapter to drop its own row.
 */
package kr.co.belrato.waug.ota.allstay.adapters.main

import android.app.Activity
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kr.co.belrato.waug.managers.DataCacheManager
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.model.allstay.ASRequiredFilterModel
import kr.co.belrato.waug.model.allstay.delegates.main.ASMainModel
import kr.co.belrato.waug.model.allstay.delegates.main.ASMainRecentModel
import kr.co.belrato.waug.model.allstay.delegates.main.ASMainSearchModel
import kr.co.belrato.waug.model.allstay.popular.ASPopularAreaModel
import kr.co.belrato.waug.ota.allstay.adapters.main.delegates.ASMainBannerDelegate
import kr.co.belrato.waug.ota.allstay.adapters.main.delegates.ASMainCirclePopularDelegate
import kr.co.belrato.waug.ota.allstay.adapters.main.delegates.ASMainInfoSectionDelegate
import kr.co.belrato.waug.ota.allstay.adapters.main.delegates.ASMainPopularDelegate
import kr.co.belrato.waug.ota.allstay.adapters.main.delegates.ASMainRecentDelegate
import kr.co.belrato.waug.ota.allstay.adapters.main.delegates.ASMainSearchDelegate

class ASMainListAdapter(
    activity: Activity,
    onClickSearchCell: (ASMainSearchDelegate.ClickTarget) -> Unit,
    onClickRecentItem: (ASRequiredFilterModel) -> Unit,
    onCouponDownload: (String) -> Unit,
    onPopularItemClick: (ASPopularAreaModel) -> Unit,
) : ListDelegationAdapter<ArrayList<ASMainModel>>() {

    /**
     * Removes every element of type T and appends item, so afterwards the list holds exactly one
     * T. It returns true when at least one T was removed. Example: [Search(order 0), Banner(order
     * 2)] plus a new Search becomes [Banner, Search], is sorted back to [Search, Banner], and
     * returns true.
     */
    private inline fun <reified T : ASMainModel> ArrayList<ASMainModel>.addItem(item: ASMainModel): Boolean {
        var isFound = false
        // Removing through the iterator keeps the loop valid; calling list.remove while looping
        // would throw ConcurrentModificationException.
        return with(iterator()) {
            while (hasNext()) {
                val data = next()
                if (data is T) {
                    remove()
                    isFound = true
                }
            }
            add(item)
            if (size > 1)
                // sortBy is stable, so models with equal order keep their insertion order.
                sortBy { it.order }
            isFound
        }
    }

    /**
     * 메인 데이터를 삽입한다
     */
    fun putItems(mainList: ArrayList<ASMainModel>) {
        // Before the first call items is null, so a new list is started; otherwise the current
        // list is changed in place.
        val list: ArrayList<ASMainModel> = items ?: ArrayList()
        with(list) {
            // Existing entries are not removed, so calling this again adds a second section of the
            // same type.
            addAll(mainList)
            if (size > 1)
                sortBy { it.order }
        }
        items = list
        // After sorting, the new rows may sit anywhere, so every row is redrawn.
        notifyDataSetChanged()
    }

    /**
     * 검색 데이터를 삽입한다
     */
    fun putSearchItem(filterModel: ASFilterModel) {
        val list: ArrayList<ASMainModel> = items ?: ArrayList()

        val newItem = ASMainSearchModel(data = filterModel)
        val isFound = list.addItem<ASMainSearchModel>(newItem)

        items = list
        // A replaced search entry only redraws row 0, which relies on its order putting it first;
        // a first insert shifts all rows, so the whole list is refreshed.
        if (isFound) {
            notifyItemChanged(0)
        } else {
            notifyDataSetChanged()
        }
    }


    /**
     * 최근 검색 데이터를 삽입한다
     */
    fun refreshRecentItem(activity: Activity) {
        val data = DataCacheManager.getInstance().getRecentAllStaySearchList(activity)
        // With no cached recent searches the list is left as is, and any recent row already shown
        // stays.
        if (data.isEmpty()) return

        val list: ArrayList<ASMainModel> = items ?: ArrayList()
        val newItem = ASMainRecentModel(data = data)
        list.addItem<ASMainRecentModel>(newItem)
        if (list.size > 1)
            list.sortBy { it.order }

        items = list

        notifyDataSetChanged()
    }

    init {
        delegatesManager.addDelegate(ASMainSearchDelegate(activity, onClickSearchCell))
            .addDelegate(ASMainInfoSectionDelegate())
            .addDelegate(ASMainCirclePopularDelegate(onPopularItemClick))
            .addDelegate(
                ASMainRecentDelegate(activity, onClickRecentItem) {
                    // Counts positions in items so that each removed row can be reported at its
                    // index.
                    var idx = 0
                    // RecentItem 삭제시 RecentItem 뽑아 뷰 삭제
                    with(items.iterator()) {
                        while (hasNext()) {
                            val data = next()
                            if (data is ASMainRecentModel) {
                                // Removing the model and then reporting notifyItemRemoved lets
                                // only that row animate out, instead of redrawing all rows.
                                remove()
                                notifyItemRemoved(idx)
                            }
                            idx++
                        }
                    }
        })
            .addDelegate(ASMainBannerDelegate(activity, onCouponDownload))
            .addDelegate(ASMainPopularDelegate(onPopularItemClick))
    }
}
