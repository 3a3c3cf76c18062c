/*
 * Exposes drawable resource ids, plus one colour id, as properties of one object. Many resources
 * appear under several names, so a change to one drawable shows up under every name that points at
 * it.
 */
package kr.co.belrato.waug

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/** Drawable resources the older XML screens switch between by state. */
object DrawableRes2 {
    @DrawableRes val bg_calendar_confirm_enabled: Int = R.drawable.bg_calendar_confirm_enabled
    @DrawableRes val bg_calendar_confirm_disabled: Int = R.drawable.bg_calendar_confirm_disabled
    @DrawableRes val bg_payment_enabled: Int = R.drawable.bg_payment_enabled
    @DrawableRes val bg_payment_disabled: Int = R.drawable.bg_payment_disabled
    /**
     * ic_map_marker and icMapMarker below hold a different resource, R.drawable.ic_map_marker,
     * from this ic_location_marker.
     */
    @DrawableRes val ic_location_marker: Int = R.drawable.ic_location_marker
    /**
     * The same R.drawable.map_marker that DrawableResources.mapMarker holds.
     */
    @DrawableRes val mapMarker: Int = R.drawable.map_marker
    /**
     * foldedArrow and collapsedIcon below point at this same icon, and unfoldedArrow and
     * expandedIcon point at the next one.
     */
    @DrawableRes val iconCollapsed: Int = R.drawable.icon_collapsed
    @DrawableRes val iconExpanded: Int = R.drawable.icon_expanded
    /**
     * The back, share, wished and unwished icons each have a collapsed and an expanded resource,
     * eight in all.
     */
    @DrawableRes val backCollapsed: Int = R.drawable.ic_arrow_back_collapsed
    @DrawableRes val backExpanded: Int = R.drawable.ic_arrow_back_expanded
    @DrawableRes val shareCollapsed: Int = R.drawable.ic_share_collapsed
    @DrawableRes val shareExpanded: Int = R.drawable.ic_share_expanded
    @DrawableRes val wishedCollapsed: Int = R.drawable.ic_waus_wished_collapsed
    @DrawableRes val wishedExpanded: Int = R.drawable.ic_waus_wished_expanded
    @DrawableRes val unwishedCollapsed: Int = R.drawable.ic_waus_unwished_collapsed
    @DrawableRes val unwishedExpanded: Int = R.drawable.ic_waus_unwished_expanded
    @DrawableRes val bgMenuSelected: Int = R.drawable.areas_bg_menu_selected
    /**
     * Map item markers for the current, the selected and the unselected item.
     */
    @DrawableRes val currentItem: Int = R.drawable.ic_map_current_item
    @DrawableRes val selectedItem: Int = R.drawable.ic_map_selected_item
    @DrawableRes val noneSelectedItem: Int = R.drawable.ic_map_none_selected_item
    @DrawableRes val areaMarkerBackground: Int = R.drawable.area_marker_background
    @DrawableRes val ic_guide_collapsed: Int = R.drawable.search_ic_guide_collapsed
    @DrawableRes val ic_guide_expanded: Int = R.drawable.search_ic_guide_expanded
    /**
     * Two opening-soon images, one of them for the agenda.
     */
    @DrawableRes val imgOpeningSoonAgenda: Int = R.drawable.img_opening_soon_agenda
    @DrawableRes val imgOpeningSoon: Int = R.drawable.img_opening_soon
    /**
     * icWishlistOn and ic_wishlist_on are the same resource under two names, and so are the two
     * off names.
     */
    @DrawableRes val icWishlistOn: Int = R.drawable.ic_wishlist_on
    @DrawableRes val icWishlistOff: Int = R.drawable.ic_wishlist_off
    @DrawableRes val ic_wishlist_on: Int = R.drawable.ic_wishlist_on
    @DrawableRes val ic_wishlist_off: Int = R.drawable.ic_wishlist_off
    @DrawableRes val badge_discount: Int = R.drawable.badge_discount
    @DrawableRes val badge_discount_convention: Int = R.drawable.badge_discount_convention
    /**
     * selectedTabBackground, unselectedTabBackground, bgTabSelected and bgTabUnselected below
     * reuse these two backgrounds.
     */
    @DrawableRes val bg_filter_selected: Int = R.drawable.bg_filter_selected
    @DrawableRes val bg_filter_unselected: Int = R.drawable.bg_filter_unselected
    @DrawableRes val icMapMarker: Int = R.drawable.ic_map_marker
    @DrawableRes val foldedArrow: Int = R.drawable.icon_collapsed
    @DrawableRes val unfoldedArrow: Int = R.drawable.icon_expanded
    @DrawableRes val selectedTabBackground: Int = R.drawable.bg_filter_selected
    @DrawableRes val unselectedTabBackground: Int = R.drawable.bg_filter_unselected
    /**
     * arrowUp and arrowDown below, and select_phone_end_image, reuse these two arrows.
     */
    @DrawableRes val ic_arrow_down: Int = R.drawable.ic_arrow_down
    @DrawableRes val ic_arrow_up: Int = R.drawable.ic_arrow_up
    @DrawableRes val ic_map_marker: Int = R.drawable.ic_map_marker
    @DrawableRes val ic_promotion_badge: Int = R.drawable.ic_promotion_badge
    @DrawableRes val bg_preview_room: Int = R.drawable.bg_preview_room
    /**
     * confirm_enabled and confirm_disabled are resources separate from the calendar confirm and
     * confirm-button backgrounds.
     */
    @DrawableRes val confirm_enabled: Int = R.drawable.confirm_enabled
    @DrawableRes val confirm_disabled: Int = R.drawable.confirm_disabled
    /**
     * Six names in three pairs share these two search2 backgrounds; editing either resource
     * changes all six names.
     */
    @DrawableRes val searchEnabledBackground: Int = R.drawable.search2_search_enabled_background
    @DrawableRes val searchDisabledBackground: Int = R.drawable.search2_search_disabled_background
    @DrawableRes val searchButtonBackgroundEnabled: Int = R.drawable.search2_search_enabled_background
    @DrawableRes val searchButtonBackgroundDisabled: Int = R.drawable.search2_search_disabled_background
    @DrawableRes val searchButtonEnabled: Int = R.drawable.search2_search_enabled_background
    @DrawableRes val searchButtonDisabled: Int = R.drawable.search2_search_disabled_background
    /**
     * The other pair of search button backgrounds, which DrawableRes also holds as
     * searchButtonVerifiedBackground and searchButtonUnverifiedBackground.
     */
    @DrawableRes val bg_btn_search_enabled: Int = R.drawable.bg_search_button_enabled
    @DrawableRes val bg_btn_search_disabled: Int = R.drawable.bg_search_button_disabled
    @DrawableRes val expandedIcon: Int = R.drawable.icon_expanded
    @DrawableRes val collapsedIcon: Int = R.drawable.icon_collapsed
    /**
     * The plain down arrow again; the tint beside it is a separate resource.
     */
    @DrawableRes val select_phone_end_image: Int = R.drawable.ic_arrow_down
    @ColorRes val select_phone_end_tint: Int = R.color.select_phone_end_tint
    @DrawableRes val arrowUp: Int = R.drawable.ic_arrow_up
    @DrawableRes val arrowDown: Int = R.drawable.ic_arrow_down
    /**
     * Edit text backgrounds for the default, enabled and disabled state.
     */
    @DrawableRes val backgroundDefault: Int = R.drawable.edit_text_background_default
    @DrawableRes val backgroundEnabled: Int = R.drawable.edit_text_background_enabled
    @DrawableRes val backgroundDisabled: Int = R.drawable.edit_text_background_disabled
    @DrawableRes val backIcon: Int = R.drawable.back_icon
    @DrawableRes val closeIcon: Int = R.drawable.close_icon
    @DrawableRes val ic_toolbar_navigation: Int = R.drawable.ic_toolbar_navigation
    @DrawableRes val bgTabSelected: Int = R.drawable.bg_filter_selected
    @DrawableRes val bgTabUnselected: Int = R.drawable.bg_filter_unselected
    /**
     * The active filter icon is the pink variant, ic_filter_pink.
     */
    @DrawableRes val icFilterActive: Int = R.drawable.ic_filter_pink
    @DrawableRes val icFilterInactive: Int = R.drawable.ic_filter
    @DrawableRes val icCheckOn: Int = R.drawable.ic_checkbox_on
    @DrawableRes val icCheckOff: Int = R.drawable.ic_checkbox_off
    /**
     * These are named after their resources, not a role.
     */
    @DrawableRes val bg_8dp_fc9c00_radius: Int = R.drawable.bg_8dp_fc9c00_radius
    @DrawableRes val bg_8dp_e0e0e0_radius: Int = R.drawable.bg_8dp_e0e0e0_radius
    /**
     * Confirm button backgrounds, separate resources from confirm_enabled and confirm_disabled
     * above.
     */
    @DrawableRes val bg_confirm_button_enabled: Int = R.drawable.bg_confirm_button_enabled
    @DrawableRes val bg_confirm_button_disabled: Int = R.drawable.bg_confirm_button_disabled
}
