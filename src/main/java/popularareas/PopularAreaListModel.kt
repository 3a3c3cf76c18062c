package popularareas

import kr.co.belrato.core.data.model.response.main.PopularAreaDTO
import recentarea.RecentArea

/** One row of the popular areas screen. */
sealed class PopularAreaListModel

/** The recently viewed areas, shown first. */
class PopularAreaRecentlyAreasListModel(
    val recentlyAreas: List<RecentArea>,
) : PopularAreaListModel()

/** The title above the popular areas. */
class PopularAreasTitleModel : PopularAreaListModel()

/** One popular area; [isLeft] places it in the left column of the two-column grid. */
class PopularAreaPopularAreaListModel(
    val area: PopularAreaDTO,
    val isLeft: Boolean,
) : PopularAreaListModel()
