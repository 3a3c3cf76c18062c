/*
 * Exposes colour resource ids as properties of one object, several of them under two or more
 * names. A property's name gives its role, and the id on the right says which colour it is, so
 * editing one resource changes every name that points at it.
 */
package kr.co.belrato.waug

import androidx.annotation.ColorRes

/** Colour resources the styled texts name in their annotations. */
object ColorRes2 {
    @ColorRes val primary_pink_50: Int = R.color.ui_primary_pink_50
    @ColorRes val primary_pink_60: Int = R.color.ui_primary_pink_60
    @ColorRes val gray_80: Int = R.color.ui_gray_80
    @ColorRes val price_highlight: Int = R.color.price_highlight
    /**
     * colorSelected and colorUnselected below point at these same two ids, so editing
     * areas_menu_text_selected or areas_menu_text_default changes all four names.
     */
    @ColorRes val menuTextSelected: Int = R.color.areas_menu_text_selected
    @ColorRes val menuTextDefault: Int = R.color.areas_menu_text_default
    @ColorRes val colorSelected: Int = R.color.areas_menu_text_selected
    @ColorRes val colorUnselected: Int = R.color.areas_menu_text_default
    @ColorRes val textColor: Int = R.color.goods_info_text
    @ColorRes val guide_collapsed_text: Int = R.color.search_guide_collapsed_text
    @ColorRes val guide_expanded_text: Int = R.color.search_guide_expanded_text
    @ColorRes val textAvailableToday: Int = R.color.goods_card_available_today
    @ColorRes val textAvailableDefault: Int = R.color.goods_card_available_default
    /**
     * Three review-count colours, each its own resource; the caller decides which count gets which
     * colour.
     */
    @ColorRes val review_count_normal: Int = R.color.review_count_normal
    @ColorRes val review_count_medium: Int = R.color.review_count_medium
    @ColorRes val review_count_high: Int = R.color.review_count_high
    /**
     * selectedTabText and unselectedTabText below reuse these two ids.
     */
    @ColorRes val filter_selected_text: Int = R.color.filter_selected_text
    @ColorRes val filter_unselected_text: Int = R.color.filter_unselected_text
    @ColorRes val selectedTabText: Int = R.color.filter_selected_text
    @ColorRes val unselectedTabText: Int = R.color.filter_unselected_text
    @ColorRes val text_enabled: Int = R.color.text_enabled
    @ColorRes val text_disabled: Int = R.color.text_disabled
    /**
     * These four names share two ids, the same ones that ColorRes.searchButtonVerified and
     * searchButtonUnverified read.
     */
    @ColorRes val searchEnabledText: Int = R.color.search2_search_enabled_text
    @ColorRes val searchDisabledText: Int = R.color.search2_search_disabled_text
    @ColorRes val searchButtonTextEnabled: Int = R.color.search2_search_enabled_text
    @ColorRes val searchButtonTextDisabled: Int = R.color.search2_search_disabled_text
    @ColorRes val expandedHeaderBackground: Int = R.color.order_repeat_header_expanded
    @ColorRes val collapsedHeaderBackground: Int = R.color.order_repeat_header_collapsed
    /**
     * The same R.color.highlight that ColorRes.highlight holds.
     */
    @ColorRes val highlight_text: Int = R.color.highlight
    /**
     * Four status colours, each its own resource.
     */
    @ColorRes val status_pending: Int = R.color.status_pending
    @ColorRes val status_completed: Int = R.color.status_completed
    @ColorRes val status_confirmed: Int = R.color.status_confirmed
    @ColorRes val status_inactive: Int = R.color.status_inactive
    /**
     * ColorRes also has this name, with the same id.
     */
    @ColorRes val text_default: Int = R.color.text_default
    @ColorRes val divider: Int = R.color.divider
    @ColorRes val explainText: Int = R.color.explain_text
    /**
     * textDefault below holds this same default_text id.
     */
    @ColorRes val defaultText: Int = R.color.default_text
    @ColorRes val emphasisText: Int = R.color.emphasis_text
    @ColorRes val resultEndText: Int = R.color.result_end_text
    @ColorRes val bullet: Int = R.color.bullet
    @ColorRes val header_background: Int = R.color.header_background
    /**
     * Same id as defaultText above; likewise, textDisabled holds the same id as text_disabled.
     */
    @ColorRes val textDefault: Int = R.color.default_text
    @ColorRes val textUnselected: Int = R.color.text_unselected
    @ColorRes val textDisabled: Int = R.color.text_disabled
    @ColorRes val filterActive: Int = R.color.filter_active
    /**
     * These are named after their resources, not a role, so renaming a resource means renaming the
     * property and every caller.
     */
    @ColorRes val r_d22323: Int = R.color.r_d22323
    @ColorRes val r_ffffff: Int = R.color.r_ffffff
    @ColorRes val r_dee0e0: Int = R.color.r_dee0e0
}
