/*
 * Collects a passenger's name, birth data, mobile number and email through four form composables
 * and merges them into one InputsData for the caller. Each form reports an InputData through its
 * callback, which is stored in that form's own state slot. Overall validity, the first error
 * message and a focus requester are derived from the four slots. A LaunchedEffect passes the
 * merged result to onChangeUserInputs whenever any slot or derived value changes.
 */
package passengerinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import passenger.birth.BirthFormView
import renbevan.passengerInfo.email.EmailFormView
import ticket.preview.InputData
import ticket.preview.InputsData
import passenger.nameform.NameFormView
import ui.passengerinfo.modal.MobileFormView
import strings.BookingStringRes
import app.typography.AppTheme

@Composable
fun TrainPassengerInfoView(
    modifier: Modifier = Modifier,
    initName: String,
    initPhoneNumber: String,
    initEmail: String,
    requiredParams: List<String>,
    onChangeUserInputs: (InputsData) -> Unit,
) {
    // Each slot holds the latest value from one form and is null until that form calls back. Plain
    // remember: InputData holds a FocusRequester, which a saved state cannot take, and every form
    // reports again when it is composed.
    val nameData = remember { mutableStateOf<InputData?>(null) }
    val validationData = remember { mutableStateOf<InputData?>(null) }
    val phoneData = remember { mutableStateOf<InputData?>(null) }
    val emailData = remember { mutableStateOf<InputData?>(null) }

    // Valid only when all four forms have reported and each reports isValid true. A form that has
    // not reported yet leaves its slot null, which makes the result false: three valid forms with
    // email still null gives false.
    val isAllInputValid = remember(nameData.value, validationData.value, phoneData.value, emailData.value) {
        mutableStateOf(
            nameData.value?.isValid == true &&
                validationData.value?.isValid == true &&
                phoneData.value?.isValid == true &&
                emailData.value?.isValid == true,
        )
    }

    // Takes the first non-null message in the order name, birth, phone, email. If the name form
    // has no message but the phone form has one, the phone message is used. It is null when no
    // form has a message.
    val errorMessage = remember(nameData.value, validationData.value, phoneData.value, emailData.value) {
        mutableStateOf(
            nameData.value?.errorMessage
                ?: validationData.value?.errorMessage
                ?: phoneData.value?.errorMessage
                ?: emailData.value?.errorMessage,
        )
    }

    // Holds a FocusRequester, taking the first non-null one in the same form order. It is chosen
    // separately from errorMessage, so the two can come from different forms.
    val errorResId = remember(nameData.value, validationData.value, phoneData.value, emailData.value) {
        mutableStateOf(
            nameData.value?.focusRequester
                ?: validationData.value?.focusRequester
                ?: phoneData.value?.focusRequester
                ?: emailData.value?.focusRequester,
        )
    }

    // Reports the combined inputs whenever any of them changes.
    LaunchedEffect(
        isAllInputValid.value,
        nameData.value,
        validationData.value,
        phoneData.value,
        emailData.value,
        errorMessage.value,
        errorResId.value,
    ) {
        // Because every slot and derived value is a key, the effect restarts and reports again on
        // each new InputData. A form that has not reported leaves its field null, and the birth
        // field is filled from validationData.
        onChangeUserInputs(
            InputsData(
                isValid = isAllInputValid.value,
                name = nameData.value?.value,
                birth = validationData.value?.value,
                phoneNumber = phoneData.value?.value,
                email = emailData.value?.value,
                errorMessage = errorMessage.value,
                focusRequester = errorResId.value,
            ),
        )
    }

    // The header and the four forms are stacked 24dp apart, with 16dp side padding and 20dp top
    // and bottom padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
                vertical = 20.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(BookingStringRes.passengerInfoTitle),
                style = AppTheme.typography.title,
                color = AppTheme.colors.textPrimary,
            )

            Text(
                text = stringResource(BookingStringRes.passengerInfoSubtitle),
                style = AppTheme.typography.body,
                color = AppTheme.colors.textSecondary,
            )
        }

        // Each callback only stores the new value. Recomposition then recomputes the derived
        // values, and the effect sends the report.
        NameFormView(
            initName = initName,
            requiredParams = requiredParams,
        ) { newInputData ->
            nameData.value = newInputData
        }

        // Unlike the other three forms, this one gets no initial value, so its slot fills only
        // from its own callback.
        BirthFormView(
            requiredParams = requiredParams,
        ) { newInputData ->
            validationData.value = newInputData
        }

        MobileFormView(
            initPhoneNumber = initPhoneNumber,
            requiredParams = requiredParams,
        ) { newInputData ->
            phoneData.value = newInputData
        }

        EmailFormView(
            initEmail = initEmail,
            requiredParams = requiredParams,
        ) { newInputData ->
            emailData.value = newInputData
        }
    }
}
