/*
 * Gathers the review screens' string resource ids in one object, so callers can refer to them
 * without using R directly.
 */
package reviewstrings

import androidx.annotation.StringRes
import kr.co.belrato.waug.R

/** String ids of the review screens. */
object ReviewStrings {
    @StringRes val writableReviewsTab: Int = R.string.writableReviewsTab
    @StringRes val myReviewsTab: Int = R.string.myReviewsTab
    @StringRes val lanlaVoTitle: Int = R.string.lanlaVoTitle
    @StringRes val deleteReviewTitle: Int = R.string.deleteReviewTitle
    @StringRes val actionCompleteTitle: Int = R.string.actionCompleteTitle
}
