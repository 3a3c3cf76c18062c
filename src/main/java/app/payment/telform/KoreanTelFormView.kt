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
import app.searchbar.renderInputBox
import app.ui.SelectBox
import app.form2.Field.TelField
import modals2.ModalBySelectItem
import app.util.filterDigits
import app.util.limit

@Composable
fun TelForm(
  modifier: Modifier = Modifier,
  formData: TelField,
  onChangeFormData: (TelField) -> Unit
) {
  // Remembered so each box keeps one requester across recompositions; the same instance is also
  // written into the field on every edit.
  val focusRequesterMiddle = remember { FocusRequester() }

  val focusRequesterSuffix = remember { FocusRequester() }

  // True while the prefix picker is open. The select box sets it, and only the picker's onClose
  // clears it.
  val selectedIndex = remember { mutableStateOf(false) }

  Row(
    modifier = modifier.fillMaxWidth(),
    verticalAlignment = Alignment.CenterVertically
  ) {
    val prefixList = formData.koreanForm.prefixList

    // Falls back to the first prefix when the stored one is not in the list. An empty list throws
    // here.
    val currentPrefix = prefixList.firstOrNull { it == formData.koreanForm.prefix.value }
      ?: prefixList.first()

    // Locked by the same flag that makes both number boxes read-only.
    SelectBox(
      modifier = Modifier.weight(1f),
      text = currentPrefix,
      enabled = formData.defaultField.bringIntoViewRequester.not(),
      onClick = { selectedIndex.value = true }
    )

    Spacer(Modifier.width(10.dp))

    // Input passes through filterDigits and limit(4) before it is stored. The form only changes
    // through onChangeFormData, never locally.
    renderInputBox(
      data = formData.koreanForm.middle.value,
      modifier = Modifier.weight(1f),
      readOnly = formData.defaultField.bringIntoViewRequester,
      options = KeyboardOptions(keyboardType = KeyboardType.Number),
      focusRequester = focusRequesterMiddle,
      onChange = { changedValue ->
        onChangeFormData(
          formData.copy(
            koreanForm = formData.koreanForm.copy(
              middle = formData.koreanForm.middle.copy(
                value = changedValue.filterDigits().limit(4),
                focusRequester = focusRequesterMiddle
              )
            )
          )
        )
      }
    )

    Spacer(Modifier.width(10.dp))

    renderInputBox(
      modifier = Modifier.weight(1f),
      data = formData.koreanForm.suffix.value,
      readOnly = formData.defaultField.bringIntoViewRequester,
      options = KeyboardOptions(keyboardType = KeyboardType.Number),
      focusRequester = focusRequesterSuffix,
      onChange = { changedValue ->
        onChangeFormData(
          formData.copy(
            koreanForm = formData.koreanForm.copy(
              suffix = formData.koreanForm.suffix.copy(
                value = changedValue.filterDigits().limit(4),
                focusRequester = focusRequesterSuffix
              )
            )
          )
        )
      }
    )
  }

  // externalIndex is -1 when the stored prefix is missing from the list, even though the select
  // box then shows the first entry.
  if (selectedIndex.value) {
    // Prefix picker; choosing a prefix clears the middle and suffix parts.
    ModalBySelectItem(

      label = formData.defaultField.label,

      externalIndex = formData.koreanForm.prefixList.indexOfFirst { it == formData.koreanForm.prefix.value },

      itemsValue = formData.koreanForm.prefixList,

      onSelected = { index ->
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

      onClose = { selectedIndex.value = false }
    )
  }
}
