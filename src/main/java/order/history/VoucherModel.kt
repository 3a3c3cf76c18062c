package order.history

import app.booking.viewdata.BookingByActivityCardViewData

/**
 * One activity voucher of the booking list: the activity booking card that
 * app.order.mapper.toVoucherModel builds from a VoucherByActivityDTO.
 */
typealias VoucherModel = BookingByActivityCardViewData
