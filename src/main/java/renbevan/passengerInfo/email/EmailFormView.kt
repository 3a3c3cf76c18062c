/*
 * Renders a labeled email input and reports its state to the caller. The text is kept in saveable
 * state, and its validity and error message are derived from it and requiredParams. A
 * LaunchedEffect sends an InputData to onValueChange on first composition and again whenever any
 * of these values change.
 */
package renbevan.passengerInfo.email

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.booking.util.clean
import app.booking.util.isValidEmail
import app.booking.util.maxLength
import strings.BookingStringRes
import app.searchbar.InputBoxView
import app.typography.AppTheme
import ticket.preview.InputData

@Composable
fun EmailFormView(
    modifier: Modifier = Modifier,
    initEmail: String,
    requiredParams: List<String>,
    onValueChange: (InputData) -> Unit
) {
    // region 변수
    val context = LocalContext.current

    // The input box and the reported InputData share this requester, so the caller can move focus
    // to this field while it is invalid.
    val focusRequester = remember { FocusRequester() }

    // Keyed by initEmail, so a new initial value replaces whatever the user typed; otherwise the
    // text survives recreation.
    var email by rememberSaveable(initEmail) { mutableStateOf(initEmail) }
    // region 초기 값 체크
    val isEmailValid by remember(email, requiredParams) { mutableStateOf(if (email.isNotEmpty()) isValidEmail(email) else !requiredParams.contains("email")) }

    // For example, empty text with "email" required gives the requiredInput message filled with
    // the email label, non-empty text that fails isValidEmail gives emailInvalid, and any valid
    // state gives null.
    val errorMessage by remember(email, isEmailValid) {
        mutableStateOf(
            when {
                isEmailValid -> null
                email.isNotEmpty() && !isValidEmail(email) -> context.getString(BookingStringRes.emailInvalid)
                else -> context.getString(
                    BookingStringRes.requiredInput, context.getString(BookingStringRes.emailLabel)
                )
            }
        )
    }
    // endregion

    LaunchedEffect(email, isEmailValid, errorMessage) {
        // The focusRequester is sent only while the field is invalid, so a null tells the caller
        // there is nothing to focus.
        onValueChange(
            InputData(
                isEmailValid,
                email,
                errorMessage,
                focusRequester.takeIf { !isEmailValid }
            ))
    }
    // endregion

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(BookingStringRes.emailLabel),
            color = AppTheme.colors.text,
            style = AppTheme.typography.body
        )
        // Each edit is stored after clean and maxLength(100), so validation and the reported value
        // use the processed text rather than the raw input.
        InputBoxView(
            initValue = email,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            focusRequester = focusRequester,
            onChangeValue = {
                email = it.clean().maxLength(100)
            }
        )
    }
}
