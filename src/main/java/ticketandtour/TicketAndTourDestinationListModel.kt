package ticketandtour

import kr.co.belrato.core.data.model.response.continents.CountryAreaDTO
import listitem.ListItem

/** The ticket-and-tour page's destinations row: the areas of the chosen region. */
class TicketAndTourDestinationListModel(val areas: List<CountryAreaDTO>) : ListItem()
