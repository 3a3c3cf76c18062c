/*
 * Every value is an @DrawableRes id read straight from R and set when the object is first used, so
 * callers reference icons by role instead of by file name.
 */
package app.res

import androidx.annotation.DrawableRes
import kr.co.belrato.waug.R

/** Drawable resources of the tab bar, the recently viewed list and the map, by role. */
object ColorRes {
    /**
     * Each ...Active and ...Inactive pair names two drawables for one item; which one to show is
     * decided by the caller.
     */
    @DrawableRes val collectionActiveIcon: Int = R.drawable.res_collection_active_icon
    @DrawableRes val collectionInactiveIcon: Int = R.drawable.res_collection_inactive_icon
    @DrawableRes val deleteModeIcon: Int = R.drawable.res_delete_mode_icon
    @DrawableRes val homeActiveIcon: Int = R.drawable.res_home_active_icon
    @DrawableRes val homeInactiveIcon: Int = R.drawable.res_home_inactive_icon
    @DrawableRes val magazineIcon: Int = R.drawable.res_magazine_icon
    @DrawableRes val markerIcon: Int = R.drawable.res_marker_icon
    @DrawableRes val myPageActiveIcon: Int = R.drawable.res_my_page_active_icon
    @DrawableRes val myPageInactiveIcon: Int = R.drawable.res_my_page_inactive_icon
    @DrawableRes val myTripActiveIcon: Int = R.drawable.res_my_trip_active_icon
    @DrawableRes val myTripInactiveIcon: Int = R.drawable.res_my_trip_inactive_icon
    @DrawableRes val signInIllustration: Int = R.drawable.res_sign_in_illustration
    @DrawableRes val vouchersEmpty: Int = R.drawable.res_vouchers_empty
    @DrawableRes val ic_collection: Int = R.drawable.ic_collection
    @DrawableRes val ic_edit: Int = R.drawable.ic_edit
    @DrawableRes val arrow: Int = R.drawable.arrow
}
