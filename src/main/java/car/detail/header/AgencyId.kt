package car.detail.header

/** The id of a rental car agency, as the detail header reports it on a tap. */
typealias AgencyId = Long
