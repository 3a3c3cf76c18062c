/*
 * Builds a sign-in screen from an email field, a password field with a find-password link, and
 * sign-in and sign-up buttons. The typed email and password sit in saveable string states. Two
 * boolean states, email validity and form validity, are rebuilt through rememberSaveable keys
 * whenever the values they depend on change, forming a chain from email to email validity to form
 * validity. The form counts as valid only when the trimmed email passes isValidEmail and the
 * password is not empty. The sign-in button, the enter key and the keyboard Done action all run
 * one shared action that either reports the credentials or moves focus.
 */
package signin3

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.button.ActionButton
import auth.R
import button.BoxButtonView
import button.ButtonSize
import app.auth.inputs.EmailInputFieldView
import modifiers.linkFocus
import modifiers.onEnterKey
import app.ui.edgetoedge.rippleClickable
import modifiers.screenContainer
import app.searchbar.InputPasswordView
import app.typography.AppTheme
import app.booking.util.isValidEmail
import kotlin.text.trim

/**
 * Keeps the input state itself and reports sign-in only through onClickSignIn, with the current
 * email and password strings; the other two callbacks go straight to the find-password link and
 * the sign-up button.
 */
@Composable
fun SignInContentsView(
    modifier: Modifier = Modifier,
    onClickFindPassword: () -> Unit,
    onClickSignUp: () -> Unit,
    onClickSignIn: (email: String, password: String) -> Unit
) {
    val context = LocalContext.current

    // Both values survive recreation through rememberSaveable and start empty, so a fresh screen
    // begins with the sign-in button disabled.
    val email = rememberSaveable { newEmailState() }
    val password = rememberSaveable { newPasswordState() }

    // Keyed on the email text, so every keystroke discards the old flag and computes a new one
    // from the current email; nothing else writes this flag.
    val isEmailValidState = rememberSaveable(email.getEmail()) { newTrimmedEmailState(email) }
    // Keyed on the email flag and the password text, so it is rebuilt after either changes. It
    // must come after isEmailValidState because it reads that state. For example, a valid email
    // with password "" gives false, and typing one password character makes it true.
    val isFormValidState = rememberSaveable(isEmailValid(isEmailValidState), getPassword(password)) {
        newFormValidState(isEmailValidState, password)
    }

    // Plain remember is used because focus requesters are not saved; linkFocus on each field pairs
    // the two requesters with each other.
    val emailFocus = remember { FocusRequester() }
    val passwordFocus = remember { FocusRequester() }

    // Signs in when the form is valid, otherwise moves focus to the field that still needs input
    val signInAction = remember(getIsFormValid(isFormValidState), email.getEmail(), getPassword(password)) {
        {
            onSignInClick(
                onClickSignIn = onClickSignIn,
                emailFocus = emailFocus,
                passwordFocus = passwordFocus,
                isFormValidState = isFormValidState,
                email = email,
                password = password
            )
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .screenContainer()
            .verticalScroll(rememberScrollState())
    ) {
        // Edits go straight into the email state, which changes the rememberSaveable keys above
        // and recomputes both validity flags on the next composition.
        EmailInputFieldView(
            modifier = Modifier.linkFocus(emailFocus, passwordFocus),
            value = email.getEmail(),
            true,
            onChangeValue = { newValue ->
                onEmailChanged(
                    email = email,
                    changedValue = newValue
                )
            }
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            Text(
                text = stringResource(R.string.password),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.label
            )
            Spacer(Modifier.height(10.dp))
            // The enter key and the IME Done action both call the same signInAction, so pressing
            // either while the form is invalid moves focus instead of signing in.
            InputPasswordView(
                modifier = Modifier
                    .fillMaxWidth()
                    .linkFocus(passwordFocus, emailFocus)
                    .onEnterKey(onEnter = signInAction),
                stringResource(R.string.password_hint),
                keyboardActions = KeyboardActions(
                    onDone = {
                        onKeyboardAction(
                            action = signInAction
                        )
                    }
                ),
                onChangeValue = { newValue ->
                    onPasswordChanged(
                        password = password,
                        value = newValue
                    )
                }
            )
            Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weighted spacer takes the free width and pushes the find-password link to
                // the end of the row.
                Spacer(Modifier.weight(1f))
                Text(
                    modifier = Modifier
                        .rippleClickable(10.dp, onClick = onClickFindPassword)
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    text = stringResource(R.string.find_password),
                    style = AppTheme.typography.caption,
                    color = AppTheme.colors.textSecondary
                )
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 30.dp)
        ) {
            // Enabled only while the form flag is true; the same action also runs from the
            // keyboard, where this enabled flag does not apply, so onSignInClick checks validity
            // itself.
            ActionButton(
                modifier = modifier.fillMaxWidth(),
                enabled = getIsFormValid(isFormValidState),
                outlined = true,
                text = stringResource(R.string.sign_in),
                size = ButtonSize.Medium,
                onClick = signInAction
            )
            Spacer(Modifier.height(10.dp))
            BoxButtonView(
                modifier = Modifier.fillMaxWidth(),
                buttonSize = ButtonSize.Medium,
                text = stringResource(R.string.sign_up),
                labelColor = AppTheme.colors.buttonText,
                backgroundColor = Color.White,
                borderColor = AppTheme.colors.border,
                onClick = onClickSignUp,
            )
        }
    }
}

