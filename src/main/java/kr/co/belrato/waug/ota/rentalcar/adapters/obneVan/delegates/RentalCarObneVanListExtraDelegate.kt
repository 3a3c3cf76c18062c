package kr.co.belrato.waug.ota.rentalCar.adapters.obneVan.delegates

import databinding.RentalCarAgencyDetailListExtraBinding
import models.RentalCarAgencyDetailListExtraModel
import models.RentalCarAgencyDetailListModel
import viewholder.StaticRowDelegate

/** Stands in the car section when the search found no car at the agency; it binds nothing. */
class RentalCarObneVanListExtraDelegate : StaticRowDelegate<RentalCarAgencyDetailListModel>(
    RentalCarAgencyDetailListExtraBinding::inflate, { it is RentalCarAgencyDetailListExtraModel }
)
