/*
 * Renders the screen that finishes a sign-up begun through a social login provider, wiring
 * view-model flows to dialogs and caller callbacks. One effect collects several flows: sign-up
 * request events call signUpWithSns with this screen's provider and social token, captcha failures
 * and non-blank error messages set saveable dialog state, success passes the DTO to the caller and
 * sends an event, and SNS errors go to the caller. A second effect calls start() once. The form's
 * sign-up button runs a recaptcha check first and only calls signUpWithCaptcha with the entered
 * email, name and marketing choice when the check succeeds.
 */
package talrifen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.auth.signup.renderTalriFenContents as talriFenContents
import app.booking.model.LoginProvider
import app.codec.registry.SchemaRegistry
import app.ui.collapse.WaugLayoutScaffold
import app.res2.StringResources
import app.ui.dialogs.CommonScalaffold
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.auth.AuthDataDTO
import recaptcha.RecaptchaManager
import signup.SignUpViewModel
import toolbar.ToolbarView
import ui.loading.WithdrawBody
import auth.AuthStringResources

@Composable
fun SignUpBySnsContent(
    modifier: Modifier = Modifier,
    authType: LoginProvider,
    socialToken: String,
    email: String?,
    name: String?,
    signUpViewModel: SignUpViewModel = viewModel<SignUpViewModel>(),
    onFinish: () -> Unit,
    onClickAgreeTerms: () -> Unit,
    onClickAgreeAdult: () -> Unit,
    onClickAgreePrivacy: () -> Unit,
    handleSuccessToMain: (AuthDataDTO) -> Unit,
    handleErrorMessage: (String) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val isLoading: Boolean by signUpViewModel.loading.collectAsState()
    // Saveable so the captcha dialog stays open across configuration changes.
    var isShowCaptchaErrorDialog by rememberSaveable { mutableStateOf(false) }
    // A null value means no popup; any non-null value is shown as the popup text.
    var errorPopupMessage: String? by rememberSaveable { mutableStateOf<String?>(null) }

    // Each collector gets its own launch because collect suspends while the flow stays active, so
    // collecting in sequence would keep the later flows from being collected.
    LaunchedEffect(Unit) {
        launch {
            // Email, name and the marketing flag come from the event, not from the initial
            // parameters. With the Unit key, authType and socialToken are the values captured at
            // first composition.
            signUpViewModel.signUpRequests.collect { event ->
                signUpViewModel.signUpWithSns(
                    authType = authType,
                    socialToken = socialToken,
                    email = event.email,
                    name = event.name,
                    isMarketingCheck = event.isMarketingCheck
                )
            }
        }
        launch {
            signUpViewModel.captchaFailed.collect {
                isShowCaptchaErrorDialog = true
            }
        }
        launch {
            signUpViewModel.errorMessage.collect { message ->
                if (message.trim().isNotEmpty()) {
                    // Blank or whitespace-only messages are ignored, and stored text is trimmed,
                    // so "  fail " is shown as "fail".
                    errorPopupMessage = message.trim()
                }
            }
        }
        launch {
            signUpViewModel.authSuccess.collect { dto ->
                handleSuccessToMain(dto)
                // Runs after the caller's success handler and sends the provider's value.
                SchemaRegistry.wrapperSchema.eventSender.sendEvent(context, authType.value)
            }
        }
        launch {
            signUpViewModel.snsError.collect { message: String ->
                handleErrorMessage(message)
            }
        }
    }

    LaunchedEffect(Unit) {
        // Runs once when the screen enters composition, in its own effect, separate from the
        // collectors.
        signUpViewModel.start()
    }

    WaugLayoutScaffold(
        modifier = modifier,
        topBar = { 
            ToolbarView(
                title = stringResource(id = AuthStringResources.signUpTitle),
                onBackClick = onFinish
            )
        },
        loading = {
            WithdrawBody(isLoading = isLoading)
        },
        dialog = {
            if (isShowCaptchaErrorDialog) {
                // Confirming does nothing here; only dismissing clears the flag. This dialog and
                // the error popup have independent conditions, so both can be shown together.
                CommonScalaffold(
                    dialogMessage = stringResource(AuthStringResources.captchaErrorMessage),
                    positiveText = stringResource(StringResources.dialogConfirm),
                    onDismiss = { isShowCaptchaErrorDialog = false },
                    onConfirm = {}
                )
            }

            if (errorPopupMessage != null) {
                // The null check above makes the value non-null here; dismissing resets it to
                // null, which removes the popup.
                CommonScalaffold(
                    dialogMessage = errorPopupMessage!!,
                    positiveText = stringResource(StringResources.dialogConfirm),
                    onDismiss = { errorPopupMessage = null }
                )
            }
        },
        content = {
            talriFenContents(
                initEmail = email.orEmpty(),
                initName = name.orEmpty(),
                onClickAgreeTerms = onClickAgreeTerms,
                onClickAgreeAdult = onClickAgreeAdult,
                onClickAgreePrivacy = onClickAgreePrivacy,
                onClickSignUp = { inputEmail: String, inputName: String, isMarketingCheck: Boolean ->
                    scope.launch {
                        // Runs in the composable's scope, so it is cancelled if the screen leaves
                        // composition; a failure only opens the captcha dialog and sends no
                        // sign-up.
                        RecaptchaManager.signupWithRecaptcha(
                            onSuccess = { token, captchaToken ->
                                signUpViewModel.signUpWithCaptcha(
                                    token,
                                    captchaToken,
                                    SignUpViewModel.SignUpData(
                                        email = inputEmail,
                                        name = inputName,
                                        isMarketingCheck = isMarketingCheck
                                    )
                                )
                            },
                            onError = { _ ->
                                // Show the captcha error dialog when the captcha check fails
                                isShowCaptchaErrorDialog = true
                            }
                        )
                    }
                }
            )
        }
    )
}
