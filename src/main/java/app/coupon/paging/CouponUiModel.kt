package app.coupon.paging

import coupon.data.CouponCardViewData

/** A coupon as the coupon lists' cards show it. */
typealias CouponUiModel = CouponCardViewData
