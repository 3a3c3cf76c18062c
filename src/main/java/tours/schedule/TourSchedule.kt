/*
 * Turns a tour schedule DTO into TelbeFenViewData. Each course becomes a numbered entry, and each
 * location keeps its sort number and coordinates.
 */
package tours.schedule

import app.tour.TourDetailViewData
import kr.co.belrato.core.model.dto.activities.tours.TourDetailDTO
import tour.detail.TelbeFenViewData

fun TourDetailDTO.Schedule.toScheduleModel() : TelbeFenViewData{
    // Numbering starts at 1. For three courses, numbers run 1 to 3, with isFirst on 1 and isLast
    // on 3. A single course is both first and last.
    val courseList = courses.mapIndexed{i, course -> TourDetailViewData.TourDetailItem.JalvaNex(i+1,
        isFirst = i==0,
        isLast = i==courses.size-1,
        course.title,
        course.activityTime,
        course.description,
        course.images) }
    val locationList = locations.map{coordinate -> TelbeFenViewData.Location(
        coordinate.sortNo,
        coordinate.latitude,
        coordinate.longitude) }
    return TelbeFenViewData(
        locations=locationList,
        tourCourses=courseList
    )
}
