/*
 * Shows the find-password screen: an email field with a bottom send button, switching to a sent
 * title, a read-only field and a notice once isSent is true. Two saveable states are kept
 * together: the email text and whether it is valid. Each edit goes through handleEmailChanged,
 * which updates both of them. The button is enabled only while the validity state is true, and a
 * tap passes the current text to onClickSendEmail.
 */
package findpassword.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import app.ui.edgetoedge.topLapOfTheNotch
import app.auth.inputs.EmailInputFieldView
import app.booking.util.isValidEmail
import app.typography.AppTheme
import app.ui.components.BottomButtonLayout as bottomButtonLayout
import auth.AuthStringResources

@Composable
fun findPasswordContentsView(
    modifier: Modifier = Modifier,
    isSent : Boolean,
    initEmail : String,
    onClickSendEmail : (email : String) -> Unit,
)
{
    // Keying on initEmail means that a new initial email from the caller discards the typed text
    // and starts over from that value.
    val emailState = rememberSaveable(initEmail) { createEmailState(initEmail) }
    // Keying on the current email rebuilds the validity state whenever the text changes,
    // recomputing it from emailState. This keeps it in step even after the text state is restored.
    val emailValidState = rememberSaveable(getEmail(emailState)) { createEmailValidState(emailState) }

    Box(
        modifier = modifier.fillMaxSize().topLapOfTheNotch()
    )
    {
        Column(Modifier.align(Alignment.TopCenter), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start)
        {
            Text(text = stringResource(if(isSent) AuthStringResources.sentTitle else AuthStringResources.inputTitle), modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), color = AppTheme.colors.subTitle(), style = AppTheme.typography.phoneLabel())

            // isReadOnly stops further edits once the email has been sent.
            EmailInputFieldView(value = getEmail(emailState), isValid = isEmailValid(emailValidState), isReadOnly = isSent, onChangeValue = { changedValue -> handleEmailChanged(emailState, emailValidState, changedValue)})

            if(isSent)
            {
                Text(modifier = Modifier.padding(horizontal = 16.dp), text = stringResource(AuthStringResources.sentNotice), color = AppTheme.colors.textDark(), style = AppTheme.typography.retry())
            }
        }

        val isEnabled = isEmailValid(emailValidState)

        // The lambda reads emailState when the button is tapped, so the latest typed text is sent
        // rather than the value from when the screen was composed.
        bottomButtonLayout(modifier = Modifier.align(Alignment.BottomCenter), text = stringResource(AuthStringResources.sendButton), enabled = isEnabled, onClickButton = {
            sendEmailClick(onClickSendEmail, emailState)
        })
    }
}

private fun createEmailState(initEmail: String) : MutableState<String>
{
    return mutableStateOf(initEmail)
}

private fun createEmailValidState(emailState: MutableState<String>) : MutableState<Boolean>
{
    return mutableStateOf(getEmail(emailState).isValidEmail())
}

private fun getEmail(emailState: MutableState<String>) : String
{
    return emailState.value
}

private fun setEmail(emailState: MutableState<String>, value : String)
{
    emailState.value = value
}

private fun isEmailValid(emailValidState: MutableState<Boolean>) : Boolean
{
    return emailValidState.value
}

private fun setEmailValid(emailValidState: MutableState<Boolean>, value : Boolean)
{
    emailValidState.value = value
}

private fun sendEmailClick(onClickSendEmail : (email : String) -> Unit, emailState: MutableState<String>)
{
    onClickSendEmail(getEmail(emailState))
}

/**
 * Both states are derived from changedValue in a single call, so the text and its validity never
 * describe different inputs.
 */
private fun handleEmailChanged(emailState: MutableState<String>, emailValidState: MutableState<Boolean>, changedValue: String)
{
    setEmail(emailState, changedValue)
    setEmailValid(emailValidState, changedValue.isValidEmail())
}
