/*
 * The email login screen. It binds the toolbar and two buttons, then routes view model results to
 * other screens: a successful login, a mail to insert, a dormant account, or an error toast. Every
 * observer is registered before fetchLoginToken runs at the end of onCreate. Screen enter and exit
 * events are logged on resume and pause.
 */
package kr.co.belrato.waug.auth.email

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityLoginEmailBinding
import kr.co.belrato.core.common.utils.showToastMessage
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.viewModels.auth.LoginEmailViewModel
import loading.hideLoading
import kr.co.belrato.waug.bases.BaseAuthActivity as BaseActivity

@AndroidEntryPoint(BaseActivity::class)
class LoginEmailActivity : Hilt_LoginEmailActivity() {
    /**
     * Assigned in onCreate before anything reads it.
     */
    private lateinit var binding: ActivityLoginEmailBinding
    private val viewModel: LoginEmailViewModel by viewModels()

    companion object {
        // Launching through the caller's launcher lets that caller receive this screen's result.
        fun launch(context: Context, launcher: ActivityResultLauncher<Intent>) {
            launcher.launch(Intent(context, LoginEmailActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginEmailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        with(binding) {
            // Each click emission calls the handler with Unit, which matches its (Unit) -> Unit
            // type.
            btnLogin.clicksDelay()
                .subscribe(LoginClickHandler(this, this@LoginEmailActivity, viewModel))

            btnForgotPassword.clicksDelay().subscribe {
                FindPasswordActivity.launch(this@LoginEmailActivity)

                FBSendEvent.getInstance().sendEvent("email_sign_in_find_password_click")
            }

            // Passes the token, the success message and a sign-in callback to the base activity's
            // success handler, then hides the loading that LoginClickHandler showed.
            viewModel.loginResult.observe(this@LoginEmailActivity) { result ->
                handleSuccessToMain(
                    result.token,
                    StringResources.loginSuccessMessage,
                    MemberSignInHandler(this@LoginEmailActivity)
                )
                hideLoading()
            }

            // The event carries the credentials that were entered, so the insert screen opens with
            // them.
            viewModel.insertMailEvent.observe(this@LoginEmailActivity) { event ->
                LoginEmailInsertActivity.launch(this@LoginEmailActivity, event.email, event.password)
            }

            // Any emission opens the dormant account screen, and its value is ignored.
            viewModel.disposables.observe(this@LoginEmailActivity) {
                EmailDormantActivity.launch(this@LoginEmailActivity)
            }

            // Hiding loading here keeps a failed login from leaving the spinner on screen.
            viewModel.errorMessage.observe(this@LoginEmailActivity) { msg ->
                showToastMessage(this@LoginEmailActivity, msg)
                hideLoading()
            }

            viewModel.fetchLoginToken()
        }
    }

    override fun onPause() {
        // Logged before super.onPause, and paired with the enter event in onResume.
        FBSendEvent.getInstance().sendEvent("email_sign_in_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        FBSendEvent.getInstance().sendEvent("email_sign_in_enter")
    }
}
