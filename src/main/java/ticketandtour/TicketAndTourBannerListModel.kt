package ticketandtour

import kr.co.belrato.core.data.entity.common.BannerEntity
import listitem.ListItem

/** The ticket-and-tour page's header banners row. */
class TicketAndTourBannerListModel(val banners: List<BannerEntity>) : ListItem()
