/*
 * Shows a member's coupons as a RecyclerView list built from three adapter delegates, each picking
 * the rows whose item type it handles. The isUsable flag, fixed at construction, decides whether
 * incoming coupons become AvailableCouponItem or UsedCouponItem rows. putItems appends to the
 * current list, adds the placeholder in used mode and re-sorts by sortKey. clearAdapter resets
 * that list so the next putItems starts from scratch.
 */
package kr.co.belrato.waug.main.mypage.coupon.adapters

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kr.co.belrato.core.data.model.response.members.MemberCouponDTO
import kr.co.belrato.waug.main.mypage.coupon.adapters.delegates.MyPageCouponHeaderDelegate
import kr.co.belrato.waug.main.mypage.coupon.adapters.delegates.MyPageCouponItemAvailableDelegate
import kr.co.belrato.waug.main.mypage.coupon.adapters.delegates.MyPageCouponItemUsedDelegate
import couponitems.AvailableCouponItem
import couponitems.CouponListItem
import couponitems.PlaceholderItem
import couponitems.UsedCouponItem

class MyPageCouponAdapter(private val isUsable: Boolean): ListDelegationAdapter<ArrayList<CouponListItem>>() {

    init {
        // The delegates manager asks each delegate's isForViewType to choose the view type for
        // every position.
        delegatesManager.addDelegate(MyPageCouponHeaderDelegate())
            .addDelegate(MyPageCouponItemAvailableDelegate())
            .addDelegate(MyPageCouponItemUsedDelegate())
    }

    /**
     * A fresh list means the next putItems in used mode adds the placeholder again.
     */
    fun clearAdapter() {
        items = ArrayList()
        notifyDataSetChanged()
    }

    /**
     * Placeholder rows are not counted, so a used list after putItems(emptyList()) holds one
     * PlaceholderItem and still reports empty.
     */
    fun isEmptyItems() = items.none{ it is AvailableCouponItem || it is UsedCouponItem }


    fun putItems(carts: List<MemberCouponDTO>) {
        // Items can be null before the first put, so it starts from a new list; otherwise the
        // current list is changed in place and coupons accumulate across calls.
        val objects = items ?: ArrayList()

        // The used-coupon list holds a single placeholder item
        if(!isUsable && !objects.any{ it is PlaceholderItem }) {
            objects.add(PlaceholderItem())
        }
        carts.forEach{
            if(isUsable) {
                objects.add(AvailableCouponItem(it))
            } else {
                objects.add(UsedCouponItem(it))
            }
        }
        // A list of zero or one item is already in order, so sorting is skipped.
        if (objects.size > 1) {
            objects.sortBy { it.sortKey() }
        }

        items = objects
        notifyDataSetChanged()
    }
}
