/*
 * Exposes ids as properties of one object. Several property names differ from the id they hold, so
 * search by the R.id on the right when changing a layout.
 */
package kr.co.belrato.waug

import androidx.annotation.IdRes as AndroidIdRes

/** View ids the older view screens look up by name (fragment containers, map fragments). */
object IdRes {
    /**
     * The annotation is imported as AndroidIdRes because this object's own name, IdRes, would
     * otherwise hide it.
     */
    @AndroidIdRes val fragment_container: Int = R.id.fragment_container
    @AndroidIdRes val mapFragment: Int = R.id.mapFragment
    @AndroidIdRes val areaMarkerColorLayer: Int = R.id.areaMarkerColorLayer
    @AndroidIdRes val wishList: Int = R.id.wishList
    @AndroidIdRes val share: Int = R.id.share
    @AndroidIdRes val actionFilter: Int = R.id.actionFilter
    @AndroidIdRes val action_search: Int = R.id.action_search
    /**
     * The property name drops the id's underscores: R.id.nav_host_fragment.
     */
    @AndroidIdRes val navHostFragment: Int = R.id.nav_host_fragment
    /**
     * These hold the ids booking_detail_destination and refund_destination; action_refund_detail
     * below is a separate id.
     */
    @AndroidIdRes val bookingDetailDestination: Int = R.id.booking_detail_destination
    @AndroidIdRes val refundDestination: Int = R.id.refund_destination
    @AndroidIdRes val action_refund_detail: Int = R.id.action_refund_detail
    @AndroidIdRes val overseasTransition: Int = R.id.overseasTransition
    @AndroidIdRes val domesticTransition: Int = R.id.domesticTransition
    // the rate-us popups' buttons; their accept, later and no buttons are the layouts' now, late and cancel
    @AndroidIdRes val btn_good: Int = R.id.btn_good
    @AndroidIdRes val btn_bad: Int = R.id.btn_bad
    @AndroidIdRes val btn_ok: Int = R.id.btn_now
    @AndroidIdRes val btn_later: Int = R.id.btn_late
    @AndroidIdRes val btn_faq: Int = R.id.btn_faq
    @AndroidIdRes val btn_no: Int = R.id.btn_cancel
    /**
     * From here on each property name differs from its id: weldaLorFragment holds
     * R.id.rail_europe_pass_main, and selectPassTicketFragment holds rail_europe_pass_list.
     */
    @AndroidIdRes val weldaLorFragment: Int = R.id.rail_europe_pass_main
    @AndroidIdRes val prilaVoInfoFragment: Int = R.id.rail_europe_prila_vo_info
    @AndroidIdRes val passTypeFragment: Int = R.id.rail_europe_pass_type
    @AndroidIdRes val discountPolicyFragment: Int = R.id.rail_europe_discount_policy
    /**
     * First, Second and Third map, in that order, to the select countries, select travel date and
     * select travelers ids.
     */
    @AndroidIdRes val noTitleFragmentFirst: Int = R.id.rail_europe_select_countries
    @AndroidIdRes val noTitleFragmentSecond: Int = R.id.rail_europe_select_travel_date
    @AndroidIdRes val noTitleFragmentThird: Int = R.id.rail_europe_select_travelers
    @AndroidIdRes val swissFamilyCardFragment: Int = R.id.rail_europe_swiss_family_card
    @AndroidIdRes val passTicketDetailFragment: Int = R.id.rail_europe_pass_ticket_detail
    @AndroidIdRes val selectPassTicketFragment: Int = R.id.rail_europe_pass_list
    @AndroidIdRes val travelerClassFragment: Int = R.id.rail_europe_traveler_class
    // the rail pass ticket detail's ways to the Swiss Family Card and seat class pages
    @AndroidIdRes val ID_BLUE_RAIL_OFFERS: Int = R.id.action_ticket_detail_to_swiss_family_card
    @AndroidIdRes val ID_HELP_PASS_DETAIL_VALIDITY: Int = R.id.action_ticket_detail_to_traveler_class
}
