/*
 * Shows a refund dialog where the user picks one of four reasons by radio button, and a text box
 * appears only for the fourth option, index 3. The chosen index and the reason string are held in
 * saveable state. Tapping an option copies its label into the reason, and typing in the box
 * replaces the reason, capped at 30 characters. The confirm button passes the current reason to
 * onClickRefund and then closes the dialog through onDismissRequest, while cancel only closes it.
 */
package bookings.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import dialogs.DialogView
import app.res2.StringResources
import app.res3.StringRes
import app.searchbar.InputBoxView as InputBox
import app.typography.AppTheme
import app.ui.button.ActionButton
import app.ui.button.ActionButton2
import button.ButtonSize
import app.ui.radiobutton.RadioButtonView

@Composable
fun RequestRefundDialog(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    onClickRefund: (reason: String) -> Unit
) {
    val context = LocalContext.current
    // Both values use rememberSaveable, so the selection and the typed text survive recreation
    // such as rotation; null means no option has been picked yet.
    val selectedOption = rememberSaveable { mutableStateOf<Int?>(null) }
    val reason = rememberSaveable { mutableStateOf("") }

    /*
        환불 사유 선택 목록 (인덱스, 환불사유)

        3에 대해서 환불사유 입력 받을 수 있게 해야함
     */
    val refundOptions = remember {
        // Each pair fixes an option's index, which both the selection check and the index-3 test
        // compare against; the labels are resolved once through the context and kept by remember.
        listOf(
            0 to context.getString(StringRes.refundReasonOption0),
            1 to context.getString(StringRes.refundReasonOption1),
            2 to context.getString(StringRes.refundReasonOption2),
            3 to context.getString(StringRes.refundReasonOption3)
        )
    }

    // Long input is truncated, not rejected: a 35-character entry keeps only its first 30
    // characters.
    fun limitReason(changedValue: String) {
        reason.value = changedValue.take(30) // 최대 글자수 30으로 제한
    }

    DialogView(
        modifier = modifier,
        onDismissRequest = onDismissRequest
    ) {
        Text(
            text = stringResource(StringRes.requestRefundTitle),
            style = AppTheme.typography.title(),
            color = AppTheme.colors.textPrimary()
        )

        Spacer(modifier = Modifier.height(20.dp))

        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Picking an option overwrites reason with that option's label, so any text typed
                // for option 3 is replaced when another option is chosen.
                refundOptions.forEach { (index, reasonText) ->
                    val isSelected = selectedOption.value == index
                    RadioButtonView(
                        text = reasonText,
                        selected = isSelected,
                        onSelected = {
                            selectedOption.value = index
                            reason.value = reasonText
                        }
                    )
                }
            }

            // Only index 3 reveals the input box; every other selection, or no selection, keeps it
            // hidden, with an animated transition between the two.
            AnimatedVisibility(
                visible = selectedOption.value == 3) {
                Column {
                    Spacer(modifier = Modifier.height(10.dp))

                    InputBox(
                        modifier = Modifier.fillMaxWidth(),
                        initValue = reason.value,
                        label = stringResource(StringRes.refundReasonHint),
                        maxLines = 5,
                        onChangeValue = ::limitReason
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(28.dp))

        val selected = selectedOption.value

        /**
         * 3번 환불 사유를 선택한 경우
         * 텍스트를 입력한 경우에만 버튼 사용 가능
         */
        val isEnabled = selected == null || selected != 3 || reason.value.isNotEmpty()

        // The button is enabled unless option 3 is selected with an empty reason. For example,
        // selected = 3 with reason "" gives false, selected = 1 gives true, and no selection also
        // gives true. The click sends the reason before dismissing.
        ActionButton2(
            modifier = Modifier.fillMaxWidth(),
            enabled = isEnabled,
            text = stringResource(StringResources.confirm),
            size = ButtonSize.Medium,
            onClick = {
                onClickRefund(reason.value)
                onDismissRequest()
            }
        )

        Spacer(modifier = Modifier.height(10.dp))

        // Cancel only dismisses the dialog, and onClickRefund is never called from this button.
        ActionButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(StringResources.cancel),
            size = ButtonSize.Medium,
            onClick = {
                onDismissRequest()
            }
        )
    }
}
