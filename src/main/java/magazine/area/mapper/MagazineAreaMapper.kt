/*
 * Converts an area-magazine DTO into an AreaMagazineInfo that pairs the base title with a
 * selectable list of areas.
 */
package magazine.area.mapper

import android.content.Context
import kr.co.belrato.core.model.dto.magezines.AreaMagazineInfoDTO
import magazine.area.model.AreaMagazineInfo
import magazine.area.model.AreaMagazineInfo.Area
import app.res3.StringRes as StringResources

fun AreaMagazineInfoDTO.toAreaFilterViewData(context: Context): AreaMagazineInfo {
    // The leading entry has a null id and a title read from string resources. The list therefore
    // always has one more entry than taxonomies and holds only that entry when taxonomies is
    // empty.
    return AreaMagazineInfo(
        areaBase.title,
        // an entry without an id comes first, followed by one entry per taxonomy
        listOf(
            Area(
                null,
                context.getString(StringResources.allAreasTitle)
            )
        ) + taxonomies.map { area ->
            Area(
                area.id,
                area.value
            )
        }
    )
}
