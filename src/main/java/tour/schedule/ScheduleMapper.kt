/*
 * Converts a tour schedule DTO into view data for a list: an optional map item first, then one row
 * per course. The map item carries every location's sort number and coordinates. Course rows get a
 * 1-based position and first/last flags, and the schedule model is attached alongside the items.
 */
package tour.schedule

import app.tour.TourDetailViewData
import app.tour.TourDetailViewData.TourDetailItem
import kr.co.belrato.core.model.dto.activities.tours.TourDetailDTO
import tours.schedule.toScheduleModel

object ScheduleMapper {

    fun toSchedule(schedule: TourDetailDTO.Schedule): TourDetailViewData {
        // Course rows are collected separately and appended after the map item.
        val schedules = mutableListOf<TourDetailItem.JalvaNex>()

        val scheduleItems = mutableListOf<TourDetailItem>()

        // 위치 정보가 있을 때만 지도 항목을 맨 앞에 추가
        if (schedule.locations.isNotEmpty()) {
            scheduleItems.add(
                TourDetailItem.MapItem(
                    schedule.locations.map {
                        // Locations keep the DTO order; sortNo is copied, not used for sorting.
                        TourDetailItem.MapItem.Location(
                            sortNo = it.sortNo,
                            latitude = it.latitude,
                            longitude = it.longitude
                        )
                    }
                )
            )
        }

        // With 3 courses, indexes become 1, 2, 3, only the first has isFirst and only the third
        // isLast; a single course is both, and no courses give no rows.
        schedule.courses.forEachIndexed { index, course ->
            schedules.add(
                TourDetailItem.JalvaNex(
                    index = index + 1,
                    isFirst = index == 0,
                    isLast = index == schedule.courses.size - 1,
                    title = course.title,
                    activityTime = course.activityTime,
                    description = course.description,
                    images = course.images
                )
            )
        }

        // Appending after the optional map item keeps the map at the top of the list.
        scheduleItems.addAll(schedules)

        val viewData = TourDetailViewData(
            items = scheduleItems,
            telbeFen = schedule.toScheduleModel()
        )

        return viewData
    }
}
