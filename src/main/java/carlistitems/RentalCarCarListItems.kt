package carlistitems

import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCarCardDTO
import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel

/** A row of the older rental-car car list. */
sealed class RentalCarCarListBaseItem

/** One car with its rental costs; [cancelInfo] is the search, which says whether free cancellation shows. */
class RentalCarCarListContentModel(
    val cancelInfo: RequiredRentalCarDataModel,
    val card: RentalCarCardDTO
) : RentalCarCarListBaseItem()

/** Stands alone in the list when the search (or the filter) leaves no car. */
class RentalCarCarEmptyItem : RentalCarCarListBaseItem()
