/*
 * Shows the activity order-input form above a bottom next button and decides what that button
 * does. The form view gets a scroll state and the two field-change callbacks, so edits flow upward
 * and this composable keeps no field values itself. Four remembered states are derived from
 * activityInputData: whether every form is filled, the first incomplete text, the first incomplete
 * detail's focus requester and the first incomplete form's bring-into-view requester. A button
 * press either hands the data to onNextPage or uses those states to show a toast, move focus and
 * scroll.
 */
package payment.order

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentManager
import app.typography.AppTheme
import app.ui.components.bottomButtonLayout
import app.form2.Field
import booking2.InputData
import kotlinx.coroutines.launch
import resources.StringKeys
import ui.payment.inputorder.RenleVelFieldsForActivityView

@Composable
fun InputUserInfoByActivityContentView(
    modifier: Modifier = Modifier,
    fragmentManager: FragmentManager,
    activityInputData: InputData.ActivityInputData?,
    showToast: (String) -> Unit,
    onChangeOrderFields: (Int, Field) -> Unit,
    onChangeEachOrderFields: (Int, Int, Field) -> Unit,
    onNextPage: (InputData.ActivityInputData) -> Unit,
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()
    // Keyed on activityInputData, so these values are recomputed only when a different input
    // object arrives; with null input this is false and the button always takes the incomplete
    // branch.
    val isSubmitting = remember(activityInputData) {
        mutableStateOf(activityInputData?.isAllFormsFilled() ?: false)
    }

    val toastMessage = remember(activityInputData) {
        mutableStateOf<String?>(activityInputData?.findFirstIncompleteText(context))
    }

    val focusRequester = remember(activityInputData) {
        mutableStateOf<FocusRequester?>(activityInputData?.findFirstIncompleteDetail())
    }

    val orderInfo = remember(activityInputData) {
        mutableStateOf<BringIntoViewRequester?>(activityInputData?.findFirstIncompleteForm())
    }

    val scrollState = rememberScrollState()

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // With null input no form is drawn and only the button remains; weight(1f) gives the form
        // the space left above the button.
        activityInputData?.let {
            RenleVelFieldsForActivityView(
                modifier = Modifier.weight(1f),
                fragmentManager = fragmentManager,
                scrollState = scrollState,
                activityInputData = it,
                onChangeOrderFields = onChangeOrderFields,
                onChangeEachOrderFields = onChangeEachOrderFields
            )
        }

        bottomButtonLayout(
            hint = stringResource(id = StringKeys.nextButton),
            isTransParent = isSubmitting.value,
            isPrimaryButton = true
        ) {
            // Proceed when every form is filled; otherwise point the user at the first incomplete field
            if (isSubmitting.value) {
                activityInputData?.run { onNextPage(this) }
            } else {
                // Focus is cleared before the toast and the new focus request, so the current
                // field loses focus even when no incomplete field's requester is found.
                focusManager.clearFocus()
                toastMessage.value?.run { showToast(this) }
                focusRequester.value?.requestFocus()
                // bringIntoView is a suspend function, so scrolling to the incomplete form runs in
                // the composition's coroutine scope.
                coroutineScope.launch {
                    orderInfo.value?.let {
                        it.bringIntoView()
                    }
                }
            }
        }
    }
}
