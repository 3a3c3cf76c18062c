package mainitems

import kr.co.belrato.waug.model.internal.banners.InBannerItemModel
import kr.co.belrato.waug.model.internal.banners.InSectionModel

/** One row of the older Korean-train main list. */
open class KorailMainItem

/** The header row, always first. */
class KorailMainHeaderItem : KorailMainItem()

/** The banners row. */
class KorailMainBannerItem(val banners: List<InBannerItemModel>) : KorailMainItem()

/** One goods or stays section. */
class KorailMainSectionItem(val section: InSectionModel) : KorailMainItem()
