/*
 * Connects the reset-password form to ResetPasswordViewModel: the form's submit passes the three
 * passwords to resetPassword, and the screen follows the view model's loading flag, resetDone
 * events and error messages. While loading, the scaffold shows a spinner. An error message shows a
 * dialog until it is dismissed, and a success calls onFinishOk and then onBack.
 */
package passwordReset

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.collapse.WaugLayoutScaffold
import app.ui.dialogs.showMessageDialog
import auth.R
import auth.resetpassword.ResetPasswordContentsView
import kotlinx.coroutines.launch
import toolbar.ToolbarView
import ui.loading.SpinnerLoading

/**
 * Password reset: the current (or mailed temporary) password and the new one twice. An accepted
 * change reports [onFinishOk] and closes through [onBack]; a refused one shows the server's
 * message. "Find password" opens that screen through the launcher given to [onLaunchFindPassword];
 * this screen stays open meanwhile, for the password that screen mails.
 */
@Composable
fun ResetPasswordScreen(
    modifier: Modifier = Modifier,
    viewModel: ResetPasswordViewModel = hiltViewModel(),
    onFinishOk: () -> Unit,
    onBack: () -> Unit,
    onLaunchFindPassword: (ActivityResultLauncher<Intent>) -> Unit,
) {
    val loading by viewModel.loading.collectAsState()
    var errorMessage: String? by rememberSaveable { mutableStateOf<String?>(null) }
    // The result callback does nothing: the launcher only starts the find-password screen for the
    // caller, and no result is read back here.
    val findPasswordLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    // Keyed on Unit, so both collectors start once when the screen enters composition and are
    // cancelled when it leaves. Each flow needs its own launch, because collecting a shared flow
    // never completes, and a second collect written after the first would never run.
    LaunchedEffect(Unit) {
        launch {
            viewModel.resetDone.collect {
                onFinishOk()
                onBack()
            }
        }
        launch {
            // A message that is blank after the view model's trim opens no dialog.
            viewModel.errorMessages.collect { message ->
                if (message.isNotEmpty()) errorMessage = message
            }
        }
    }

    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(title = stringResource(R.string.reset_password), onBack = onBack)
        },
        loading = {
            if (loading) SpinnerLoading()
        },
        dialog = {
            errorMessage?.let { message ->
                showMessageDialog(message = message, onDismiss = { errorMessage = null })
            }
        },
    ) {
        ResetPasswordContentsView(
            onClickFindPassword = { onLaunchFindPassword(findPasswordLauncher) },
            onClickResetPassword = { currentPassword, newPassword, newPasswordConfirm ->
                viewModel.resetPassword(currentPassword, newPassword, newPasswordConfirm)
            },
        )
    }
}
