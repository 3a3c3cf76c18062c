package couponitems

import kr.co.belrato.core.data.model.response.members.MemberCouponDTO

/**
 * A row of the my-page coupon lists. [sortKey] orders the rows: the rows that are not coupons
 * (the coupon-code field and the used list's placeholder) come first; the coupons keep the order
 * the server sent them in.
 */
sealed interface CouponListItem {
    fun sortKey(): Int
}

/** The field where a coupon code is typed and added. */
class CouponAddItem : CouponListItem {
    override fun sortKey() = 0
}

/** The single leading row of the used-coupon list. */
class PlaceholderItem : CouponListItem {
    override fun sortKey() = 0
}

/** A coupon the member can still use. */
class AvailableCouponItem(val dto: MemberCouponDTO) : CouponListItem {
    override fun sortKey() = 1
}

/** A coupon that is used or expired. */
class UsedCouponItem(val dto: MemberCouponDTO) : CouponListItem {
    override fun sortKey() = 1
}
