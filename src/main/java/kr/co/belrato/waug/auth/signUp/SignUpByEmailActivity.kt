/*
 * Hosts the email sign-up Compose content and turns its callbacks into navigation and activity
 * results. The caller starts it through Starter.launch with a result launcher and no extras. A
 * finished sign-up calls signInSuccess with true and LoginProvider.EMAIL, returns RESULT_OK with
 * an isSignUp extra, and closes. onFinishWithOk only sets RESULT_OK without closing, so that
 * result takes effect when onFinish later ends the activity. The terms, agreement and
 * password-recovery links each open their own activity on top.
 */
package kr.co.belrato.waug.auth.signUp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.booking.model.LoginProvider
import util.showToastText
import resources.R
import signup.SignUpByEmailContent
import kr.co.belrato.waug.auth.findPassword.FindPasswordActivity
import kr.co.belrato.waug.auth.personalInformationAgreement.PersonalInformationAgreementActivity
import kr.co.belrato.waug.auth.term.PeltaTraActivity
import kr.co.belrato.waug.main.mypage.terms.TermsActivity
import waug.bases.extensions.setAppContent

class SignUpByEmailActivity : SignUpByEmailBaseActivity() {
    companion object Starter {
        fun launch(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
        ) {
            val intent = Intent(context, SignUpByEmailActivity::class.java)
            launcher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAppContent {
            SignUpByEmailContent(
                onFinish = this::finish,
                onFinishWithOk = { setResult(Activity.RESULT_OK) },
                onSignUpSuccess = {
                    signInSuccess(true, LoginProvider.EMAIL, it)
                    setResult(Activity.RESULT_OK, Intent().apply {
                        // Only this path attaches result data; RESULT_OK from onFinishWithOk
                        // carries no Intent, which lets a caller tell the two cases apart.
                        putExtra("isSignUp", true)
                    })
                    finish()
                },
                onShowMessage = { msg ->
                    // 빈 메시지는 기본 오류 문구로 대체
                    val text = msg.ifEmpty { getString(R.string.err_occurred) }
                    showToastText(text)
                },
                onTermsClick = { TermsActivity.launch(this) },
                onPeltaTraClick = { PeltaTraActivity.launch(this) },
                onPersonalInformationClick = { PersonalInformationAgreementActivity.launch(this) },
                onFindPasswordClick = { FindPasswordActivity.launch(this, it) },
            )
        }
    }
}
