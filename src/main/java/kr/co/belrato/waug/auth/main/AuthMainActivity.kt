/*
 * Serves as the authentication entry screen, opened either in a new task or for a result. onCreate
 * reads fromType, starts a SocialLoginRouter, and composes AuthMainScreen. The screen's callbacks
 * open sign-in, sign-up and phone-verification activities, show toasts, a web page or a messenger
 * dialog, or finish with a result code and an isSignUp extra.
 */
package kr.co.belrato.waug.auth.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import auth.login.SocialLoginRouter
import auth.AuthMainScreen
import kr.co.belrato.waug.auth.phones.VerifyPhoneNumberActivity
import kr.co.belrato.waug.auth.signIn.SignInByEmailActivity
import kr.co.belrato.waug.auth.signUp.SignUpByEmailActivity
import kr.co.belrato.waug.auth.signUp.SignUpBySNSActivity
import waug.bases.extensions.setWaugContent as setComposeContent
import app.booking.util.openUrl
import app.booking.util.toast
import channel.ChannelBootstrap

class AuthMainActivity: AuthMainBaseActivity() {

    companion object {

        /**
         * The new-task flag lets this be called from a non-activity context, but nothing comes
         * back to the caller.
         */
        fun start(context: Context, fromType: Int) {
            val intent = Intent(context, AuthMainActivity::class.java).apply {
                putExtra("fromType", fromType)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /**
         * Leaves out the new-task flag, so the result code and isSignUp extra set in onFinish
         * reach the caller's launcher.
         */
        fun startForResult(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            fromType: Int
        ) {
            val intent = Intent(context, AuthMainActivity::class.java).apply {
                putExtra("fromType", fromType)
            }
            launcher.launch(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults to 0 when the extra is missing; only the value 1 matters, becoming the boolean
        // passed to VerifyPhoneNumberActivity.launch.
        val fromType = intent.getIntExtra("fromType", 0)
        val router = SocialLoginRouter(this)
        router.onStart()

        setComposeContent {
            // Each launcher is supplied by AuthMainScreen, so sub-activity results return to the
            // screen; a successful login calls handleAuthData(false, authType, authData),
            // reversing the lambda's argument order.
            AuthMainScreen(
                loginManager = router,
                onFinish = { resultCode, isSignUp ->
                    val intent = Intent()
                    intent.putExtra("isSignUp", isSignUp)
                    setResult(resultCode, intent)
                    finish()
                },
                startVerifyPhoneNumberActivity = { launcher ->
                    VerifyPhoneNumberActivity.launch(this, launcher, fromType == 1)
                },
                showChannelIODialog = { ChannelBootstrap.showMessengerAfterDelay(this) },
                onClickSignIn = { launcher ->
                    SignInByEmailActivity.launch(this, launcher)
                },
                onClickSignUp = { launcher ->
                    SignUpByEmailActivity.launch(this, launcher)
                },
                onClickLoginAd = {
                    val homepageUrl = "https://sepay.org/spm/join?regSiteCode=BU&ctgCode=3"
                    openUrl(homepageUrl)
                },
                handleTalriFen = { launcher, type, accessToken, network, email ->
                    SignUpBySNSActivity.start(this, launcher, type, accessToken, network, email)
                },
                handleSuccessToMain = { authData, authType ->
                    handleAuthData(false, authType, authData)
                },
                handleErrorMassage = { message ->
                    toast(message)
                }
            )
        }
    }
}
