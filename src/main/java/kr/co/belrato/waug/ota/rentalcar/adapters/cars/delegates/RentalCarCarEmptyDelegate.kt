package kr.co.belrato.waug.ota.rentalCar.adapters.cars.delegates

import carlistitems.RentalCarCarEmptyItem
import carlistitems.RentalCarCarListBaseItem
import databinding.RentalCarCarListEmptyBinding
import viewholder.StaticRowDelegate

/** The row that stands alone in the car list when no car is left; it binds nothing. */
class RentalCarCarEmptyDelegate : StaticRowDelegate<RentalCarCarListBaseItem>(
    RentalCarCarListEmptyBinding::inflate, { it is RentalCarCarEmptyItem }
)
