package bookingfilters

/** The older bookings layer's names for the booking-list query values (status, sort field, direction). */
typealias BookingFilter = app.query.ReservationStatus
typealias BookingSort = app.query.ReservationSortField
typealias SortDirection = app.query.SortDirection

/** The older stays bookings screen's names for the same values. */
typealias BookingStatus = app.query.ReservationStatus
typealias SortKey = app.query.ReservationSortField
typealias SortOrder = app.query.SortDirection
