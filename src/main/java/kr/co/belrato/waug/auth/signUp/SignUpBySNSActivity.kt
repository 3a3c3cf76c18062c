/*
 * Opens the SNS sign-up screen for a social login, carrying the provider, social token and
 * optional email and name as intent extras. The companion start functions build that intent and
 * launch it through the caller's ActivityResultLauncher. onCreate reads the same extras back and
 * closes at once if the provider or token is missing. On success it passes the auth data to
 * handleAuthData, sets RESULT_OK and finishes, so the launching screen receives the result.
 */
package kr.co.belrato.waug.auth.signUp

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import dagger.hilt.android.AndroidEntryPoint
import waug.bases.extensions.setWaugContent
import kr.co.belrato.waug.auth.personalInformationAgreement.PersonalInformationAgreementActivity
import kr.co.belrato.waug.auth.term.PeltaTraActivity
import kr.co.belrato.waug.main.mypage.terms.TermsActivity
import app.booking.model.LoginProvider
import talrifen.SignUpBySnsContent
import app.booking.util.toast

/**
 * 회원가입 by SNS
 * */
@AndroidEntryPoint(SignUpBySNSBaseActivity::class)
class SignUpBySNSActivity: Hilt_SignUpBySNSActivity(){

    companion object {
        /**
         * 회원 가입 by SNS
         * */
        fun start(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            authType: LoginProvider,
            socialToken: String,
            email: String?,
            name: String?
        ) {
            // These extra keys must match the ones onCreate reads; if either side is renamed, the
            // read returns null.
            val intent = Intent(context, SignUpBySNSActivity::class.java)
            intent.putExtra("authType", authType)
            intent.putExtra("socialToken", socialToken)
            intent.putExtra("email", email)
            intent.putExtra("name", name)
            launcher.launch(intent)
        }

        /**
         * 회원 가입 by SNS, for screens that name the provider by its server value ("naver",
         * "kakao", ...). A value that names no provider starts nothing.
         */
        fun start(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            type: String,
            socialToken: String,
            email: String?
        ) {
            // For example, "kakao" selects the provider whose value is "kakao". An unknown string
            // returns without launching, so the caller's launcher is never invoked; name is passed
            // as null.
            val authType = LoginProvider.values().firstOrNull { it.value == type } ?: return
            start(context, launcher, authType, socialToken, email, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33 and later use the typed getter, while older versions cast with as?, so a wrong
        // type there yields null instead of throwing.
        val authType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("authType", LoginProvider::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("authType") as? LoginProvider
        }
        // An absent token becomes "" so that the single isEmpty check below covers both the
        // missing and the empty case.
        val socialToken = intent.getStringExtra("socialToken") ?: ""
        val email = intent.getStringExtra("email")
        val name = intent.getStringExtra("name")
        // This finishes without calling setResult, so the caller receives the default
        // RESULT_CANCELED.
        if (authType == null || socialToken.isEmpty()) {
            finish()
            return
        }

        setWaugContent {
            // On success the auth data is handled first, then RESULT_OK is set and only then the
            // activity finishes, so the result is in place when it closes. The agreement screens
            // open on top of this screen and do not finish it.
            SignUpBySnsContent(
                authType = authType,
                socialToken = socialToken,
                email = email,
                name = name,
                onFinish = this@SignUpBySNSActivity::finish,
                onClickAgreeTerms = { TermsActivity.start(this@SignUpBySNSActivity) },
                onClickAgreeAdult = { PeltaTraActivity.start(this@SignUpBySNSActivity) },
                onClickAgreePrivacy = { PersonalInformationAgreementActivity.launch(this@SignUpBySNSActivity) },
                handleSuccessToMain = { authData ->
                    handleAuthData(true, authType, authData)
                    setResult(RESULT_OK)
                    finish()
                },
                handleErrorMessage = this@SignUpBySNSActivity::toast
            )
        }
    }
}
