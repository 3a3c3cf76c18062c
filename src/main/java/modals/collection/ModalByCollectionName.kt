/*
 * Shows a bottom-sheet modal with one text field for naming a collection and a confirm button. The
 * field starts from collectionName and keeps its value across recreation through
 * TextFieldValue.Saver. The button is enabled only while the text is non-empty and differs from
 * collectionName; clicking it passes the text to onConfirm and then calls onDismiss.
 */
package modals.collection

import button.ButtonSize
import app.res2.StringResources
import app.searchbar.InputBoxView
import app.ui.button.ActionButton2
import app.ui.components.ModalBottomView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
fun ModalByCollectionName(
    modifier: Modifier = Modifier,
    collectionName: String = "",
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    val focuu = remember { FocusRequester() }
    // Keyed on collectionName, so a new initial name resets the field; the cursor starts at the
    // end, e.g. "Trips" gives selection 5.
    val name = rememberSaveable(collectionName, stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(collectionName, selection = TextRange(collectionName.length)))
    }
    val textLenth by remember(name) {
        derivedStateOf { name.value.text }
    }
    // Recomputed whenever the text changes: with collectionName "Trips", the text "" or "Trips"
    // disables confirm, while "Trips2" enables it.
    val confirmEnabled = rememberSaveable(textLenth, collectionName) {
        mutableStateOf(textLenth.isNotEmpty() && textLenth != collectionName)
    }

    // Focus the input after a short delay
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once when the modal enters composition, not on every edit.
        delay(200)
        focuu.requestFocus()
    }
    ModalBottomView(
        modifier = modifier,
        title = stringResource(StringResources.collectionNameTitle),
        onDismissRequest = onDismiss,
    ) {
        Column (modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 20.dp)){
            InputBoxView(
                modifier = Modifier.fillMaxWidth(),
                initValue = name.value,
                label = stringResource(StringResources.collectionNamePlaceholder),
                focusRequester = focuu,
                onChangeValue = {
                    // Names are limited to 20 characters
                    if (it.text.length <= 20) {
                        // An edit that would make the text longer than 20 characters is dropped
                        // whole, so the previous value stays, not a cut-down one.
                        name.value = it
                    }
                }
            )
            Spacer(Modifier.height(20.dp))
            // onConfirm receives the current text before onDismiss closes the modal.
            ActionButton2(
                modifier = Modifier.fillMaxWidth(),
                enabled = confirmEnabled.value,
                size = ButtonSize.Medium,
                text = stringResource(StringResources.confirm),
                onClick = {
                    onConfirm(textLenth)
                    onDismiss()
                }
            )
        }
    }


}
