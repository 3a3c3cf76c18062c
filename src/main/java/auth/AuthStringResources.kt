package auth

import kr.co.belrato.waug.R

/** Ids of the sign-in and sign-up screens' texts. */
object AuthStringResources {
    val authListTitle = R.string.authListTitle
    val captchaFailedMessage = R.string.captchaFailedMessage
    val emailError = R.string.emailError
    val emailHint = R.string.emailHint
    val emailLabel = R.string.emailLabel
    val findPasswordTitle = R.string.findPasswordTitle
    val peltaTraTitle = R.string.peltaTraTitle
    val personal_information_agreement = R.string.personal_information_agreement
    val resetEmailSentDescription = R.string.resetEmailSentDescription
    val resetEmailSentTitle = R.string.resetEmailSentTitle
    val signInByEmailTitle = R.string.signInByEmailTitle
    val signedInButtonTitle = R.string.signedInButtonTitle
    val signedOutButtonTitle = R.string.signedOutButtonTitle
}
