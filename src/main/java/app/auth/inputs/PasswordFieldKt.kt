/*
 * Renders a password field and a confirmation field, keeping their text in retained Compose state
 * that each field's change callback writes. From that text it derives three flags in turn: whether
 * the password passes isValidPassword, whether the confirmation matches, and both together. Two
 * effects send the combined flag and the pair of strings to the caller. The flags also drive each
 * field's display, a mismatch message and the condition checklist, while focus moves from the
 * password to the confirmation and then to focusNext or onDone.
 */
package app.auth.inputs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.booking.util.hasPasswordCombination
import app.booking.util.hasPasswordLength
import kr.co.belrato.core.common.utils.EmailValidator
import app.focus.focusOrder
import app.resources.R
import app.searchbar.InputPasswordView
import app.typography.AppTheme

private fun createPasswordState() = mutableStateOf("")

private fun createConfirmState() = mutableStateOf("")

private fun getPasswordText(state: androidx.compose.runtime.MutableState<String>): String = state.value

private fun setPasswordText(state: androidx.compose.runtime.MutableState<String>, value: String) {
    state.value = value
}

private fun getText(state: androidx.compose.runtime.MutableState<String>): String = state.value

private fun setText(state: androidx.compose.runtime.MutableState<String>, value: String) {
    state.value = value
}

/**
 * The non-empty check stops an untouched form from counting as matched: with both fields empty the
 * strings are equal, yet the result is false. Password "abc" with confirm "abc" gives true; with
 * "abd" it gives false.
 */
private fun createMatchState(confirmState: androidx.compose.runtime.MutableState<String>, passwordState: androidx.compose.runtime.MutableState<String>) =
    mutableStateOf(getText(confirmState).length > 0 && getPasswordText(passwordState) == getText(confirmState))

private fun isPasswordValid(state: androidx.compose.runtime.MutableState<Boolean>): Boolean = state.value

private fun isConfirmValid(state: androidx.compose.runtime.MutableState<Boolean>): Boolean = state.value

private fun createCombinedValidState(passwordValid: androidx.compose.runtime.MutableState<Boolean>, confirmValid: androidx.compose.runtime.MutableState<Boolean>) =
    mutableStateOf(isPasswordValid(passwordValid) && isConfirmValid(confirmValid))

private fun isValidState(state: androidx.compose.runtime.MutableState<Boolean>): Boolean = state.value

private fun requestFocusForNext(next: FocusRequester) {
    next.requestFocus()
}

private fun onPasswordChanged(passwordState: androidx.compose.runtime.MutableState<String>, changedValue: String) {
    setPasswordText(passwordState, changedValue)
}

private fun invokeOnDone(onDone: () -> Unit) {
    onDone.invoke()
}

private fun onConfirmChanged(confirmState: androidx.compose.runtime.MutableState<String>, changedValue: String) {
    setText(confirmState, changedValue)
}

/**
 * Captures the isValidPassword result once, at creation; it stays current only because the caller
 * keys retain on that same result.
 */
private fun createDerivedTextState(state: MutableState<String>) = mutableStateOf(EmailValidator.isValidPassword(getPasswordText(state)))

private fun getConfirmText(state: MutableState<String>): String = getText(state)

@Composable
fun PasswordInputFieldView(
    modifier: Modifier = Modifier,
    title: String = stringResource(R.string.password_title),
    focusPassword: FocusRequester,
    focusPasswordConFirm: FocusRequester,
    focusNext: FocusRequester,
    passwordHint: String = stringResource(R.string.password_hint),
    confirmHint: String = stringResource(R.string.password_confirm_hint),
    onDone: (() -> Unit)? = null,
    onChangeValid: (Boolean) -> Unit,
    onPasswordValue: (String, String) -> Unit,
) {
    // Both text holders are retained without keys, so they survive recomposition and change only
    // through the field callbacks.
    val passwordState = retain { createPasswordState() }
    val confirmState = retain { createConfirmState() }

    // Keyed on the current validity result, so a new state is built only when a keystroke flips
    // that result, not on every character.
    val passwordValidState = retain(EmailValidator.isValidPassword(getPasswordText(passwordState))) {
        createDerivedTextState(passwordState)
    }
    // Keyed on both strings, so an edit to either field rebuilds the match flag; changing the
    // password after confirming turns it false again.
    val matchState = retain(getText(confirmState), getPasswordText(passwordState)) {
        createMatchState(confirmState, passwordState)
    }

    // Reads the two flags built above, so it must come after them; it is rebuilt only when one of
    // them changes.
    val validState = retain(isPasswordValid(passwordValidState), isConfirmValid(matchState)) {
        createCombinedValidState(passwordValidState, matchState)
    }

    // Runs on first composition and then only when the combined flag flips, so onChangeValid
    // receives transitions rather than every keystroke.
    LaunchedEffect(isValidState(validState)) {
        onChangeValid(isValidState(validState))
    }
    // Sends both strings on first composition and after each edit to either field, password first.
    LaunchedEffect(getPasswordText(passwordState), getConfirmText(confirmState)) {
        onPasswordValue(getPasswordText(passwordState), getConfirmText(confirmState))
    }

    Column(modifier = modifier.fillMaxWidth()) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
            Text(
                text = title,
                style = AppTheme.typography.body,
                color = AppTheme.colors.textPrimary
            )

            Spacer(modifier = Modifier.height(10.dp))

            // Receives the password validity flag computed above, and ImeAction.Next passes focus
            // to the confirmation field.
            InputPasswordView(
                Modifier.fillMaxWidth().focusOrder(focusPassword, focusPasswordConFirm),
                passwordHint,
                isPasswordValid(passwordValidState),
                KeyboardOptions(imeAction = ImeAction.Next),
                KeyboardActions(
                    onNext = { requestFocusForNext(focusPasswordConFirm) }
                ),
            ) { changedValue ->
                onPasswordChanged(passwordState, changedValue)
            }

            Spacer(modifier = Modifier.height(10.dp))

            // With an onDone callback the confirm field finishes input, otherwise it moves focus on.
            val confirmKeyboardOptions = if (onDone != null) {
                KeyboardOptions(imeAction = ImeAction.Done)
            } else {
                KeyboardOptions(imeAction = ImeAction.Next)
            }
            // Must follow the same branch as confirmKeyboardOptions, because only the handler for
            // the chosen IME action is supplied.
            val confirmKeyboardActions = if (onDone != null) {
                KeyboardActions(
                    onDone = { invokeOnDone(onDone) }
                )
            } else {
                KeyboardActions(
                    onNext = { requestFocusForNext(focusNext) }
                )
            }

            // Receives the match flag rather than password validity, so it shows only whether this
            // field agrees with the first one.
            InputPasswordView(
                Modifier.focusOrder(focusPasswordConFirm, focusNext),
                confirmHint,
                isConfirmValid(matchState),
                confirmKeyboardOptions,
                confirmKeyboardActions,
            ) {
                onConfirmChanged(confirmState, it)
            }

            // The emptiness check hides the message until something is typed in the confirmation
            // field, since an empty confirmation is also unmatched.
            if(!isConfirmValid(matchState) && getText(confirmState).isNotEmpty()) {
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = stringResource(R.string.password_mismatch),
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.error
                )
            }
        }

        // Computed from the current password text on each recomposition, separately from the
        // retained validity flag.
        PasswordConditionView(
            hasCombination = hasPasswordCombination(getPasswordText(passwordState)),
            hasLength = hasPasswordLength(getPasswordText(passwordState))
        )
    }
}
