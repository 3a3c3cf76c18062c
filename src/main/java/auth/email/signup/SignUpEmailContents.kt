/*
 * Renders an email sign-up form with an email-and-code field, a password field, a name field,
 * member-terms checkboxes and a sign-up button. All values the user enters are kept in retained
 * Compose state owned by the single composable. Child views report text and validity through
 * callbacks, which write into those states through small private getters and setters. Two derived
 * states are rebuilt from them: one checks the trimmed name, and the other ANDs four validity
 * flags. The button is clickable only when that combined flag and the parent's isAuthEnabled are
 * both true.
 */
package auth.email.signup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.booking.util.isValidName
import app.ui.edgetoedge.focusChange
import app.ui.edgetoedge.hideKeyboard
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import app.typography.AppTheme
import auth.R
import app.auth.inputs.NameInputFieldView
import app.auth.inputs.PasswordInputFieldView as PasswordInputField
import app.auth.inputs.buildMemberTermsCheckboxes

/**
 * Apart from its callbacks, it shares nothing with the parent. The parent supplies enable flags
 * and the timer millis for the email field, and typed values stay in the local states until a
 * callback reads them.
 */
@Composable
fun SignUpEmailContentsView(
    modifier: Modifier = Modifier,
    isEmailEnabled: Boolean,
    isCodeInputEnabled: Boolean,
    isEmailInputEnabled: Boolean,
    millis: Long,
    isAuthEnabled: Boolean,
    onClickAgreeTerms: () -> Unit,
    onClickAgreeAdult: () -> Unit,
    onClickAgreePrivacy: () -> Unit,
    enterDifferentEmail: (isEditing: Boolean) -> Unit,
    onSendAuthToEmail: (String) -> Unit,
    onCheckAuthCode: (String, String) -> Unit,
    onClickSignUp: (String, String, String, Boolean) -> Unit,
) {
    // Holds the email text, which is read when sending the code, checking the code and signing up.
    val emailTextState = retain { createEmailTextState() }
    // Despite its name, it holds the password reported by the password field and is sent as the
    // second sign-up argument.
    val emailState = retain { createEmailState() }
    // Holds the name field text, which is also the retain key of the name-validity state below.
    val authCodeState = retain { createAuthCodeState() }
    // Set from the email field's rule check, and the first of the four flags ANDed for the button.
    val agreeState = retain { createAgreeState() }
    // Set by the password field's validity callback.
    val termsState = retain { createTermsState() }
    // Keyed on the current name text, so a new Boolean state is built whenever the text changes.
    // For example, "  Ann " is trimmed to "Ann" before isValidName runs.
    val trimmedAuthCodeState = retain(getFieldText(authCodeState)) { createTrimmedEmailState(authCodeState) }
    // Set from the terms checkbox result, not from any adult answer.
    val adultState = retain { createAdultState() }
    // Set from the privacy checkbox result; it is not an input of combinedValidity and only
    // travels to onClickSignUp.
    val privacyState = retain { createPrivacyState() }
    // Keyed on the four current flags, so any change rebuilds the AND. For example, a valid email,
    // password and name with terms still false yields false, and the button stays disabled.
    val combinedValidity = retain(
        isAdultAgreed(agreeState), isAdultChecked(termsState), isPrivacyChecked(trimmedAuthCodeState), isTermsChecked(adultState)
    ) {
        combineValidity(agreeState, termsState, trimmedAuthCodeState, adultState)
    }

    // These requesters are remembered rather than retained, and they link the password and name
    // fields for keyboard navigation.
    val emailFocus = remember { FocusRequester() }
    val authCodeFocus = remember { FocusRequester() }
    val submitFocus = remember { FocusRequester() }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .hideKeyboard(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The email view takes the parent's flags directly. Email text and rule validity flow back
        // into local state, and the send and check actions read the stored email instead of
        // receiving it from the view.
        EmailAuthInputFieldView(
            isEmailEnabledFromParent = isEmailInputEnabled,
            isAuthEnabledFromParent = isCodeInputEnabled,
            timeOutMillis = millis,
            isAuthHiddenFromParent = !isEmailEnabled,
            isEmailVerifiedFromParent = isAuthEnabled,
            enterDifferentEmail = enterDifferentEmail,
            onEmailValue = { emailChanged ->
                updateEmailText(emailTextState, emailChanged)
            },
            onEmailRuleIsValid = { verified ->
                updateFlagState(agreeState, verified)
            },
            onSendAuthToEmail = {
                invokeEmailCallback(onSendAuthToEmail, emailTextState)
            },
            onClickCheckAuthCode = { authCode ->
                invokeAuthCodeCallback(onCheckAuthCode, emailTextState, authCode)
            }
        )

        // Only the first password value is stored; the second value the lambda receives is
        // discarded.
        PasswordInputField(
            onChangeValid = { filled ->
                updateAdultChecked(termsState, filled)
            },
            onPasswordValue = { pw, _ ->
                updateAuthCodeField(emailState, pw)
            },
            focusPassword = emailFocus,
            focusPasswordConFirm = authCodeFocus,
            focusNext = submitFocus
        )

        // This is a controlled field: its value comes from authCodeState and each edit writes
        // back, which changes the key of trimmedAuthCodeState. Pressing Next requests emailFocus,
        // the requester the password field received as focusPassword.
        NameInputFieldView(
            modifier = Modifier.focusChange(
                focus = submitFocus,
                next = emailFocus
            ),
            value = getFieldText(authCodeState),
            onChangeValue = { updateChangedText(authCodeState, it) },
            isValid = isPrivacyChecked(trimmedAuthCodeState),
            keyboardActions = KeyboardActions(
                onNext = { emailFocus.requestFocus() }
            )
        )

        Divider(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
            color = AppTheme.palette.gray.light
        )

        // The builder reports terms and privacy together, so each report overwrites both flags.
        buildMemberTermsCheckboxes(
            onClickAgreeTerms = onClickAgreeTerms,
            onClickAgreeAdult = onClickAgreeAdult,
            onClickAgreePrivacy = onClickAgreePrivacy,
            isValidMemberTerm = { terms, privacy ->
                updateTermsAndPrivacy(
                    adultState, privacyState,
                    terms, privacy
                )
            }
        )

        // The same two conditions pick the background color, the text color and clickability, so
        // the button looks disabled exactly when it cannot be clicked.
        Text(
            text = stringResource(R.string.sign_up),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp)
                .background(
                    color = if (!isSubmitEnabled(combinedValidity) || !isAuthEnabled) {
                        AppTheme.colors.disabled
                    } else {
                        AppTheme.colors.primary
                    },
                    RoundedCornerShape(size = 12.dp)
                )
                // Clickable only once every input is valid and auth is enabled
                .then(
                    if (isSubmitEnabled(combinedValidity) && isAuthEnabled) {
                        // The click reads the state values at click time, not the values captured
                        // at composition.
                        Modifier.roundedClickable(
                            radius = 12.dp,
                            color = AppTheme.colors.primary,
                            onClick = {
                                invokeSignUp(
                                    onClickSignUp,
                                    emailTextState, emailState,
                                    authCodeState, privacyState
                                )
                            }
                        )
                    } else {
                        Modifier
                    }
                )
                .padding(vertical = 16.dp),
            color = if (!isSubmitEnabled(combinedValidity) || !isAuthEnabled) {
                AppTheme.colors.onDisabled
            } else {
                AppTheme.colors.onPrimary
            },
            textAlign = TextAlign.Center,
            style = AppTheme.typography.button
        )
    }
}

