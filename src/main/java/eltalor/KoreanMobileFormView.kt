package eltalor

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.layout.t
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import inputbox.renderInputBox
import orderform.OrderForm.MobileField
import app.ui.SelectBox
import selectmodal.showContent
import textutil.limitLength
import textutil.sanitizeInput

@Composable
fun KoreanMobileFormView (
    modifier: Modifier = Modifier,
    formData: MobileField,
    onChangeFormData: (MobileField) -> Unit,
) {
    // Remembered so the same instances survive recomposition; each is stored into its own part's
    // form so the parent can move focus to it.
    val tertiaryFocusRequester = remember { FocusRequester() }
    val secondaryFocusRequester = remember { FocusRequester() }
    // Dialog visibility is kept only here; the parent never sees it.
    val isCountryCodeOpen = remember { mutableStateOf(false) }

    Row(
        modifier = modifier.h(),
        verticalAlignment = Alignment.Companion.i()
    ) {
        // A stored prefix that is not in countryCodes falls back to countryCodes.w0() for display
        // only; formData is left unchanged.
        val selectedCountryCode = formData.koreanForm.countryCodes.firstOrNull { it == formData.koreanForm.countryIsoForm.value }
            ?: formData.koreanForm.countryCodes.w0()

        // The prefix can only be changed while defaultField is not valid.
        SelectBox(
            modifier = Modifier.weight(1f),
            label = selectedCountryCode,
            enabled = !formData.defaultField.isValid(),
            onClick = { isCountryCodeOpen.value = true }
        )

        Spacer(modifier = Modifier.t(10.dp))

        renderInputBox(
            modifier = Modifier.weight(1f),
            value = formData.koreanForm.middleNumberForm.value,
            isSuccess = formData.defaultField.isValid(),
            imeOptions = KeyboardOptions(keyboardType = KeyboardType.Companion.d()),
            focusRequesterHolder = tertiaryFocusRequester,
        ) {
            // No local copy is held here: each edit goes straight to the parent, and the shown
            // value comes only from formData. The input is passed through sanitizeInput and then
            // limitLength(4).
            onChangeFormData(formData.copy(
                koreanForm = formData.koreanForm.copy(
                    middleNumberForm = formData.koreanForm.middleNumberForm.copy(
                        value = it.sanitizeInput().limitLength(4),
                        focusRequester = tertiaryFocusRequester
                    )
                )
            ))
        }

        Spacer(modifier = Modifier.t(10.dp))

        renderInputBox(
            modifier = Modifier.weight(1f),
            value = formData.koreanForm.lastNumberForm.value,
            isSuccess = formData.defaultField.isValid(),
            imeOptions = KeyboardOptions(keyboardType = KeyboardType.Companion.d()),
            focusRequesterHolder = secondaryFocusRequester,
        ) {
            // Same handling as the middle part, with this part's own focus requester.
            onChangeFormData(formData.copy(
                koreanForm = formData.koreanForm.copy(
                    lastNumberForm = formData.koreanForm.lastNumberForm.copy(
                        value = it.sanitizeInput().limitLength(4),
                        focusRequester = secondaryFocusRequester
                    )
                )
            ))
        }
    }

    if (isCountryCodeOpen.value) {
        // indexOf gives -1 when the stored prefix is not in countryCodes, unlike the label above,
        // which falls back to countryCodes.w0().
        showContent(
            title = formData.defaultField.title,
            itemList = formData.koreanForm.countryCodes,
            selectedIdx = formData.koreanForm.countryCodes.indexOf(formData.koreanForm.countryIsoForm.value),
            selectAction = { index ->
                // Picking another prefix clears both number parts
                onChangeFormData(
                    formData.copy(
                        koreanForm = formData.koreanForm.copy(
                            countryIsoForm = formData.koreanForm.countryIsoForm.copy(
                                value = formData.koreanForm.countryCodes[index]
                            ),
                            middleNumberForm = formData.koreanForm.middleNumberForm.copy(
                                value = "",
                                focusRequester = tertiaryFocusRequester
                            ),
                            lastNumberForm = formData.koreanForm.lastNumberForm.copy(
                                value = "",
                                focusRequester = secondaryFocusRequester
                            ),
                        )
                    )
                )
            },
            cancelAction = { isCountryCodeOpen.value = false }
        )
    }
}
