package kr.co.belrato.waug

/** Style resources the older goods and review views apply by role. */
object StyleRes {
    @androidx.annotation.StyleRes val dimTextAppearance: Int = R.style.PhotoSummaryDimTextAppearance
}
