package kr.co.belrato.waug

import androidx.annotation.IdRes as AndroidIdRes

/** View ids the older view screens look up by name (fragment containers, map fragments). */
object IdRes {
    @AndroidIdRes val fragment_container: Int = R.id.fragment_container
    @AndroidIdRes val mapFragment: Int = R.id.mapFragment
    @AndroidIdRes val areaMarkerColorLayer: Int = R.id.areaMarkerColorLayer
    @AndroidIdRes val wishList: Int = R.id.wishList
    @AndroidIdRes val share: Int = R.id.share
    @AndroidIdRes val actionFilter: Int = R.id.actionFilter
    @AndroidIdRes val action_search: Int = R.id.action_search
    @AndroidIdRes val navHostFragment: Int = R.id.nav_host_fragment
    @AndroidIdRes val bookingDetailDestination: Int = R.id.booking_detail_destination
    @AndroidIdRes val refundDestination: Int = R.id.refund_destination
    @AndroidIdRes val action_refund_detail: Int = R.id.action_refund_detail
}
