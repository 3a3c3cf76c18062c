package viewmodel

/** The older activity vouchers tab reads the same pages of the member's tickets as the older order list. */
typealias WaugVouchersViewModel = OrderListViewModel
