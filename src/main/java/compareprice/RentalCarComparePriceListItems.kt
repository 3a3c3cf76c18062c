package compareprice

import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCostDTO
import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel

/** A row of the older compare-price list. */
sealed class RentalCarComparePriceListItem

/** One agency's price for the car, for the search in [requiredData]. */
class RentalCarComparePriceContentModel(
    val requiredData: RequiredRentalCarDataModel,
    val rentalCost: RentalCostDTO
) : RentalCarComparePriceListItem()

/** Stands alone in the list when no agency has a price. */
class RentalCarComparePriceEmptyItem : RentalCarComparePriceListItem()
