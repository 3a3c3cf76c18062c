/*
 * Shows the coupon download screen in Compose. It submits the coupon codes behind a sign-in check
 * and turns view-model messages and errors into one nullable message state. Two collectors,
 * started once, write into that state. Any non-null value appears in a dialog whose confirm button
 * ends the screen through onFinish.
 */
package app.coupon2

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.res2.StringResources
import app.ui.dialogs.showMessageDialog
import app.ui.utils.handleRequiredSignIn
import faq.ask.viewmodel.AskViewModel
import kotlinx.coroutines.launch

@Composable
fun CouponDownloadScreen(
    couponCode: String,
    couponCode2: String? = null,
    couponCode3: String? = null,
    couponCode4: String? = null,
    viewModel: AskViewModel = viewModel(),
    onFinish: () -> Unit,
    onRequestSignIn: (ManagedActivityResultLauncher<Intent, ActivityResult>) -> Unit,
    showToast: (String) -> Unit
) {
    val context = LocalContext.current
    val errorMessage = remember { mutableStateOf<String?>(null) }

    // Keyed on Unit, so the collectors start once when the screen enters composition and are
    // cancelled when it leaves. Each flow gets its own child coroutine because collect suspends
    // until its flow ends, so a shared coroutine would hold back the second flow.
    LaunchedEffect(Unit) {
        launch {
            viewModel.messageFlow.collect(CouponCodeUpdater(errorMessage))
        }
        launch {
            viewModel.errorFlow.collect(ErrorHandler(showToast, context, onFinish, errorMessage))
        }
    }

    handleRequiredSignIn(
        onRequestSignIn = onRequestSignIn,
        { downloadCoupon(viewModel, couponCode, couponCode2, couponCode4, couponCode3) },
        onFinish
    )

    // Reading the state here makes the screen recompose when a collector sets it. Null hides the
    // dialog, and dismissing leaves the message in place.
    getErrorMessage(errorMessage)?.let {
        showMessageDialog(
            message = it,
            confirmText = stringResource(StringResources.confirm),
            onConfirm = onFinish,
            onDismiss = ::doNothing
        )
    }
}
internal fun doNothing() {
}

internal fun getErrorMessage(errorMessageState: MutableState<String?>): String? {
    return errorMessageState.value
}

internal fun updateErrorMessage(errorMessage: MutableState<String?>, s: String?) {
    setErrorMessage(errorMessage, s)
}

internal fun setErrorMessage(errorMessage: MutableState<String?>, message: String?) {
    errorMessage.value = message
}

internal fun downloadCoupon(
    viewModel: AskViewModel,
    couponCode: String,
    couponCode2:String?,
    couponCode3:String?,
    couponCode4:String?
) {
    // Null optional codes go in as empty strings, so a call with only couponCode "A1" submits
    // "A1", "", "", "".
    viewModel.submitCodes(couponCode,couponCode2.orEmpty(),couponCode3.orEmpty(),couponCode4.orEmpty())
}
