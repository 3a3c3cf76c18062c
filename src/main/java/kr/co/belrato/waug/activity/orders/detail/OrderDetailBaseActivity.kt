package kr.co.belrato.waug.activity.orders.detail

/** The older order detail's base: the same Hilt entry point as [OrderHistoryDetailByActivityActivity]'s. */
typealias OrderDetailBaseActivity = OrderHistoryDetailBaseActivity