/**
 * Starts the password as an empty string, like newEmailState does for the email.
 */
fun newPasswordState(): MutableState<String> {
    return mutableStateOf("")
}

/**
 * Reads the current password; it serves both as a recomposition key and as the value passed out on
 * sign-in.
 */
fun getPassword(password: MutableState<String>) = password.value

fun setEmail(email: MutableState<String>, value: String) {
    email.value = value
}

fun setPassword(password: MutableState<String>, value: String) {
    password.value = value
}

/**
 * This handler and the password handler below only forward to the setters; validation happens when
 * the derived states are rebuilt.
 */
fun onEmailChanged(
    email: MutableState<String>,
    changedValue: String
) {
    setEmail(
        email = email,
        value = changedValue
    )
}

/**
 * Runs the given action unchanged, letting the keyboard Done callback share signInAction with the
 * button.
 */
fun onKeyboardAction(
    action: () -> Unit
) {
    action()
}

fun onPasswordChanged(
    password: MutableState<String>,
    value: String
) {
    setPassword(
        password = password,
        value = value
    )
}

/**
 * Reads every value from the states at call time, so it sees the latest input.
 */
fun onSignInClick(
    onClickSignIn: (String, String) -> Unit,
    emailFocus: FocusRequester,
    passwordFocus: FocusRequester,
    isFormValidState: MutableState<Boolean>,
    email: MutableState<String>,
    password: MutableState<String>
) {
    // When the form flag is true, hands the stored email and password to the caller, and focus is
    // left as it is.
    if (getIsFormValid(isFormValidState)) {
        onClickSignIn(
            email.getEmail(),
            getPassword(password)
        )
    } else {
        // An empty email focuses the email field, and any other case focuses the password field.
        // For example, email "" focuses the email field, while a non-empty email with password ""
        // focuses the password field.
        when {
            email.getEmail().isEmpty() -> emailFocus.requestFocus()
            else -> passwordFocus.requestFocus()
        }
    }
}

fun newEmailState(): MutableState<String> {
    return mutableStateOf("")
}

/**
 * Computes validity once, at creation, from the current email; later edits do not update it, so
 * the caller re-creates it through the email key.
 */
fun newTrimmedEmailState(
    email: MutableState<String>
): MutableState<Boolean> {
    // Leading and trailing whitespace is dropped only for the check, so " name " is checked as
    // "name" while the stored email keeps the spaces.
    val value: Boolean = email.value.trim().isValidEmail()

    return mutableStateOf(value)
}

fun isEmailValid(emailValidState: MutableState<Boolean>): Boolean {
    return emailValidState.value
}

/**
 * Reads the email text; it serves as a remember key and as the value sent on sign-in.
 */
fun MutableState<String>.getEmail(): String {
    return this.value
}

/**
 * Like the email flag, this is a snapshot taken at creation, so both inputs must be current when
 * it is called; the caller's keys see to that.
 */
fun newFormValidState(
    isEmailValidState: MutableState<Boolean>,
    password: MutableState<String>
): MutableState<Boolean> {
    // Both conditions must hold, so a false email flag makes the form invalid whatever the
    // password is.
    val isValid = isEmailValid(isEmailValidState) && getPassword(password).isNotEmpty()

    return mutableStateOf(isValid)
}

/**
 * Read by the sign-in button's enabled flag, by the signInAction key and by onSignInClick.
 */
fun getIsFormValid(isFormValidState: MutableState<Boolean>) = isFormValidState.value
