/*
 * Exposes drawable resource ids by role as properties of one object; from Java they read as
 * DrawableResources.INSTANCE.getEmptyIcon().
 */
package kr.co.belrato.waug

import androidx.annotation.DrawableRes

/** Drawable resources the older view screens set in code, by role. */
object DrawableResources {
    @DrawableRes val bgRegisterDisabled: Int = R.drawable.bg_register_disabled
    @DrawableRes val bgRegisterEnabled: Int = R.drawable.bg_register_enabled
    /**
     * Box backgrounds for three states: disabled, selected and unselected.
     */
    @DrawableRes val boxDisabledBackground: Int = R.drawable.box_disabled_background
    @DrawableRes val boxSelectedBackground: Int = R.drawable.box_selected_background
    @DrawableRes val boxUnselectedBackground: Int = R.drawable.box_unselected_background
    /**
     * Button backgrounds for only the enabled and disabled state; paymentButtonSelectedBackground
     * below is a separate resource.
     */
    @DrawableRes val buttonDisabledBackground: Int = R.drawable.button_disabled_background
    @DrawableRes val buttonEnabledBackground: Int = R.drawable.button_enabled_background
    @DrawableRes val emptyIcon: Int = R.drawable.bookings_empty_icon
    /**
     * The same R.drawable.map_marker that DrawableRes2.mapMarker holds; mapPin is a different
     * resource.
     */
    @DrawableRes val mapMarker: Int = R.drawable.map_marker
    @DrawableRes val mapPin: Int = R.drawable.map_pin
    /**
     * Each of the three payment choices here has a selected and an unselected drawable.
     */
    @DrawableRes val naverPaySelected: Int = R.drawable.naver_pay_selected
    @DrawableRes val naverPayUnselected: Int = R.drawable.naver_pay_unselected
    @DrawableRes val paymentButtonSelectedBackground: Int = R.drawable.payment_button_selected_background
    @DrawableRes val phoneSelected: Int = R.drawable.phone_selected
    @DrawableRes val phoneUnselected: Int = R.drawable.phone_unselected
    /**
     * Radio button drawables for the selected and the unselected state.
     */
    @DrawableRes val radioSelected: Int = R.drawable.radio_selected
    @DrawableRes val radioUnselected: Int = R.drawable.radio_unselected
    @DrawableRes val tossSelected: Int = R.drawable.toss_selected
    @DrawableRes val tossUnselected: Int = R.drawable.toss_unselected
    /**
     * Icons for the wide and the grid card layouts.
     */
    @DrawableRes val iconWide: Int = R.drawable.ic_card_wide
    @DrawableRes val iconGrid: Int = R.drawable.ic_card_grid
    @DrawableRes val iconDropdown: Int = R.drawable.ic_dropdown
    @DrawableRes val ic_delete: Int = R.drawable.ic_delete
}
