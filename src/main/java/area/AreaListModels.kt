package area

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.areas.AreaCategoryTop3DTO
import kr.co.belrato.core.data.model.response.areas.AreaSightDTO
import kr.co.belrato.core.data.model.response.magezines.MagazineDTO
import listitem.ListItem

// Rows of the area page (AreaDetailAdapter). Each kind has its fixed place on the page: banners
// come first (0), then sights, Waug exclusive goods and the best sellers; magazines come last.

/** The sights of the area. */
class AreaSightsListModel(val sights: List<AreaSightDTO>) : ListItem(1)

/** The goods sold only by Waug in the area. */
class AreaWaugExclusiveListModel(val goods: List<GoodsDTO>) : ListItem(2)

/** The three best selling goods of each category of the area. */
class AreaBestSellerListModel(val top3: AreaCategoryTop3DTO) : ListItem(3)

/** The magazines about the area. */
class AreaMagazinesListModel(val magazines: List<MagazineDTO>) : ListItem(6)
