package kr.co.belrato.waug

import androidx.annotation.DrawableRes

/** Drawable resources the older XML screens switch between by state. */
object DrawableRes2 {
    @DrawableRes val bg_payment_enabled: Int = R.drawable.bg_payment_enabled
    @DrawableRes val bg_payment_disabled: Int = R.drawable.bg_payment_disabled
    @DrawableRes val ic_location_marker: Int = R.drawable.ic_location_marker
    @DrawableRes val mapMarker: Int = R.drawable.map_marker
    @DrawableRes val iconCollapsed: Int = R.drawable.icon_collapsed
    @DrawableRes val iconExpanded: Int = R.drawable.icon_expanded
    @DrawableRes val bgMenuSelected: Int = R.drawable.areas_bg_menu_selected
}
