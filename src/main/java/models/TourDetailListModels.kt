package models

import kr.co.belrato.core.data.model.response.activities.tours.JalvaNexDTO
import kr.co.belrato.core.data.model.response.activities.tours.TourLocationDTO
import listitem.ListItem

/** The map row of a tour schedule with its [locations]; it comes before the courses. */
class TourDetailMapListModel(val locations: List<TourLocationDTO>) : ListItem(0)

/**
 * One course of a tour schedule, numbered from 1 by [index] and ordered by it; [isFirst] and
 * [isLast] mark the ends of the schedule.
 */
class TourDetailTourListModel(
    val index: Int,
    val course: JalvaNexDTO,
    val isFirst: Boolean,
    val isLast: Boolean,
) : ListItem(index)