/**
 * Each factory returns a new state object, and retain keeps one instance across recompositions.
 */
private fun createTermsState() = mutableStateOf(false)
private fun createAdultState() = mutableStateOf(false)
private fun createPrivacyState() = mutableStateOf(false)
private fun createAgreeState() = mutableStateOf(false)
private fun createEmailState() = mutableStateOf("")
private fun createEmailTextState() = mutableStateOf("")
private fun createAuthCodeState() = mutableStateOf("")
/**
 * Evaluates the name check once, at creation, and does not follow later edits; the caller
 * therefore keys retain on the name text.
 */
private fun createTrimmedEmailState(authCodeState: MutableState<String>): MutableState<Boolean> =
    mutableStateOf(getFieldText(authCodeState).trim().isValidName())
private fun setFlagState(flagState: MutableState<Boolean>, flag: Boolean) { flagState.value = flag }
private fun isAdultChecked(adultState: MutableState<Boolean>): Boolean = adultState.value
private fun setAdultChecked(adultState: MutableState<Boolean>, isAdult: Boolean) { adultState.value = isAdult }
private fun getEmailText(authCodeState: MutableState<String>): String = authCodeState.value
/**
 * Takes any MutableState and casts its value to Boolean; here it only receives the Boolean
 * name-validity state.
 */
