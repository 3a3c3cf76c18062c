package kr.co.belrato.waug

/** Drawable resources the custom views set in code. */
object DrawableRes {
    @androidx.annotation.DrawableRes val profileRoundBackground: Int = R.drawable.profile_round_background
    @androidx.annotation.DrawableRes val profileRoundBackgroundAlt: Int = R.drawable.profile_round_background_alt
}
