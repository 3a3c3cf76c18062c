/*
 * Shows a labelled name field, keeps its text in saveable state and reports it to the caller on
 * every change. Edits from InputBoxView pass through onNameChanged, which cleans and caps the text
 * before storing it in nameText. The resulting recomposition recomputes validity and the error
 * message, and the LaunchedEffect then sends an InputData to onValueChange.
 */
package passenger.nameform

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.searchbar.InputBoxView
import ticket.preview.InputData
import strings.BookingStringRes
import app.typography.AppTheme
import app.booking.util.AnnotatedStrings

@Composable
fun NameFormView(
    modifier: Modifier = Modifier,
    initName: String,
    requiredParams: List<String>,
    onValueChange: (InputData) -> Unit
) {
    val context = LocalContext.current

    val focusRequester = remember {
        FocusRequester()
    }
    // Keyed on initName, so a new initName from the caller replaces any typed text, while the
    // saved value survives configuration changes.
    val nameText = rememberSaveable(initName) { mutableStateOf(initName) }
    val name = nameText.value

    // The name only counts as valid when it is filled in or not required at all
    val isValidState = remember(name,requiredParams) { mutableStateOf(name.isNotEmpty() || !requiredParams.contains("name")) }
    // The message is null while valid; otherwise it is the required-input format filled with the
    // name label, read through the Context.
    val validityMessage = remember(name,isValidState.value) {
        mutableStateOf(
            if (isValidState.value)
                null
            else
                context.getString(
                    BookingStringRes.inputRequiredFormat,
                    context.getString(BookingStringRes.nameLabel)
                )
        )
    }
    // Also runs on first composition, so the caller gets an initial InputData before any typing.
    // The focus requester is handed over only when invalid, letting the caller move focus to this
    // field.
    LaunchedEffect(name,isValidState.value,validityMessage.value){
        onValueChange(
            InputData(
                isValid = isValidState.value,
                value = nameText.value,
                errorMessage = validityMessage.value,
                focusRequester = if(isValidState.value)null else focusRequester
            )
        )
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(BookingStringRes.nameLabel),
            color = AppTheme.colors.label,
            style = AppTheme.typography.label
        )
        InputBoxView(
            initValue = nameText.value,
            label = stringResource(BookingStringRes.nameHint),
            focusRequester = focusRequester,
            onChangeValue = { changedValue -> onNameChanged(nameText, changedValue) }
        )
    }
}

/**
 * Sanitizing happens before the 100 limit, so the cap counts the sanitized text rather than the
 * raw input.
 */
private fun onNameChanged(nameText: MutableState<String>, newText: String) {
    nameText.value = AnnotatedStrings.limit(AnnotatedStrings.sanitize(newText), 100)
}
