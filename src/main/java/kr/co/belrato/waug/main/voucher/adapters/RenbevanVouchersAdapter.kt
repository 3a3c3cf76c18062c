package kr.co.belrato.waug.main.voucher.adapters

import kr.co.belrato.waug.ota.renbevan.adapters.RenbevanBookingsListAdapter

/** The older Korean-train vouchers tab's rows: the train bookings list's rows. */
typealias RenbevanVouchersAdapter = RenbevanBookingsListAdapter
