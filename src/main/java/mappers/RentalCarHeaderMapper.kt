package mappers

import android.content.Context
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCarCardDTO
import kr.co.belrato.waug.model.rentarCar.details.RentalCarDetailHeaderData

/** The car detail's header for a car card of the older car list: its cheapest rental cost. */
object RentalCarHeaderMapper {
    fun toHeaderData(card: RentalCarCardDTO, context: Context): RentalCarDetailHeaderData =
        RentalCarDetailHeaderData(context, card.carModel.imgUrlList.firstOrNull() ?: "", card.lowestRentalCost)
}
