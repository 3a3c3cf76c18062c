package resources

import kr.co.belrato.waug.R

/** The star icons of the rating views, filled and empty, in their enabled and disabled looks. */
object RatingIcons {
    val starFill = R.drawable.ui_rating_star_fill
    val starEmpty = R.drawable.ui_rating_star_empty
    val starFillDisabled = R.drawable.ui_rating_star_fill_disabled
    val starEmptyDisabled = R.drawable.ui_rating_star_empty_disabled
}
