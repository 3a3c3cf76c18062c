/*
 * Runs the sign-in screen, which offers email sign-in and sign-up plus social logins, and reports
 * the outcome to its caller through setResult with an "isSignUp" extra. A social login obtains
 * tokens from SnsLoginManager.requestToken, or from naverLauncher for Naver, then calls
 * viewModel.requestSignInBySNS2, which may open the email-insert, SNS join or dormant screen.
 * Those screens and the email screens report back through launchers that fetch member info on
 * RESULT_OK. The observers set up in bindData turn view-model results into navigation, toasts and
 * the loading overlay. onCreate must set the binding and the login manager before initView wires
 * the buttons.
 */
package kr.co.belrato.waug.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivitySignInBinding
import java.util.Locale
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseAuthActivity
import kr.co.belrato.waug.auth.email.LoginEmailActivity
import kr.co.belrato.waug.auth.sns.SNSDormantActivity
import kr.co.belrato.waug.auth.sns.SNSEmailInsertActivity
import kr.co.belrato.waug.auth.signUp.SignUpBySNSActivity as SNSJoinActivity
import kr.co.belrato.waug.dialogs.bottomSheet.OtherLoginBottomSheet
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.viewModels.auth.SignInViewModel
import chat.ChatConsultationHelper
import snstoken.TokenStore
import snslogin.SnsLoginManager
import snsprofile.NaverUserProfileApi
import loading.LoadingHelper
import snscallback.LoginCallback
import snsresult.LoginResult

