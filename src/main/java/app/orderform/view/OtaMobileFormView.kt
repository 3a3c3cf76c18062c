/*
 * Lets the user edit a mobile number in three parts: a prefix picked from a modal list, and a
 * middle and a suffix typed into number fields. The form value is held as local state, and each
 * edit replaces it with a modified copy. A LaunchedEffect keyed on that state then reports every
 * new value to onValueChange. Before reporting, it attaches this view's focus and bring-into-view
 * requesters so the caller can move focus or scroll to the fields. Picking a new prefix clears the
 * two typed parts.
 */
package app.orderform.view

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import textutil.limitLength
import textutil.sanitizeInput as sanitizeNumber
import app.form.FormField
import app.formlayout.RenleVelFormScaffold
import modals2.ModalBySelectItem
import app.searchbar.renderInputBox
import app.ui.SelectBox

@Composable
fun OTAMobileFormView(
    modifier: Modifier = Modifier,
    formData: FormField.Mobile,
    onValueChange: (FormField.Mobile) -> Unit,
) {
    // Keyed on formData, so whenever the caller passes a value that is not equal to the last one,
    // local edits are dropped and state restarts from the new input.
    var formDataState by remember(formData) {
        mutableStateOf(formData)
    }

    // Remembered without keys so the same requesters persist across recompositions; the input
    // boxes and the reported value both refer to these instances.
    val middleFocusRequesterHolder = remember { FocusRequester() }
    val suffixFocusRequesterHolder = remember { FocusRequester() }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    // Set to true by the prefix box and to false only by the modal's onDismiss.
    var isSelectorVisible by remember { mutableStateOf(false) }

    // Runs on first composition and after every change to formDataState, so the initial value is
    // also reported.
    LaunchedEffect(formDataState) {
        onValueChange(
            formDataState.copy(
                middle = formDataState.middle.copy(focusRequester = middleFocusRequesterHolder),
                suffix = formDataState.suffix.copy(focusRequester = suffixFocusRequesterHolder),
                bringIntoViewRequester = bringIntoViewRequester
            )
        )
    }

    // The bring-into-view requester is passed here as the validator.
    RenleVelFormScaffold(
        modifier = modifier,
        validator = bringIntoViewRequester,
        title = formDataState.title,
        footer = {
            if (isSelectorVisible) {
                val title = formDataState.title
                val current = formDataState.prefix.value
                val options = formDataState.mobilePhonePrefixArray
                // This is -1 when the current prefix is not among the options.
                val indexCurrent = options.indexOf(current)

                // Choosing an item does not close the modal; only onDismiss hides it. The selected
                // index is looked up in mobilePhonePrefixArray, and both typed parts are reset to
                // empty.
                ModalBySelectItem(
                    title = title,
                    selectedIndex = indexCurrent,
                    items = options,
                    onSelectedItem = {
                        formDataState =
                            formDataState.copy(
                                prefix = formDataState.prefix.copy(value = formDataState.mobilePhonePrefixArray[it]),
                                middle = formDataState.middle.copy(value = ""),
                                suffix = formDataState.suffix.copy(value = "")
                            )
                    },
                    onDismiss = {
                        isSelectorVisible = false
                    }
                )
            }
        },
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The prefix box and both input boxes each take weight 1f, so they split the row
                // width left after the two 10dp spacers into three equal parts.
                SelectBox(
                    modifier = Modifier.weight(1f),
                    text = formDataState.prefix.value,
                    onClick = { isSelectorVisible = true }
                )

                Spacer(modifier = Modifier.width(10.dp))

                // This local modifier shadows the function's modifier parameter, which is applied
                // to the scaffold.
                val modifier = Modifier.weight(1f)
                val value = formDataState.middle.value
                val imeOptions = KeyboardOptions(keyboardType = KeyboardType.Number)

                // Typed text goes through sanitizeNumber and then limitLength(4) before it is
                // stored; the stored result, not the raw keystrokes, becomes the box's next value.
                renderInputBox(
                    modifier = modifier,
                    value = value,
                    keyboardOptions = imeOptions,
                    focusRequester = middleFocusRequesterHolder,
                    onValueChange = {
                        formDataState =
                            formDataState.copy(
                                middle = formDataState.middle.copy(
                                    value = it.sanitizeNumber().limitLength(4)
                                )
                            )
                    }
                )

                Spacer(modifier = Modifier.width(10.dp))

                val modifier2 = Modifier.weight(1f)
                val value2 = formDataState.suffix.value
                val imeOptions2 = KeyboardOptions(keyboardType = KeyboardType.Number)

                // The suffix uses the same cleaning and the same length limit of 4 as the middle
                // part.
                renderInputBox(
                    modifier = modifier2,
                    value = value2,
                    keyboardOptions = imeOptions2,
                    focusRequester = suffixFocusRequesterHolder,
                    onValueChange = {
                        formDataState =
                            formDataState.copy(
                                suffix = formDataState.suffix.copy(
                                    value = it.sanitizeNumber().limitLength(4)
                                )
                            )
                    }
                )
            }
        }
    )
}
