package sectionitems

import kr.co.belrato.waug.model.internal.banners.InSectionModel
import listitem.ListItem

/** One goods or accommodations section of the older home list, shown at [sortOrder]. */
class SectionItem(val section: InSectionModel, sortOrder: Int) : ListItem(sortOrder)
