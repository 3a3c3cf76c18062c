package carmodelitems

import checkbox.CheckType
import kr.co.belrato.core.data.model.response.ota.rentalCars.RentalCarDTO

/** A row of the older car-model choice list. */
sealed class RentalCarCarModelListItem

/** The select-all row: [checked] is how many of the class's models are chosen (none, some, all). */
class RentalCarCarModelListHeaderModel(val checked: CheckType) : RentalCarCarModelListItem()

/** One car model; its [RentalCarDTO.isSelected] is the choice the row toggles. */
class RentalCarCarModelListContentModel(val carModel: RentalCarDTO) : RentalCarCarModelListItem()
