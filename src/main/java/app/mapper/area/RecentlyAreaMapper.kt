/*
 * Maps a stored recently viewed area record to its display model, keeping only id and name.
 */
package app.mapper.area

import app.destination.model.RecentlyViewedArea
import kr.co.belrato.core.data.room.entities.RecentlyAreasEntity

fun RecentlyAreasEntity.toRecentlyArea(): RecentlyViewedArea {
    return RecentlyViewedArea(
        areaId = areaId,
        name = name
    )
}
