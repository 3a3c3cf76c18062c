/*
 * Renders the authentication entry screen and turns view-model events into activity launches and
 * finish callbacks. Taps in contentsView or ModalByAuthList emit an AuthType through the view
 * model. A LaunchedEffect collects typeEvents and routes each type to the sign-in, sign-up or
 * social login path, handing it a result launcher. A successful launcher result calls
 * fetchMemberInfo. The resulting memberData, like authData, leads either to onFinish or to
 * startVerifyPhoneNumberActivity with phoneNumberVerificationLauncher. Error and captcha flows set
 * saveable state that shows message dialogs, and lifecycle events request a token on create and
 * release loginManager on destroy.
 */
package auth

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.booking.model.LoginProvider
import app.res2.StringResources
import app.ui.collapse.WaugLayoutScaffold
import app.ui.dialogs.showMessageDialog
import app.ui.utils.BindLifecycle
import auth.login.SocialLoginRouter
import auth.modals.ModalByAuthList
import auth.main.views.contentsView
import auth2.AuthViewModel
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.auth.AuthDataDTO
import recaptcha.RecaptchaManager
import auth.AuthStringResources
import toolbar.ToolbarView
import ui.loading.WithdrawBody

/**
 * The caller starts activities with the launchers passed back in, so their results return to the
 * launchers registered here. onFinish receives a result code and whether phone verification
 * completed on this screen.
 */
