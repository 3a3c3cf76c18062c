package kr.co.belrato.waug

/** The declare-styleable attribute sets the custom views read with obtainStyledAttributes. */
object StyleableIds {
    val UserProfileView: IntArray = R.styleable.UserProfileView
    val UserProfileView_profilePadding: Int = R.styleable.UserProfileView_profilePadding
    val UserProfileView_altBackground: Int = R.styleable.UserProfileView_altBackground
}
