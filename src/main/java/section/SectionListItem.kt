package section

import kr.co.belrato.core.data.model.response.common.SectionDTO
import listitem.ListItem

/** A list row that shows one [section] (title and its goods or accommodations). */
class SectionListItem(val section: SectionDTO, sortOrder: Int) : ListItem(sortOrder)
