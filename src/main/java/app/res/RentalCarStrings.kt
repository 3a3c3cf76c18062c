/*
 * Exposes rental car string ids as properties so views reach them through one object. Most names
 * match their resource names, while mainTitle and searchModalTitle map to ids with a rental_car_
 * prefix.
 */
package app.res

import kr.co.belrato.waug.R

/** Ids of the rental car screens' texts. */
object RentalCarStrings {
    val mainTitle = R.string.rental_car_main_title
    val reservationInfoTitle = R.string.reservationInfoTitle
    val reservationDateLabel = R.string.reservationDateLabel
    val carNameLabel = R.string.carNameLabel
    val insuranceLabel = R.string.insuranceLabel
    val takeDateTimeLabel = R.string.takeDateTimeLabel
    val takeDeliveryLocationLabel = R.string.takeDeliveryLocationLabel
    val returnDateTimeLabel = R.string.returnDateTimeLabel
    val returnDeliveryLocationLabel = R.string.returnDeliveryLocationLabel
    val operatorMessageLabel = R.string.operatorMessageLabel
    val callAgency = R.string.callAgency
    val showAgency = R.string.showAgency
    val searchModalTitle = R.string.rental_car_search_modal_title
}
