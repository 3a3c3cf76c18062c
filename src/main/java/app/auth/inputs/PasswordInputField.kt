package app.auth.inputs

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

/**
 * [PasswordInputFieldView] under the names the reset-password form gives its parts: [label] over
 * the field, [passwordPlaceholder] and [confirmLabel] as the two hints, focus moving from
 * [passwordFocus] to [confirmFocus] and on to [emailFocus]. [onAgreeChanged] gets whether the
 * password is acceptable, [onPasswordChanged] the password and its confirmation.
 */
@Composable
fun PasswordInputField(
    modifier: Modifier = Modifier,
    label: String,
    passwordFocus: FocusRequester,
    confirmFocus: FocusRequester,
    emailFocus: FocusRequester,
    passwordPlaceholder: String,
    confirmLabel: String,
    onDone: (() -> Unit)? = null,
    onAgreeChanged: (Boolean) -> Unit,
    onPasswordChanged: (String, String) -> Unit,
) {
    PasswordInputFieldView(
        modifier = modifier,
        title = label,
        focusPassword = passwordFocus,
        focusPasswordConFirm = confirmFocus,
        focusNext = emailFocus,
        passwordHint = passwordPlaceholder,
        confirmHint = confirmLabel,
        onDone = onDone,
        onChangeValid = onAgreeChanged,
        onPasswordValue = onPasswordChanged,
    )
}
