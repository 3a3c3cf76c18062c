/*
 * Carries the ready-to-display strings for a ticket screen, grouped into stations, train,
 * reservation details, usage guidance and support contact. Every field is a String, so formatting
 * happens before construction.
 */
package ticket

data class RenbevanTicketViewData(
  val ticketInfo: TicketInfo,
  val howToUse: HowToUse,
  val customerCenter: CustomerCenter,
) {

  data class TicketInfo(
    val stationInfo: StationInfo,
    val trainInfo: TrainInfo,
    val reservationInfo: ReservationInfo,
  ) {
    data class StationInfo(
      val departureDate: String,
      val departureStationName: String,
      val departureTime: String,
      val arrivalStationName: String,
      val arrivalTime: String,
    )

    data class TrainInfo(
      val trainName: String,
      val trainCarNumber: String,
      val trainSeatNumber: String,
    )

    data class ReservationInfo(
      val reservationTitle: String,
      val reservationPersonName: String,
      val numberOfReservation: String,
      val reservationNumber: String,
    )
  }

  /**
   * List<*> gives the elements no static type, so any reader must check or cast each entry.
   */
  data class HowToUse(
    val infos: List<*>,
  )

  data class CustomerCenter(
    val supportPhoneNumber: String,
    val businessHour: String,
  )
}
