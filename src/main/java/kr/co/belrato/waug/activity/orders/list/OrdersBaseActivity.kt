package kr.co.belrato.waug.activity.orders.list

/** The older order list's base: the same Hilt entry point as [OrderHistoryByActivityActivity]'s. */
typealias OrdersBaseActivity = OrderHistoryBaseActivity
