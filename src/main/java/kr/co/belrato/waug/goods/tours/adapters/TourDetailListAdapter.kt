/*
 * Builds the rows for one tour schedule. putItems turns a TourScheduleDTO into an optional map row
 * plus one numbered row per course, and each of the two delegates registered in init renders its
 * own model type using the callbacks passed in.
 */
package kr.co.belrato.waug.goods.tours.adapters

import models.TourDetailMapListModel
import models.TourDetailTourListModel
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import listitem.ListItem
import kr.co.belrato.core.data.model.response.activities.tours.TourScheduleDTO
import kr.co.belrato.waug.goods.tours.adapters.delgates.TelbeFenDelegate
import kr.co.belrato.waug.goods.tours.adapters.delgates.TourDetailTourDelegate

class TourDetailListAdapter(
    onClickMarker: (Int) -> Unit,
    onClickFull: () -> Unit,
    onClickImage: (List<String>, Int) -> Unit
) : ListDelegationAdapter<List<ListItem>>() {

    companion object {
        const val TYPE_MAP   = 0
        const val TYPE_TOUR  = 1
    }

    init {
        delegatesManager
            .addDelegate(TelbeFenDelegate(onClickMarker, onClickFull))
            .addDelegate(TourDetailTourDelegate(onClickImage))
    }

    /**
     * 지도 노출 여부
     *
     * @return [Boolean]
     */
    fun hasMap(): Boolean {
        // Before putItems runs, items is null, which counts as no map.
        return items?.any {
            it is TourDetailMapListModel
        } ?: false
    }

    /**
     * 아이템 주입
     *
     * @param schedule [TourScheduleDTO]
     */
    fun putItems(schedule: TourScheduleDTO) {
        items = mutableListOf<ListItem>().apply {
            // A schedule with no locations gets no map row, so hasMap then returns false.
            if (schedule.locations.isNotEmpty()) {
                add(
                    TourDetailMapListModel(schedule.locations)
                )
            }
            // With three courses, i = 0, 1, 2 gives index 1, 2, 3; isFirst is set only on the
            // first and isLast only on the third, and a single course is both.
            schedule.courses.forEachIndexed { i, course ->
                add(
                    TourDetailTourListModel(
                        index = i + 1,
                        course = course,
                        isFirst = (i == 0),
                        isLast = (i == schedule.courses.size-1)
                    )
                )
            }
        }.sortedBy {
            // sortedBy is stable, so rows with equal sortOrder keep the order they were added in.
            it.sortOrder
        }

        notifyDataSetChanged()
    }

}
