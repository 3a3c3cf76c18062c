/*
 * Edits a Korean phone number as a row made of a prefix select box and two numeric boxes for the
 * middle and suffix parts. The view holds none of the number itself: each edit copies TelField
 * with the changed part and hands it to onChangeFormData, so the caller must pass the new formData
 * back before the boxes show it. Local state is two remembered focus requesters, stored into their
 * parts on every edit, and a flag that opens the prefix picker. Picking a prefix, even the one
 * already stored, replaces it and empties both other parts, since nothing compares the old and new
 * values.
 */
package app.payment.telform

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
import app.ui.SelectBox
import app.form2.Field.TelField
import modals2.ModalBySelectItem
import textutil.sanitizeInput
import textutil.limitLength

@Composable
fun TelForm(
  modifier: Modifier = Modifier,
  formData: TelField,
  onChangeFormData: (TelField) -> Unit
) {
  // Remembered so the same requester survives recomposition; it is written into the middle part on
  // every edit and whenever a prefix is picked.
  val focusRequesterMiddle = remember { FocusRequester() }

  val focusRequesterSuffix = remember { FocusRequester() }

  // True while the prefix picker is open. The select box sets it, and only the picker's onDismiss
  // clears it.
  val selectedIndex = remember { mutableStateOf(false) }

  // Each child gets weight 1f, so the three controls share the width equally once the two 10 dp
  // spacers are taken out.
  Row(
    modifier = modifier.fillMaxWidth(),
    verticalAlignment = Alignment.CenterVertically
  ) {
    val prefixList = formData.koreanForm.prefixList

    // Falls back to the first entry when the stored prefix is not in the list, e.g. a stored ""
    // with list ["010", "011"] shows "010"; first() throws if the list is empty.
    val currentPrefix = prefixList.firstOrNull { it == formData.koreanForm.prefix.value }
      ?: prefixList.first()

    // The select box is disabled while the field is read-only, so the picker cannot be opened
    // then; a click only raises the flag, and the modal reads the list and the stored prefix
    // itself.
    SelectBox(
      modifier = Modifier.weight(1f),
      text = currentPrefix,
      enabled = formData.defaultField.isReadOnly.not(),
      onClick = { selectedIndex.value = true }
    )

    Spacer(Modifier.width(10.dp))

    // Input passes through sanitizeInput and limitLength(4) before it is stored. The form only changes
    // through onChangeFormData, never locally.
    InputBoxView(
      initValue = formData.koreanForm.middle.value,
      modifier = Modifier.weight(1f),
      readOnly = formData.defaultField.isReadOnly,
      keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
      focusRequester = focusRequesterMiddle,
      onChangeValue = { changedValue ->
        onChangeFormData(
          formData.copy(
            koreanForm = formData.koreanForm.copy(
              middle = formData.koreanForm.middle.copy(
                value = changedValue.sanitizeInput().limitLength(4),
                focusRequester = focusRequesterMiddle
              )
            )
          )
        )
      }
    )

    Spacer(Modifier.width(10.dp))

    // The suffix box mirrors the middle box but carries its own focus requester.
    InputBoxView(
      modifier = Modifier.weight(1f),
      initValue = formData.koreanForm.suffix.value,
      readOnly = formData.defaultField.isReadOnly,
      keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
      focusRequester = focusRequesterSuffix,
      onChangeValue = { changedValue ->
        onChangeFormData(
          formData.copy(
            koreanForm = formData.koreanForm.copy(
              suffix = formData.koreanForm.suffix.copy(
                value = changedValue.sanitizeInput().limitLength(4),
                focusRequester = focusRequesterSuffix
              )
            )
          )
        )
      }
    )
  }

  // selectedIndex is -1 when the stored prefix is missing from the list, even though the select
  // box then shows the first entry.
  if (selectedIndex.value) {
    // Prefix picker; choosing a prefix clears the middle and suffix parts.
    ModalBySelectItem(

      title = formData.defaultField.title,

      selectedIndex = formData.koreanForm.prefixList.indexOfFirst { it == formData.koreanForm.prefix.value },

      items = formData.koreanForm.prefixList,

      onSelectedItem = { index ->
        val formattedNumber = formData.koreanForm.prefixList[index]
        onChangeFormData(
          formData.copy(
            koreanForm = formData.koreanForm.copy(
              prefix = formData.koreanForm.prefix.copy(
                value = formattedNumber
              ),
              middle = formData.koreanForm.middle.copy(value = "", focusRequester = focusRequesterMiddle),
              suffix = formData.koreanForm.suffix.copy(value = "", focusRequester = focusRequesterSuffix)
            )
          )
        )
      },

      onDismiss = { selectedIndex.value = false }
    )
  }
}
