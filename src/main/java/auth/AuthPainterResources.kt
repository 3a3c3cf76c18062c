package auth

import kr.co.belrato.waug.R

/** Ids of the sign-in and sign-up screens' images. */
object AuthPainterResources {
    val resetEmailSentImage = R.drawable.resetEmailSentImage
}
