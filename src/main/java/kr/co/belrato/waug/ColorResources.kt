/*
 * Exposes colour resource ids as properties of one object, each id under a single name here; Java
 * reads them as ColorResources.INSTANCE.getBlue().
 */
package kr.co.belrato.waug

import androidx.annotation.ColorRes

/** Colour resources the older view screens set in code, by role. */
object ColorResources {
    /**
     * Five status colours named by hue; the caller decides which status gets which hue.
     */
    @ColorRes val blue: Int = R.color.booking_status_blue
    @ColorRes val green: Int = R.color.booking_status_green
    @ColorRes val gray: Int = R.color.booking_status_gray
    @ColorRes val orange: Int = R.color.booking_status_orange
    @ColorRes val red: Int = R.color.booking_status_red
    /**
     * Count colours for the active and the inactive state.
     */
    @ColorRes val countActive: Int = R.color.count_active
    @ColorRes val countInactive: Int = R.color.count_inactive
    @ColorRes val buttonTextEnabled: Int = R.color.button_text_enabled
    @ColorRes val buttonTextDisabled: Int = R.color.button_text_disabled
    /**
     * Each pass kind has a text colour and a background colour, kept as separate resources.
     */
    @ColorRes val continuousPassText: Int = R.color.continuous_pass_text
    @ColorRes val continuousPassBackground: Int = R.color.continuous_pass_background
    @ColorRes val nonContinuousPassText: Int = R.color.non_continuous_pass_text
    @ColorRes val nonContinuousPassBackground: Int = R.color.non_continuous_pass_background
    @ColorRes val itemBackground: Int = R.color.pass_item_background
    @ColorRes val colorDisabled: Int = R.color.color_disabled
    @ColorRes val colorEnabled: Int = R.color.color_enabled
    /**
     * colorPriceText and priceText are two distinct resources, color_price_text and price_text.
     */
    @ColorRes val colorPriceText: Int = R.color.color_price_text
    @ColorRes val selectedText: Int = R.color.option_selected_text
    @ColorRes val unselectedText: Int = R.color.option_unselected_text
    @ColorRes val placeholderText: Int = R.color.placeholder_text
    @ColorRes val priceText: Int = R.color.price_text
}
