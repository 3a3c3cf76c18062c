/*
 * Exposes string-array resource ids as properties of one object; from Java each is read through
 * INSTANCE, as AppArrayRes.INSTANCE.getAllstay_rate().
 */
package kr.co.belrato.waug

/**
 * String-array resource ids that the older view screens read by name.
 */
object AppArrayRes {
    /**
     * The plain and the filter variants are two separate arrays, so editing one leaves the other
     * as it is.
     */
    val allstay_rate: Int = R.array.allstay_rate
    val allstay_filter_rate: Int = R.array.allstay_filter_rate
    val waus_purchased_tab: Int = R.array.waus_purchased_tab
    val renbevan_purchased_tab: Int = R.array.renbevan_purchased_tab
    val rental_car_purchased_tab: Int = R.array.rental_car_purchased_tab
    val sort_order_items: Int = R.array.sort_order_items
    val rental_car_sort_types: Int = R.array.rental_car_sort_types
    val childAgeList: Int = R.array.childAgeList
    val renbevanSortTypes: Int = R.array.renbevanSortTypes
    val sortOptions: Int = R.array.sortOptions
    val mobile_phone_prefix: Int = R.array.mobile_phone_prefix
    val orderTabTitles: Int = R.array.orderTabTitles
}
