/*
 * Shows a titled coupon-code input box next to an apply button, and passes a non-empty code to
 * addCoupon. The code lives in saveable state that the input's change callback writes. The
 * keyboard's Done action, a tap on the input box and the apply button all go through one local
 * onDone, which submits the code, clears the state and hides the keyboard.
 */
package app.ui.coupon

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import button.ButtonSize
import designsystem.R
import app.ui.button.OutlinedButton as LineButton
import modifier.throttledClickable
import app.searchbar.InputBoxView as InputBox
import app.typography.AppTheme

@Composable
fun AddCouponView(
    modifier: Modifier = Modifier,
    addCoupon: (String) -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Held with rememberSaveable, so a typed code survives recreation such as rotation; it is the
    // single value that both onDone and enabled read.
    var couponCode = rememberSaveable { mutableStateOf("") }
    // Keyed on the current code, so the flag is rebuilt whenever the text changes: typing "ABC"
    // makes it true, and going back to "" makes it false.
    val enabled by rememberSaveable(couponCode.value) { mutableStateOf(couponCode.value.isNotEmpty()) }

    // Does nothing while the code is empty. For "ABC" it calls addCoupon("ABC"), then resets the
    // code to "", which recomputes enabled to false, so a repeated Done sends nothing until new
    // text is typed.
    fun onDone() {
        if (enabled) {
            addCoupon(couponCode.value)
            couponCode.value = ""
            keyboardController?.hide()
        }
    }

    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(
                    vertical = 12.dp,
                    horizontal = 16.dp,
                ),
    ) {
        Text(
            text = stringResource(R.string.coupon_search_title),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.subtitle,
        )
        Spacer(modifier = Modifier.height(10.dp))
        Row(modifier = Modifier.fillMaxWidth()) {
            // weight(1f) lets the input fill all the width the button and spacer leave.
            InputBox(
                modifier = Modifier.weight(1f).throttledClickable(onClick = { onDone() }),
                initValue = couponCode.value,
                label = stringResource(R.string.coupon_search_input_title),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onDone() }),
                onChangeValue = { value -> couponCode.value = value },
                onClear = { keyboardController?.hide() },
            )
            Spacer(modifier = Modifier.width(6.dp))
            LineButton(
                text = stringResource(R.string.coupon_apply_button_title),
                size = ButtonSize.Medium,
                onClick = { onDone() },
            )
        }
    }
}
