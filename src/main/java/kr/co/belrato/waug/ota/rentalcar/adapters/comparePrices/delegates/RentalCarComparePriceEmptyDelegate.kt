package kr.co.belrato.waug.ota.rentalCar.adapters.comparePrices.delegates

import compareprice.RentalCarComparePriceEmptyItem
import compareprice.RentalCarComparePriceListItem
import databinding.RentalCarComparePriceListEmptyBinding
import viewholder.StaticRowDelegate

/** The row that stands alone in the compare-price list when no agency has a price; it binds nothing. */
class RentalCarComparePriceEmptyDelegate : StaticRowDelegate<RentalCarComparePriceListItem>(
    RentalCarComparePriceListEmptyBinding::inflate, { it is RentalCarComparePriceEmptyItem }
)
