/*
 * Edits a mobile number as three parts: a prefix picked from mobilePhonePrefixArray, then a middle
 * and a suffix typed into numeric boxes. Unlike the foreign view, it keeps no local copy of the
 * form. Every edit is built from formData and sent straight to onChangeFormData, so the boxes show
 * new text only after the caller passes the updated value back. The only local state is the two
 * FocusRequesters and whether the prefix picker is open. Choosing a prefix in the modal writes the
 * prefix and empties the middle and suffix in one update.
 */
package eltalor

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.searchbar.InputBoxView
import app.form2.Field.MobileField
import app.ui.SelectBox
import modals2.ModalBySelectItem
import textutil.limitLength
import textutil.sanitizeInput

@Composable
fun KoreanMobileFormView (
    modifier: Modifier = Modifier,
    formData: MobileField,
    onChangeFormData: (MobileField) -> Unit,
) {
    // tertiaryFocusRequester belongs to the middle box and secondaryFocusRequester to the suffix
    // box; both are remembered so the same instances are stored with every update.
    val tertiaryFocusRequester = remember { FocusRequester() }
    val secondaryFocusRequester = remember { FocusRequester() }
    // Set by the SelectBox click and cleared only by the modal's onDismiss in this code.
    val isCountryCodeOpen = remember { mutableStateOf(false) }

    // mobilePhonePrefixArray must not be empty here: when the stored prefix is missing, first() is
    // called, and it throws NoSuchElementException when there are no items.
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A stored prefix that is not in mobilePhonePrefixArray falls back to mobilePhonePrefixArray.first() for display
        // only; formData is left unchanged.
        val selectedCountryCode = formData.koreanForm.mobilePhonePrefixArray.firstOrNull { it == formData.koreanForm.prefix.value }
            ?: formData.koreanForm.mobilePhonePrefixArray.first()

        // The prefix can only be changed while defaultField is not read-only.
        SelectBox(
            modifier = Modifier.weight(1f),
            text = selectedCountryCode,
            enabled = !formData.defaultField.isReadOnly,
            onClick = { isCountryCodeOpen.value = true }
        )

        Spacer(modifier = Modifier.width(10.dp))

        InputBoxView(
            modifier = Modifier.weight(1f),
            initValue = formData.koreanForm.middle.value,
            readOnly = formData.defaultField.isReadOnly,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            focusRequester = tertiaryFocusRequester,
        ) {
            // Each keystroke is sanitized, passed through limitLength(4) and reported at once
            // together with the middle box's FocusRequester; the rest of formData is copied
            // unchanged.
            onChangeFormData(formData.copy(
                koreanForm = formData.koreanForm.copy(
                    middle = formData.koreanForm.middle.copy(
                        value = it.sanitizeInput().limitLength(4),
                        focusRequester = tertiaryFocusRequester
                    )
                )
            ))
        }

        Spacer(modifier = Modifier.width(10.dp))

        InputBoxView(
            modifier = Modifier.weight(1f),
            initValue = formData.koreanForm.suffix.value,
            readOnly = formData.defaultField.isReadOnly,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            focusRequester = secondaryFocusRequester,
        ) {
            // Works like the middle box, but writes suffix and stores secondaryFocusRequester.
            onChangeFormData(formData.copy(
                koreanForm = formData.koreanForm.copy(
                    suffix = formData.koreanForm.suffix.copy(
                        value = it.sanitizeInput().limitLength(4),
                        focusRequester = secondaryFocusRequester
                    )
                )
            ))
        }
    }

    // The picker is composed only while isCountryCodeOpen is true; the index it returns is used
    // directly to read mobilePhonePrefixArray, so it must be in range.
    if (isCountryCodeOpen.value) {
        // indexOf gives -1 when the stored prefix is not in mobilePhonePrefixArray, unlike the label above,
        // which falls back to mobilePhonePrefixArray.first().
        ModalBySelectItem(
            title = formData.defaultField.title,
            items = formData.koreanForm.mobilePhonePrefixArray,
            selectedIndex = formData.koreanForm.mobilePhonePrefixArray.indexOf(formData.koreanForm.prefix.value),
            onSelectedItem = { index ->
                // Picking another prefix clears both number parts
                onChangeFormData(
                    formData.copy(
                        koreanForm = formData.koreanForm.copy(
                            prefix = formData.koreanForm.prefix.copy(
                                value = formData.koreanForm.mobilePhonePrefixArray[index]
                            ),
                            middle = formData.koreanForm.middle.copy(
                                value = "",
                                focusRequester = tertiaryFocusRequester
                            ),
                            suffix = formData.koreanForm.suffix.copy(
                                value = "",
                                focusRequester = secondaryFocusRequester
                            ),
                        )
                    )
                )
            },
            onDismiss = { isCountryCodeOpen.value = false }
        )
    }
}
