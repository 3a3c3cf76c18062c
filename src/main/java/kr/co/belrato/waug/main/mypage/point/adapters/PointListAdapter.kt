/*
 * Builds the mixed list of point rows for a RecyclerView, and the four delegates registered in
 * init pick each row's layout by model type. putPointInfo rebuilds the list from scratch with a
 * balance info row, a header, and either the point entries or one empty placeholder. putPoints
 * adds a further batch of entries to the list already held. Both sort by sortKey and then redraw
 * the whole list with notifyDataSetChanged.
 */
package kr.co.belrato.waug.main.mypage.point.adapters

import android.app.Activity
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kr.co.belrato.core.data.model.response.members.points.MemberPointItemDTO
import kr.co.belrato.waug.main.mypage.point.adapters.delegates.PointListEmptyDelegate
import kr.co.belrato.waug.main.mypage.point.adapters.delegates.PointListHeaderDelegate
import kr.co.belrato.waug.main.mypage.point.adapters.delegates.PointListInfoDelegate
import kr.co.belrato.waug.main.mypage.point.adapters.delegates.PointListItemDelegate
import kr.co.belrato.waug.viewModels.PointViewModel
import models.PointListEmptyModel
import models.PointListHeaderModel
import models.PointListInfoModel
import models.PointListItem
import models.PointListItemModel

class PointListAdapter(activity: Activity) : ListDelegationAdapter<ArrayList<PointListItem>>() {

    init {
        delegatesManager.addDelegate(PointListInfoDelegate())
            .addDelegate(PointListHeaderDelegate(activity))
            .addDelegate(PointListEmptyDelegate())
            .addDelegate(PointListItemDelegate())
    }

    // 같은 타입의 기존 아이템을 제거한 뒤 추가
    private inline fun <reified T : PointListItem> ArrayList<PointListItem>.addItem(item: T): Boolean {
        // Returns whether an item of type T was present before the call, because apply hands back
        // the Boolean from any. Removing first keeps at most one item of that type, so adding a
        // header twice still leaves one header.
        return any { it is T }.apply {
            removeAll { it is T }
            add(item)
        }
    }

    fun clear() {
        setItems(ArrayList())
        notifyDataSetChanged()
    }

    fun putPointInfo(memberPointsInfo: PointViewModel.MemberPointsInfo) {
        val newItems = ArrayList<PointListItem>()

        // 페이지 정보
        PointListInfoModel(memberPointsInfo.memberPointsBalance).also { item -> newItems.add(item) }
        // 헤더
        PointListHeaderModel().also { item -> newItems.addItem(item) }

        // isLast is true only for the final entry of this batch, and the item delegate hides its
        // divider for that row. With three points, only index 2 gets true.
        if (memberPointsInfo.memberPoints.isNotEmpty()) {
            // 아이템
            memberPointsInfo.memberPoints.forEachIndexed { index, point ->
                PointListItemModel(point, index == memberPointsInfo.memberPoints.size - 1).also { item ->
                    newItems.add(item)
                }
            }
        } else {
            // 빈 화면
            PointListEmptyModel().also { item ->
                newItems.addItem(item)
            }
        }

        // 정렬
        if (newItems.size > 1) {
            // sortBy is stable, so rows with equal sortKey keep the order they were added in,
            // which keeps point entries in server order.
            newItems.sortBy { it.sortKey }
        }

        setItems(newItems)
        notifyDataSetChanged()
    }


    fun putPoints(points: List<MemberPointItemDTO>) {
        // Reuses the current list object when it is an ArrayList, so the new points are appended
        // to the rows already shown instead of replacing them. If it is not, the list starts
        // empty.
        val newItems = (this.items as? ArrayList<PointListItem>) ?: ArrayList()

        // 헤더
        PointListHeaderModel().also { item -> newItems.addItem(item) }

        // 아이템
        points.forEachIndexed { index, point ->
            PointListItemModel(point, index == points.size - 1).also { item ->
                newItems.add(item)
            }
        }

        // 정렬
        if (newItems.size > 1) {
            newItems.sortBy { it.sortKey }
        }

        setItems(newItems)
        notifyDataSetChanged()
    }


}
