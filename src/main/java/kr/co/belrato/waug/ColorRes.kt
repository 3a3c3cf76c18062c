/*
 * Exposes colour resource ids by role as properties of one object; Java callers read them through
 * INSTANCE, as ColorRes.INSTANCE.getHighlight().
 */
package kr.co.belrato.waug

/** Colour resources the older view screens read by role. */
object ColorRes {
    /**
     * Written with its full package because inside this object the short name ColorRes means the
     * object itself, not the annotation.
     */
    @androidx.annotation.ColorRes val highlight: Int = R.color.highlight
    @androidx.annotation.ColorRes val accommodation_divider: Int = R.color.accommodation_divider
    @androidx.annotation.ColorRes val text_selected: Int = R.color.text_selected
    @androidx.annotation.ColorRes val text_default: Int = R.color.text_default
    /**
     * The progress colour and its colour at the maximum are two separate resources.
     */
    @androidx.annotation.ColorRes val circleProgress: Int = R.color.circle_progress
    @androidx.annotation.ColorRes val circleProgressMax: Int = R.color.circle_progress_max
    @androidx.annotation.ColorRes val markerDefault: Int = R.color.area_map_marker_default
    @androidx.annotation.ColorRes val iconDefault: Int = R.color.area_map_icon_default
    @androidx.annotation.ColorRes val tabSelected: Int = R.color.area_map_tab_selected
    @androidx.annotation.ColorRes val tabUnselected: Int = R.color.area_map_tab_unselected
    /**
     * These are the same ids as ColorRes2.searchEnabledText and searchDisabledText, so editing
     * either resource changes both objects' names.
     */
    @androidx.annotation.ColorRes val searchButtonVerified: Int = R.color.search2_search_enabled_text
    @androidx.annotation.ColorRes val searchButtonUnverified: Int = R.color.search2_search_disabled_text
    @androidx.annotation.ColorRes val stationReachable: Int = R.color.station_reachable
    @androidx.annotation.ColorRes val stationUnreachable: Int = R.color.station_unreachable
    @androidx.annotation.ColorRes val dimBackground: Int = R.color.photo_summary_dim_background
    @androidx.annotation.ColorRes val dimText: Int = R.color.photo_summary_dim_text
    @androidx.annotation.ColorRes val active_text: Int = R.color.active_text
    @androidx.annotation.ColorRes val inactive_text: Int = R.color.inactive_text
    @androidx.annotation.ColorRes val parentCategoryText: Int = R.color.special_filter_parent_text
    @androidx.annotation.ColorRes val childCategoryText: Int = R.color.special_filter_child_text
    /**
     * Text colours for the refund button and its requested state; DrawableRes holds the matching
     * backgrounds, bg_refund_button and bg_refund_requested.
     */
    @androidx.annotation.ColorRes val refund_button_text: Int = R.color.refund_button_text
    @androidx.annotation.ColorRes val refund_requested_text: Int = R.color.refund_requested_text
}