@AndroidEntryPoint(BaseAuthActivity::class)
class SignInActivity : Hilt_SignInActivity() {
    companion object {
        const val FROM_TYPE_NORMAL = 0
        const val FROM_TYPE_RESERVE = 1

        /**
         * Custom result codes returned to the caller; Android's RESULT_OK is -1 and
         * RESULT_CANCELED is 0, so 2 and 3 do not collide with them.
         */
        const val RESULT_VERIFY = 2

        const val RESULT_CANCEL_VERIFY = 3

        /**
         * The caller registers the launcher, so the result lands there carrying RESULT_VERIFY or
         * RESULT_CANCEL_VERIFY and the "isSignUp" extra.
         */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, fromType: Int) {
            context.apply {
                launcher.launch(Intent(this, SignInActivity::class.java).apply {
                    putExtra("fromType", fromType)
                })
            }
        }
    }

    private lateinit var binding: ActivitySignInBinding
    private val viewModel: SignInViewModel by viewModels()
    /**
     * Becomes true only in successToSignUp and is copied into every result intent built by
     * setResultBySignInAndSignUp.
     */
    private var isSignUp = false
    private var fromType = FROM_TYPE_NORMAL
    /**
     * Nullable because it is built in onCreate from naverLauncher and released in onDestroy; calls
     * made before that are skipped.
     */
    private var loginManager : SnsLoginManager? = null

    /**
     * Handed to SnsLoginManager in onCreate; its result continues the Naver sign-in, and any
     * non-OK result only hides the loader or is ignored.
     */
    private val naverLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                RESULT_OK -> {
                    // Load the profile only when a Naver token exists; otherwise hide the loader
                    TokenStore.naverAccessToken?.let { token ->
                        NaverUserProfileApi().requestProfile(object :
                            LoginCallback<LoginResult> {
                            // Delegating to onError means both failure paths still sign in, just
                            // without the second token.
                            override fun onFailure(code: Int, message: String) {
                                onError(code, message)
                            }

                            override fun onError(code: Int, message: String) {
                                requestSign(token, null)
                            }

                            override fun onSuccess(result: LoginResult) {
                                // The second token sent on is the profile result's
                                // accessTokenInfo.accessToken, which may be null.
                                val refreshToken = result.accessTokenInfo?.accessToken
                                requestSign(token, refreshToken)
                            }
                        })
                    } ?: run {
                        LoadingHelper.hide(0L)
                    }
                }
                RESULT_CANCELED -> {
                    LoadingHelper.hide(0L)
                }
                else -> {

                }
            }
        }

    /**
     * Same flow as getToken with the social type fixed to "naver"; the view model decides which
     * one callback runs, and every follow-up screen receives the same pair of tokens.
     */
    private fun requestSign(accessToken : String,token : String?) {
        viewModel.requestSignInBySNS2("naver", accessToken, viewModel.emailLiveData.value, registerEmail = {
            SNSEmailInsertActivity.start(this, emailInsertLauncher, "naver", accessToken, token)
        }, signUp = {
            SNSJoinActivity.start(this, snsJoinUpLauncher, "naver", accessToken, token)
        }, occurDormancy = {
            SNSDormantActivity.start(this, dormantLauncher, "naver", accessToken, token)
        })
    }

    /**
     * OK maps to RESULT_VERIFY and cancel to RESULT_CANCEL_VERIFY, and both finish the screen;
     * code 1001 opens the consultation chat and keeps this screen open.
     */
    private val verifyPhoneNumberLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                RESULT_OK -> {
                    setResultBySignInAndSignUp(RESULT_VERIFY)
                    finish()
                }
                RESULT_CANCELED -> {
                    setResultBySignInAndSignUp(RESULT_CANCEL_VERIFY)
                    finish()
                }
                1001 -> {
                    ChatConsultationHelper.startChat(this)
                }
                else -> {

                }
            }
        }

    /**
     * Email sign-in and the dormant screen count as sign-in; only RESULT_OK fetches member info,
     * and any other code leaves the screen as it was.
     */
    private val loginEmailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        successToSignIn(result.resultCode)
    }

    internal val dormantLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        successToSignIn(result.resultCode)
    }

    /**
     * The three sign-up routes (email, SNS join, email insert) set isSignUp before fetching member
     * info.
     */
    private val signUpLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        successToSignUp(result.resultCode)
    }

    internal val snsJoinUpLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        successToSignUp(result.resultCode)
    }

    internal val emailInsertLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        successToSignUp(result.resultCode)
    }

    private fun bindData() {
        // After the main-screen hand-off the member callback logs the sign-in event with the
        // social type, then fetches member info again.
        viewModel.loginSuccessLiveData.observe(this) { loginSuccess ->
            handleSuccessToMain(
                loginSuccess.token, StringResources.MAIN_AFTER_LOGIN, onMember = { member ->
                    sendSignInEvent(loginSuccess.socialType, member)

                    viewModel.requestMemberInfo()
                })
        }

        // Empty messages are dropped so no blank toast appears.
        viewModel.errorMessageLiveData.observe(this) { message ->
            if (message.isNotEmpty()) {
                ToastUtils.showToast(this, message)
            }
        }

        // Any emission ends the screen with RESULT_VERIFY; the emitted value itself is ignored.
        viewModel.checkMemberLiveData.observe(this) {
            setResultBySignInAndSignUp(RESULT_VERIFY)
            finish()
        }

        viewModel.internalErrorResponseLiveData.observe(this) { errorResponse ->
            val trimMessage = errorResponse.message.trim()

            // Trimming first means a message that is only whitespace shows no toast.
            if (trimMessage.isNotEmpty()) {
                ToastUtils.showToast(this, trimMessage)
            }
        }

        viewModel.loading.observe(this) { isVisible ->
            if (isVisible) {
                LoadingHelper.show(this)
            } else {
                LoadingHelper.hide()
            }
        }

        // Called after every observer is registered, so results of the initial load reach them.
        viewModel.loadInitialData()
    }

    /**
     * Nothing happens if loginManager is null; the callback's tokens go straight to the same
     * routing as the Naver path.
     */
    private fun getToken(type: String) {
        loginManager?.requestToken(type) { accessToken, refreshToken ->
            viewModel.requestSignInBySNS2(type, accessToken, viewModel.emailLiveData.value, registerEmail = {
                SNSEmailInsertActivity.start(this, emailInsertLauncher, type, accessToken, refreshToken)
            }, signUp = {
                SNSJoinActivity.start(this, snsJoinUpLauncher, type, accessToken, refreshToken)
            }, occurDormancy = {
                SNSDormantActivity.start(this, dormantLauncher, type, accessToken, refreshToken)
            })
        }
    }

    /**
     * Kakao, Google and Facebook come from their own buttons; the other values arrive through
     * OtherLoginBottomSheet.
     */
    enum class LoginType {
        SIGN_IN,
        SIGN_UP,
        GOOGLE,
        FACEBOOK,
        NAVER,
        KAKAO
    }

    /**
     * Each branch starts the flow first and then logs its click event.
     */
    internal fun handleType(type: LoginType) {
        when (type) {
            LoginType.SIGN_IN -> {
                LoginEmailActivity.launch(this, loginEmailLauncher)

                FBSendEvent.getInstance2().sendEvent("sign_in_email_sign_in_click")
            }
            LoginType.SIGN_UP -> {
                SignUpActivity.launch(this@SignInActivity, signUpLauncher)

                FBSendEvent.getInstance2().sendEvent("sign_in_email_sign_up_click")
            }
            LoginType.GOOGLE -> {
                getToken("google")

                FBSendEvent.getInstance2().sendEvent("sign_in_google_click")
            }
            LoginType.FACEBOOK -> {
                getToken("facebook")

                FBSendEvent.getInstance2().sendEvent("sign_in_facebook_click")
            }
            LoginType.NAVER -> {
                getToken("naver")

                FBSendEvent.getInstance2().sendEvent("sign_in_naver_click")
            }
            LoginType.KAKAO -> {
                getToken("kakao")

                FBSendEvent.getInstance2().sendEvent("sign_in_kakao_click")
            }
            else -> {

            }
        }
    }

    private fun initView() {
        // The match requires exactly ko_KR: a device set to plain "ko" with no country is treated
        // as non-Korean and sees Google and Facebook instead of Kakao.
        if (Locale.getDefault() == Locale.KOREA) {
            binding.btnSignInKakao.visibility = View.VISIBLE
            binding.btnSignInGoogle.visibility = View.GONE
            binding.btnSignInFacebook.visibility = View.GONE
        } else {
            binding.btnSignInKakao.visibility = View.GONE
            binding.btnSignInGoogle.visibility = View.VISIBLE
            binding.btnSignInFacebook.visibility = View.VISIBLE
        }

        binding.btnSignInKakao.clicksDelay().subscribe {
            handleType(LoginType.KAKAO)
        }

        binding.btnSignInGoogle.clicksDelay().subscribe {
            handleType(LoginType.GOOGLE)
        }

        binding.btnSignInFacebook.clicksDelay().subscribe {
            handleType(LoginType.FACEBOOK)
        }

        binding.btnSignInOtherThings.clicksDelay().subscribe {
            OtherLoginBottomSheet.show(supportFragmentManager) {
                handleType(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignInBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.also { toolbar ->
            toolbar.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
            }
        }

        // Falls back to FROM_TYPE_NORMAL when the starter passed no extra.
        fromType = intent.getIntExtra("fromType", FROM_TYPE_NORMAL)

        // naverLauncher is a property initializer, so it is already registered, as activity-result
        // registration requires, before the manager receives it here.
        loginManager = SnsLoginManager(this, naverLauncher)
        loginManager?.initialize()

        initView()
        bindData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the manager after super.onDestroy; the reference itself is not cleared.
        loginManager?.release()
    }

    override fun onPause() {
        // The exit event is sent before super.onPause runs.
        FBSendEvent.getInstance2().sendEvent("sign_in_exit")

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Clears any loader left showing when returning from another screen, for example after a
        // cancelled social login.
        LoadingHelper.hide()

        FBSendEvent.getInstance2().sendEvent("sign_in_enter")

    }

    /**
     * Only sets the result; each caller calls finish itself.
     */
    private fun setResultBySignInAndSignUp(resultCode: Int) {
        val intent = Intent().apply {
            putExtra("isSignUp", isSignUp)
        }

        setResult(resultCode, intent)
    }

    /**
     * Non-OK results are ignored, so the user stays on this screen to try again.
     */
    private fun successToSignIn(resultCode: Int) {
        when (resultCode) {
            RESULT_OK -> {
                viewModel.requestMemberInfo()
            }
        }
    }

    private fun successToSignUp(resultCode: Int) {
        when (resultCode) {
            RESULT_OK -> {
                isSignUp = true
                viewModel.requestMemberInfo()
            }
        }
    }
}
