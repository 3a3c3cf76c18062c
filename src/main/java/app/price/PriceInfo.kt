package app.price

import app.agency.card.AgencyCardContentsViewData

/**
 * What a price marker carries besides its price: the card of the agency the marker stands for,
 * shown when the marker is selected.
 */
typealias PriceInfo = AgencyCardContentsViewData
