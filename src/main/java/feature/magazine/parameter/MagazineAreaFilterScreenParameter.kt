package feature.magazine.parameter

import magazine.area.filter.MagazineAreaFilterViewData
import java.io.Serializable

/**
 * What the magazine area filter screen opens with: the area ids selected so far (null when no
 * area filter is set) and the continents with their countries and areas to choose from. Passed to
 * MagazineAreaFilterActivity as a Serializable extra.
 */
data class MagazineAreaFilterScreenParameter(
    val selectedAreaIds: List<Long>?,
    val viewData: List<MagazineAreaFilterViewData>,
) : Serializable
