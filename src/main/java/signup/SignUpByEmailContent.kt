package signup

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.res2.StringResources
import app.signup.SignUpViewModel as EmailSignUpViewModel
import app.ui.collapse.WaugLayoutScaffold
import app.ui.dialogs.CommonScalaffold
import auth.AuthStringResources
import auth.email.signup.SignUpEmailContentsView
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.auth.AuthDataDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import recaptcha.RecaptchaManager
import toolbar.ToolbarView
import ui.loading.WithdrawBody

/**
 * Email sign-up: the email is verified with a code sent to it, then password, name and the terms
 * are filled in; the reCAPTCHA check runs before the account is created. An email whose code
 * cannot be sent can be taken to the find-password screen instead; a password reset there closes
 * this screen with RESULT_OK.
 */
@Composable
fun SignUpByEmailContent(
    modifier: Modifier = Modifier,
    signUpViewModel: EmailSignUpViewModel = viewModel<EmailSignUpViewModel>(),
    onFinish: () -> Unit,
    onFinishWithOk: () -> Unit,
    onSignUpSuccess: (AuthDataDTO) -> Unit,
    onShowMessage: (String) -> Unit,
    onTermsClick: () -> Unit,
    onPeltaTraClick: () -> Unit,
    onPersonalInformationClick: () -> Unit,
    onFindPasswordClick: (launcher: ActivityResultLauncher<Intent>) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val isLoading by signUpViewModel.loading.collectAsState()

    // The find-password screen reports RESULT_OK once the reset mail is sent; sign-up then ends.
    val findPasswordLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            onFinishWithOk()
            onFinish()
        }
    }

    // The email the last code was sent to.
    var email by rememberSaveable { mutableStateOf("") }
    var isCodeSent by rememberSaveable { mutableStateOf(false) }
    var isVerified by rememberSaveable { mutableStateOf(false) }
    // True between a code check and its answer: the view model reports a passed check on the same
    // stream as a sent code.
    var isCheckingCode by rememberSaveable { mutableStateOf(false) }
    // Absolute time (ms) at which the sent code expires.
    var expiresAtMillis by rememberSaveable { mutableLongStateOf(0L) }
    var isShowCaptchaErrorDialog by rememberSaveable { mutableStateOf(false) }
    // The message of a code that could not be sent; the dialog offers finding the password.
    var sendErrorMessage by rememberSaveable { mutableStateOf<String?>(null) }

    LaunchedEffect(Unit) {
        signUpViewModel.requestToken()
        launch {
            signUpViewModel.authCodeSent.collect {
                if (isCheckingCode) {
                    isCheckingCode = false
                    isVerified = true
                } else {
                    isCodeSent = true
                }
            }
        }
        launch {
            // The server gives the moment (ms) the sent code stops being valid.
            signUpViewModel.authValidLimitTime.collect { limitTime ->
                expiresAtMillis = limitTime
            }
        }
        launch {
            signUpViewModel.authCodeError.collect { errorInfo ->
                if (isCheckingCode) {
                    isCheckingCode = false
                    onShowMessage(errorInfo.message)
                } else {
                    sendErrorMessage = errorInfo.message
                }
            }
        }
        launch {
            // The checked form comes back, so the account is created with the values checked.
            signUpViewModel.recaptchaPassed.collect { data ->
                signUpViewModel.signUpForEmail(
                    memberId = data.email,
                    password = data.password,
                    name = data.name,
                    isMarketingCheck = data.isMarketingCheck,
                    referralCode = signUpViewModel.fcmToken.value
                )
            }
        }
        launch {
            signUpViewModel.recaptchaFailed.collect {
                isShowCaptchaErrorDialog = true
            }
        }
        launch {
            signUpViewModel.signUpError.collect { error ->
                onShowMessage((error as? ErrorResponseDTO<*>)?.message.orEmpty())
            }
        }
        launch {
            signUpViewModel.authErrorMessage.collect { message ->
                onShowMessage(message.orEmpty())
            }
        }
        launch {
            signUpViewModel.authData.collect { authData ->
                onSignUpSuccess(authData)
            }
        }
    }

    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(id = AuthStringResources.signUpTitle),
                onBack = onFinish
            )
        },
        loading = {
            WithdrawBody(isLoading = isLoading)
        },
        dialog = {
            if (isShowCaptchaErrorDialog) {
                CommonScalaffold(
                    dialogMessage = stringResource(AuthStringResources.captchaErrorMessage),
                    positiveText = stringResource(StringResources.dialogConfirm),
                    onDismiss = { isShowCaptchaErrorDialog = false },
                )
            }
            sendErrorMessage?.let { message ->
                CommonScalaffold(
                    dialogMessage = message,
                    positiveText = stringResource(AuthStringResources.findPasswordTitle),
                    onDismiss = { sendErrorMessage = null },
                    onConfirm = {
                        sendErrorMessage = null
                        onFindPasswordClick(findPasswordLauncher)
                    }
                )
            }
        },
        content = {
            SignUpEmailContentsView(
                isEmailEnabled = isCodeSent,
                isCodeInputEnabled = isCodeSent,
                isEmailInputEnabled = !isVerified,
                millis = expiresAtMillis,
                isAuthEnabled = isVerified,
                onClickAgreeTerms = onTermsClick,
                onClickAgreeAdult = onPeltaTraClick,
                onClickAgreePrivacy = onPersonalInformationClick,
                enterDifferentEmail = { isEditing ->
                    // Editing the email drops the sent code; a new one has to be sent.
                    if (isEditing && !isVerified) {
                        isCodeSent = false
                    }
                },
                onSendAuthToEmail = { inputEmail ->
                    email = inputEmail.trim()
                    isCheckingCode = false
                    signUpViewModel.sendAuthCode(email)
                },
                onCheckAuthCode = { authCode, inputEmail ->
                    isCheckingCode = true
                    signUpViewModel.verifyAuthCode(authCode, inputEmail.trim())
                },
                onClickSignUp = { inputEmail, password, name, isMarketingCheck ->
                    scope.launch {
                        RecaptchaManager.signupWithRecaptcha(
                            onSuccess = { token, action ->
                                signUpViewModel.verifyRecaptcha(
                                    token,
                                    action,
                                    EmailSignUpViewModel.SignUpData(
                                        email = inputEmail.trim(),
                                        password = password,
                                        name = name,
                                        isMarketingCheck = isMarketingCheck
                                    )
                                )
                            },
                            onError = { _ ->
                                isShowCaptchaErrorDialog = true
                            }
                        )
                    }
                }
            )
        }
    )
}
