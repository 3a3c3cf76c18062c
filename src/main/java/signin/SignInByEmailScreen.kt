/*
 * Builds the email sign-in screen: a scaffold with a toolbar, the sign-in form, a loading overlay
 * and message dialogs. A sign-in tap runs a reCAPTCHA step first. A token goes to verifyCaptcha
 * with the credentials, while an error falls back to signInWithEmail directly. Five collectors,
 * started once in a LaunchedEffect, map view-model flows onto local state and callbacks: sign-in
 * data triggers sign-in, captcha failures raise a dialog flag, both error flows fill the shared
 * errorMessage, and auth data goes to handleSuccessToMain. The dialogs read those states and reset
 * them when closed, while back and a successful sign-up result end the screen through onFinish.
 */
package signin

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.res2.StringResources
import app.ui.collapse.WaugLayoutScaffold
import app.ui.dialogs.showMessageDialog
import auth.AuthStringResources
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.auth.AuthDataDTO
import recaptcha.RecaptchaManager
import signin3.SignInContentsView
import signin2.SignInViewModel
import toolbar.ToolbarView
import ui.loading.WithdrawBody

@Composable
fun SignInByEmailScreen(
    modifier: Modifier = Modifier,
    viewModel: SignInViewModel = viewModel(),
    onFinish: (resultCode: Int) -> Unit,
    onClickFindPassword: (ActivityResultLauncher<Intent>) -> Unit,
    onClickSignUp: (ActivityResultLauncher<Intent>) -> Unit,
    handleSuccessToMain: (AuthDataDTO) -> Unit,
) {

    // The scope is tied to this composition, so a sign-in coroutine launched from the click is
    // cancelled when the screen leaves.
    val scope = rememberCoroutineScope()
    val loading = viewModel.loading.collectAsState()
    val captchaDialogVisible: MutableState<Boolean> =
        rememberSaveable { mutableStateOf(false) }
    // Both error collectors share this state. A non-null value shows the error dialog, and
    // rememberSaveable keeps it across recreation.
    val errorMessage: MutableState<String?> =
        rememberSaveable { mutableStateOf<String?>(null) }

    // Used for sign-up. Only a RESULT_OK result is passed on, closing this screen with that code,
    // while any other result is ignored.
    val activityResultLauncher: ActivityResultLauncher<Intent> =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val resultCode: Int = result.resultCode
                    onFinish(resultCode)
                }
            },
        )

    // The find-password activity's result is discarded. This launcher only exists so the caller
    // has something to start the activity with.
    val findPasswordLauncher: ActivityResultLauncher<Intent> =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = { _: ActivityResult -> },
        )

    // Starts once per composition. Each child coroutine collects one flow, and all of them are
    // cancelled when the screen leaves composition.
    LaunchedEffect(Unit) {
        launch {
            viewModel.signInDataFlow.collect(SignInFlowCollector(viewModel))
        }
        launch {
            viewModel.captchaFailedFlow.collect(ToggleDialogCollector(captchaDialogVisible))
        }
        launch {
            viewModel.errorFlow.collect(ErrorMessageCollector(errorMessage))
        }
        launch {
            viewModel.authDataFlow.collect(
                AuthDataCollector(handleSuccessToMain)
            )
        }
        launch {
            viewModel.errorMessageFlow.collect(ErrorTextCollector(errorMessage))
        }
    }

    // Resets the view model's state once, when the screen enters composition.
    LaunchedEffect(Unit) {
        viewModel.clearState()
    }

    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(AuthStringResources.signInByEmailTitle),
                onBack = { onFinish(Activity.RESULT_CANCELED) },
            )
        },
        content = {
            SignInContentsView(
                onClickFindPassword = {
                    onClickFindPassword(findPasswordLauncher)
                },
                onClickSignUp = {
                    onClickSignUp(activityResultLauncher)
                },
                onClickSignIn = { email, password ->
                    scope.launch {
                        // On a token, the credentials are wrapped in SignInData for verifyCaptcha;
                        // SignInData is the type signInDataFlow emits and SignInFlowCollector
                        // signs in with. On error, sign-in happens at once with the current
                        // tokenFlow value.
                        RecaptchaManager.loginWithRecaptcha(
                            onSuccess = { action, token ->
                                viewModel.verifyCaptcha(
                                    action,
                                    token,
                                    SignInViewModel.SignInData(email, password),
                                )
                            },
                            // Without a captcha result, sign in directly
                            onError = {
                                viewModel.signInWithEmail(
                                    email = email,
                                    password = password,
                                    registrationId = viewModel.tokenFlow.value,
                                )
                            },
                        )
                    }
                },
            )
        },
        loading = {
            WithdrawBody(
                isLoading = loading.value
            )
        },
        dialog = {
            if (captchaDialogVisible.value) {
                // Only confirm hides the captcha dialog because its onDismiss is empty. The error
                // dialog below clears errorMessage on dismiss, and both dialogs can show at the
                // same time.
                showMessageDialog(
                    message = stringResource(AuthStringResources.captchaFailedMessage),
                    confirmText = stringResource(StringResources.confirm),
                    onConfirm = { captchaDialogVisible.value = false },
                    onDismiss = {},
                )
            }
            errorMessage.value?.let { message ->
                showMessageDialog(
                    message = message,
                    confirmText = stringResource(StringResources.confirm),
                    onDismiss = { errorMessage.value = null },
                )
            }
        },
    )
}
