package app.auth.resources

import kr.co.belrato.waug.R

/** Drawables of the sign-up forms' agreement rows. */
object AuthDrawables {
    val checkboxChecked = R.drawable.ic_terms_checked
    val checkboxUnchecked = R.drawable.ic_terms_unchecked
    /** The arrow that opens an agreement's full text. */
    val detailIcon = R.drawable.ic_arrow_right
}
