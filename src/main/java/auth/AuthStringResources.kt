/*
 * Holds R.string ids for the sign-in, sign-up and password-reset screens as plain Int properties,
 * each read straight from the generated R class, so the object keeps no state of its own.
 */
package auth

import kr.co.belrato.waug.R

/** Ids of the sign-in and sign-up screens' texts. */
object AuthStringResources {
    /**
     * The agree* properties keep their resource names unchanged, so a text can be traced from the
     * screen to strings.xml by the same name.
     */
    val agreeAdult = R.string.agreeAdult
    val agreeAllTerms = R.string.agreeAllTerms
    val agreeOptional = R.string.agreeOptional
    val agreePrivacy = R.string.agreePrivacy
    val agreeTermsOfUse = R.string.agreeTermsOfUse
    val authListTitle = R.string.authListTitle
    val captchaErrorMessage = R.string.captchaErrorMessage
    val captchaFailedMessage = R.string.captchaFailedMessage
    val emailError = R.string.emailError
    val emailHint = R.string.emailHint
    val emailLabel = R.string.emailLabel
    val findPasswordTitle = R.string.findPasswordTitle
    /**
     * inputTitle, sendButton, sentNotice and sentTitle are shorter than the findPassword*
     * resources they point to, so search by the R name when renaming a text.
     */
    val inputTitle = R.string.findPasswordInputTitle
    val nameError = R.string.nameError
    val nameHint = R.string.nameHint
    val nameLabel = R.string.nameLabel
    val optionalBadge = R.string.optionalBadge
    val peltaTraTitle = R.string.peltaTraTitle
    val personal_information_agreement = R.string.personal_information_agreement
    val requiredBadge = R.string.requiredBadge
    val resetEmailSentDescription = R.string.resetEmailSentDescription
    val resetEmailSentTitle = R.string.resetEmailSentTitle
    val sendButton = R.string.findPasswordSendButton
    val sentNotice = R.string.findPasswordSentNotice
    val sentTitle = R.string.findPasswordSentTitle
    val signedInButtonTitle = R.string.signedInButtonTitle
    val signedOutButtonTitle = R.string.signedOutButtonTitle
    val signInByEmailTitle = R.string.signInByEmailTitle
    val signUpTitle = R.string.signUpTitle
}