@Composable
fun AuthMainScreen(
    modifier: Modifier = Modifier,
    loginManager: SocialLoginRouter,
    viewModel: AuthViewModel = viewModel(),
    onFinish: (isSuccess: Int, isVerified: Boolean) -> Unit,
    startVerifyPhoneNumberActivity: (loginLauncher: ActivityResultLauncher<Intent>) -> Unit,
    showChannelIODialog: () -> Unit,
    onClickSignIn: (loginLauncher: ActivityResultLauncher<Intent>) -> Unit,
    onClickSignUp: (loginLauncher: ActivityResultLauncher<Intent>) -> Unit,
    onClickLoginAd: () -> Unit,
    handleTalriFen: (
        loginLauncher: ActivityResultLauncher<Intent>,
        loginProvider: LoginProvider,
        apiToken: String,
        apiTokenSecret: String,
        apiLoginSubject: String,
    ) -> Unit,
    handleSuccessToMain: (authData: AuthDataDTO, loginProvider: LoginProvider) -> Unit,
    handleErrorMassage: (error: String) -> Unit,
) {
    // This scope is tied to the composition and lets the reCAPTCHA call run from a click handler.
    val coroutine = rememberCoroutineScope()

    val loading = viewModel.loading.collectAsState()
    // rememberSaveable keeps the modal state and the verification flag across configuration
    // changes.
    var isOpenModal by rememberSaveable { mutableStateOf(false) }
    // Set to true only when verifyPhoneNumberLauncher returns RESULT_OK; its value is reported
    // later through onFinish.
    var isVerified by rememberSaveable { mutableStateOf(false) }
    val loginAD = viewModel.loginAd.collectAsState()

    // Handed to onClickSignIn; only RESULT_OK triggers fetchMemberInfo, and any other code leaves
    // the screen unchanged.
    val loginLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { activityResult ->
            when (activityResult.resultCode) {
                Activity.RESULT_OK -> {
                    viewModel.fetchMemberInfo()
                }

                else -> {}
            }
        }

    // Handed to onClickSignUp and handleTalriFen. isVerified is set before fetchMemberInfo so the
    // memberData collector reads true when it calls onFinish.
    val verifyPhoneNumberLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { activityResult ->
            when (activityResult.resultCode) {
                Activity.RESULT_OK -> {
                    isVerified = true
                    viewModel.fetchMemberInfo()
                }

                else -> {}
            }
        }
    // Result codes 1000 and 1001 are defined by the verification screen. Any other code, including
    // a cancel, finishes with Activity.RESULT_OK.
    val phoneNumberVerificationLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { activityResult ->
            // 1000: verified, 1001: contact the channel service center
            when (activityResult.resultCode) {
                1000 -> {
                }

                1001 -> {
                    showChannelIODialog()
                }

                else -> {
                    onFinish(Activity.RESULT_OK, isVerified)
                }
            }
        }

    // A true flag shows the captcha-failure dialog, and a non-null message shows the generic error
    // dialog; both survive recreation.
    val authDataErrorManager = rememberSaveable { mutableStateOf(false) }
    val authDataErrorMessage = rememberSaveable { mutableStateOf<String?>(null) }
    // Keyed on Unit, so the collectors start once when the screen enters composition. Each flow
    // gets its own launch because collect suspends, and one collector would otherwise block the
    // rest.
    LaunchedEffect(Unit) {
        launch {
            // The emitted value is ignored; any emission raises the flag, and repeats while the
            // dialog is open change nothing.
            viewModel.captchaFailed.collect {
                authDataErrorManager.value = true
            }
        }
        launch {
            // Blank messages are dropped, e.g. "  " trims to empty and shows no dialog.
            viewModel.captchaError.collect { error ->
                if (error.message.trim().isNotEmpty())
                    authDataErrorMessage.value = error.message
            }
        }
        launch {
            // handleSuccessToMain runs before the phone check in every case. A member with an
            // authenticated phone finishes with isVerified false; otherwise the verification
            // screen is started.
            viewModel.authData.collect { (authData, loginProvider) ->
                handleSuccessToMain(authData, loginProvider)

                if (authData.member.isAuthPhone) {
                    onFinish(Activity.RESULT_OK, false)
                } else {
                    startVerifyPhoneNumberActivity(phoneNumberVerificationLauncher)
                }
            }
        }

        launch {
            // Unlike the authData path, this passes the current isVerified, so a sign-up verified
            // through verifyPhoneNumberLauncher reports true.
            viewModel.memberData.collect { memberDTO ->

                if (memberDTO.isVerifiedPhone()) {
                    onFinish(Activity.RESULT_OK, isVerified)
                } else {
                    startVerifyPhoneNumberActivity(phoneNumberVerificationLauncher)
                }
            }
        }

        launch {
            // Uses the same blank filter and the same state as captchaError, so the latest
            // non-blank message from either flow replaces the other.
            viewModel.authError.collect { errorMessage ->
                if (errorMessage.trim().isNotEmpty())
                    authDataErrorMessage.value = errorMessage
            }
        }

        launch {
            // Member errors go to the caller and are not shown in this screen's dialogs.
            viewModel.memberError.collect {
                handleErrorMassage(it)
            }
        }
        // SIGN_UP receives verifyPhoneNumberLauncher rather than loginLauncher, so only a
        // successful sign-up marks isVerified.
        launch {
            viewModel.typeEvents.collect { authType ->
                when (authType) {
                    AuthType.SIGN_IN -> {
                        onClickSignIn(loginLauncher)
                    }

                    AuthType.SIGN_UP -> {
                        onClickSignUp(verifyPhoneNumberLauncher)
                    }

                    AuthType.GOOGLE, AuthType.FACEBOOK, AuthType.NAVER, AuthType.KAKAO -> {
                        // The enclosing branch admits only four types, so else here can only be
                        // KAKAO.
                        val sns = when (authType) {
                            AuthType.GOOGLE -> {
                                LoginProvider.GOOGLE
                            }

                            AuthType.FACEBOOK -> {
                                LoginProvider.FACEBOOK
                            }

                            AuthType.NAVER -> {
                                LoginProvider.NAVER
                            }

                            else -> {
                                LoginProvider.KAKAO
                            }
                        }

                        // login yields token, secret and subject. signInWithSns gets the provider,
                        // the token and the current tokenFlow value. Its trailing lambda forwards
                        // all three login values with verifyPhoneNumberLauncher to handleTalriFen.
                        loginManager.login(sns) { token, secret, subject ->
                            viewModel.signInWithSns(
                                sns,
                                token,
                                viewModel.tokenFlow.value
                            ) {
                                handleTalriFen(
                                    verifyPhoneNumberLauncher,
                                    sns,
                                    token,
                                    secret,
                                    subject
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // requestToken runs on ON_CREATE, ahead of any login taps, and loginManager.release runs on
    // ON_DESTROY; other events are ignored.
    BindLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                viewModel.requestToken()
            }

            Lifecycle.Event.ON_DESTROY -> {
                loginManager.release()
            }

            else -> {}
        }
    }


    // Back from the toolbar finishes with RESULT_CANCELED but still reports the current
    // isVerified.
    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(onClickBack = {
                onFinish(Activity.RESULT_CANCELED, isVerified)
            })

        },
        loading = { WithdrawBody(isLoading = loading.value) },
        content = {
            contentsView(
                enabled = loginAD.value,
                onClickOtherWay = {
                    isOpenModal = true
                }, onClickLoginAd = onClickLoginAd,
                onClickSignInWay = {
                    viewModel.emitAuthType(it)
                }
            )

        },
        dialog = {

            if (isOpenModal) {
                // Social types go through reCAPTCHA first, while every other type is emitted
                // straight to the view model.
                ModalByAuthList(
                    visible = loginAD.value,
                    onDismissRequest = { isOpenModal = false },
                    onClickLoginAd = onClickLoginAd,
                    onClickSignInWay = {
                        when (it) {
                            AuthType.FACEBOOK, AuthType.GOOGLE, AuthType.NAVER, AuthType.KAKAO -> {
                                // Obtain a reCAPTCHA token first; on failure fall back to the plain login event
                                coroutine.launch {
                                    // On success the token, action and chosen type go to
                                    // assessRecaptcha. On error the type is emitted unchanged, so
                                    // login proceeds without the captcha check.
                                    RecaptchaManager.loginWithRecaptcha(
                                        onSuccess = { token, action ->
                                            viewModel.assessRecaptcha(token, action, it)
                                        },
                                        onError = { _ ->
                                            viewModel.emitAuthType(it)
                                        }
                                    )
                                }
                            }

                            else -> {
                                viewModel.emitAuthType(it)
                            }
                        }
                    }
                )
            }

            if (authDataErrorManager.value) {
                // Only confirm clears the flag; onDismiss is empty, so the dialog stays until
                // confirmed.
                val message = stringResource(AuthStringResources.captchaFailedMessage)
                run {
                    val text = stringResource(StringResources.confirm)
                    showMessageDialog(
                        confirmText = text,
                        message = message,
                        onConfirm = { authDataErrorManager.value = false },
                        onDismiss = {})
                }
            }

            if (authDataErrorMessage.value != null) {
                val text = stringResource(StringResources.confirm)
                // Dismissing resets the message to null, which hides this dialog on the next
                // recomposition; no onConfirm is passed here.
                showMessageDialog(
                    confirmText = text,
                    message = authDataErrorMessage.value.orEmpty(),
                    onDismiss = {
                        authDataErrorMessage.value = null
                    })
            }
        },
    )
}
