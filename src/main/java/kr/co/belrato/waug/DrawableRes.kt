/*
 * Exposes drawable resource ids as properties of one object; most names follow the resource, and
 * some name a role.
 */
package kr.co.belrato.waug

/** Drawable resources the custom views set in code. */
object DrawableRes {
    /**
     * Written with its full package because inside this object the short name DrawableRes means
     * the object, not the annotation.
     */
    @androidx.annotation.DrawableRes val profileRoundBackground: Int = R.drawable.profile_round_background
    @androidx.annotation.DrawableRes val profileRoundBackgroundAlt: Int = R.drawable.profile_round_background_alt
    @androidx.annotation.DrawableRes val volumeOn: Int = R.drawable.volume_on
    @androidx.annotation.DrawableRes val volumeOff: Int = R.drawable.volume_off
    /**
     * Same resources as DrawableRes2.bg_btn_search_enabled and bg_btn_search_disabled.
     */
    @androidx.annotation.DrawableRes val searchButtonVerifiedBackground: Int = R.drawable.bg_search_button_enabled
    @androidx.annotation.DrawableRes val searchButtonUnverifiedBackground: Int = R.drawable.bg_search_button_disabled
    @androidx.annotation.DrawableRes val ic_chevron_down: Int = R.drawable.ic_chevron_down
    @androidx.annotation.DrawableRes val ic_chevron_up: Int = R.drawable.ic_chevron_up
    @androidx.annotation.DrawableRes val filter_item_background: Int = R.drawable.filter_item_background
    /**
     * Aliases of the two chevrons above: opened is up and closed is down.
     */
    @androidx.annotation.DrawableRes val listOpenedIcon: Int = R.drawable.ic_chevron_up
    @androidx.annotation.DrawableRes val listClosedIcon: Int = R.drawable.ic_chevron_down
    /**
     * The expanded and collapsed arrows are resources separate from the chevrons.
     */
    @androidx.annotation.DrawableRes val ic_arrow_expanded: Int = R.drawable.ic_arrow_expanded
    @androidx.annotation.DrawableRes val ic_arrow_collapsed: Int = R.drawable.ic_arrow_collapsed
    /**
     * Backgrounds that match ColorRes.refund_button_text and refund_requested_text.
     */
    @androidx.annotation.DrawableRes val bg_refund_button: Int = R.drawable.bg_refund_button
    @androidx.annotation.DrawableRes val bg_refund_requested: Int = R.drawable.bg_refund_requested
}