private fun isPrivacyChecked(privacyState: MutableState<*>): Boolean = privacyState.value as Boolean
private fun isTermsChecked(termsState: MutableState<Boolean>): Boolean = termsState.value
private fun isAdultAgreed(agreeState: MutableState<Boolean>): Boolean = agreeState.value
private fun setTermsChecked(termsState: MutableState<Boolean>, isTerms: Boolean) { termsState.value = isTerms }
private fun setPrivacyChecked(privacyState: MutableState<Boolean>, isPrivacy: Boolean) { privacyState.value = isPrivacy }
private fun setEmailText(emailState: MutableState<String>, text: String) { emailState.value = text }
/**
 * Computes the AND once into a new state, so later flag changes reach it only through the retain
 * keys at the call site. The caller passes the name-validity state as privacyState and the terms
 * flag as adultState.
 */
private fun combineValidity(
    agreeState: MutableState<Boolean>, termsState: MutableState<Boolean>,
    privacyState: MutableState<*>, adultState: MutableState<Boolean>
): MutableState<Boolean> =
    mutableStateOf(
        isAdultAgreed(agreeState) && isAdultChecked(termsState)
                && isPrivacyChecked(privacyState) && isTermsChecked(adultState)
    )
/**
 * Called three times per recomposition: for the background color, clickability and the text color.
 */
private fun isSubmitEnabled(combinedValidity: MutableState<Boolean>): Boolean = combinedValidity.value
private fun updateEmailText(emailTextState: MutableState<String>, emailChanged: String) {
    setEmailText(emailTextState, emailChanged)
}
private fun updateFlagState(flagState: MutableState<Boolean>, flag: Boolean) {
    setFlagState(flagState, flag)
}

/**
 * Sends the stored email text rather than a value taken from the email view.
 */
private fun invokeEmailCallback(
    callback: (String) -> Unit,
    emailTextState: MutableState<String>
) {
    callback(getEmailText(emailTextState))
}
private fun invokeAuthCodeCallback(
    callback: (String, String) -> Unit,
    emailTextState: MutableState<String>,
    authCode: String
) {
    // The code comes first and the stored email second.
    callback(authCode, getEmailText(emailTextState))
}
private fun updateAdultChecked(adultState: MutableState<Boolean>, isAdult: Boolean) { setAdultChecked(adultState, isAdult) }
/**
 * Writes the password into emailState through a plain assignment.
 */
private fun updateAuthCodeField(emailState: MutableState<String>, authCodeTextField: String) {
    setAuthCodeText(emailState, authCodeTextField)
}
private fun getAuthCodeText(emailState: MutableState<String>): String = emailState.value
private fun setAuthCodeText(emailState: MutableState<String>, text: String) { emailState.value = text }
private fun getFieldText(authCodeState: MutableState<String>): String = authCodeState.value
/**
 * After this write, the next recomposition sees a new key and rebuilds trimmedAuthCodeState.
 */
private fun updateChangedText(authCodeState: MutableState<String>, changed: String) {
    setChangedText(authCodeState, changed)
}
private fun setChangedText(authCodeState: MutableState<String>, text: String) { authCodeState.value = text }
/**
 * The terms flag goes to adultState, which feeds combinedValidity, and the privacy flag goes to
 * privacyState, which is sent only at sign-up.
 */
private fun updateTermsAndPrivacy(
    adultState: MutableState<Boolean>, privacyState: MutableState<Boolean>,
    terms: Boolean, privacy: Boolean
) {
    setTermsChecked(adultState, terms)
    setPrivacyChecked(privacyState, privacy)
}

/**
 * The caller passes privacyState as agreeState, so the Boolean sent is the privacy checkbox
 * result.
 */
private fun invokeSignUp(
    callback: (String, String, String, Boolean) -> Unit,
    emailTextState: MutableState<String>,
    emailState: MutableState<String>,
    authCodeState: MutableState<String>,
    agreeState: MutableState<Boolean>
) {
    // Argument order is email text, password, name text, then privacy flag.
    callback(
        getEmailText(emailTextState),
        getAuthCodeText(emailState),
        getFieldText(authCodeState),
        isAgreeChecked(agreeState)
    )
}
private fun isAgreeChecked(agreeState: MutableState<Boolean>): Boolean = agreeState.value
