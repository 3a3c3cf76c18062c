/*
 * Renders a search input whose text lives in saveable Compose state seeded from initialText, and
 * reports each new text value to the caller through onChangeValue. Search is triggered by the
 * keyboard Done action, by the trailing search icon, or through the modifier built with keyDown. A
 * cancel icon appears only while the text is non-empty; tapping it empties the text and calls
 * onClickCancel.
 */
package app.searchbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.ui.edgetoedge.clickableWithoutRipple
import app.ui.edgetoedge.keyDown
import app.ui.input.InputView

@Composable
public fun SearchBarView(
  modifier: Modifier = Modifier,
  initialText: String? = null,
  hint: String,
  icon: Any? = null,
  onClickCancel: () -> Unit,
  onClickSearch: () -> Unit,
  onChangeValue: (String) -> Unit,
): Unit {
  // Keyed on initialText, so passing a different initialText resets the text; null starts as an
  // empty string.
  val text: MutableState<String> = rememberSaveable(initialText) { mutableStateOf(initialText ?: "") }

  // Recomputed whenever the text changes; controls the visibility of the clear button.
  val hasText: MutableState<Boolean> = rememberSaveable(text.value) { mutableStateOf(text.value.length > 0) }

  // Reruns for each distinct text value, so onChangeValue also fires once with the starting text
  // on first composition.
  LaunchedEffect(text.value) {
    onChangeValue(text.value)
  }
  val search = keyDown(modifier, onClick = onClickSearch)
  InputView(
    modifier = search,
    value = text.value,
    valueChanged = { changedValue: String -> text.value = changedValue },
    hint = hint,
    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    keyboardActions = KeyboardActions(onDone = { onClickSearch() }),
    leadingIcon = icon,
    trailingIcon = { _: Boolean ->
      Spacer(modifier = Modifier.width(8.dp))
      if (hasText.value) {
        Image(painter = painterResource(id = DrawableResources.cancelIcon), contentDescription = null, modifier = clickableWithoutRipple(modifier = Modifier) {
          // Clearing here makes the effect report "" to onChangeValue later, after onClickCancel
          // has already run.
          text.value = ""
          onClickCancel()
        })
        Spacer(modifier = Modifier.width(20.dp))
      }
      Image(painter = painterResource(id = DrawableResources.searchIcon), contentDescription = null, modifier = clickableWithoutRipple(modifier = Modifier, onClick = onClickSearch))
    },
  )
}
