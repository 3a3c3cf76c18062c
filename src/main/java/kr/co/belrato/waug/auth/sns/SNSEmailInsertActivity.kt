/*
 * Collects the email and name needed to finish a social-account sign-up and gates submission on
 * the three required term checkboxes, with marketing consent optional. The social token and type
 * arrive as intent extras from start, and the screen closes if either is missing. A valid submit
 * shows a loading overlay and calls requestSnsEmailLogin. Each insertSuccess emission then calls
 * requestSnsEmailInsert, and each loginResult emission hands its token to handleSuccessToMain and
 * hides the overlay. Analytics events mark entering and leaving the screen, the marketing toggle
 * and the submit.
 */
package kr.co.belrato.waug.auth.sns

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import dagger.hilt.android.AndroidEntryPoint
import hj.ActivitySnsEmailInsertBinding
import kr.co.belrato.core.common.utils.EmailValidator
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.auth.TermAdultActivity
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.main.mypage.terms.TermsActivity
import kr.co.belrato.waug.viewModels.auth.SNSEmailInsertViewModel
import keyboard.KeyboardUtils
import loading.LoadingHelper
import kr.co.belrato.waug.bases.BaseAuthActivity as BaseSignUpActivity

@AndroidEntryPoint(BaseSignUpActivity::class)
class SNSEmailInsertActivity : Hilt_SNSEmailInsertActivity() {

    companion object {
        /**
         * The extra keys written here must match the ones onCreate reads; the result comes back
         * through the caller's launcher, and a null email just leaves the field blank.
         */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, type: String, accessToken: String, email: String?) {
            val intent = Intent(context, SNSEmailInsertActivity::class.java).apply {
                putExtra("socialToken", accessToken)
                putExtra("socialType", type)
                putExtra("email", email)
            }
            launcher.launch(intent)
        }
    }

    private val viewModel: SNSEmailInsertViewModel by viewModels()
    private lateinit var binding: ActivitySnsEmailInsertBinding

    /**
     * Includes marketing, so the total checkbox is ticked only when all four boxes are ticked.
     */
    private fun isAllChecked() = with(binding) { checkTerms.isChecked && checkAdult.isChecked && checkPrivacy.isChecked && checkMarketing.isChecked }
    /**
     * Leaves out marketing: with terms, adult and privacy ticked but marketing not, this is true
     * while isAllChecked is false.
     */
    private fun isRequiredChecking() = with(binding) { checkTerms.isChecked && checkAdult.isChecked && checkPrivacy.isChecked }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySnsEmailInsertBinding.inflate(layoutInflater).also { setContentView(it.root); setSupportActionBar(it.toolbar) }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val socialToken = intent.getStringExtra("socialToken") ?: ""
        val socialType = intent.getStringExtra("socialType") ?: ""

        // finish() does not return from onCreate, so all setup sits in the else branch and nothing
        // is wired when the screen is closing.
        if (socialToken.isEmpty() || socialType.isEmpty()) finish()
        else {
            intent.getStringExtra("email")?.let { binding.editEmail.setText(it) }

            with(binding) {
                // Ticking or clearing the total box pushes that state to all four boxes.
                checkTotal.setOnCheckListener { state -> checkTerms.setTermsChecked(state); checkAdult.setTermsChecked(state); checkPrivacy.setTermsChecked(state); checkMarketing.setTermsChecked(state) }
                // Each single box recomputes the total, so clearing any one box, marketing
                // included, clears the total box.
                checkTerms.setOnCheckListener { checkTotal.setTermsChecked(isAllChecked()) }
                checkAdult.setOnCheckListener { checkTotal.setTermsChecked(isAllChecked()) }
                checkPrivacy.setOnCheckListener { checkTotal.setTermsChecked(isAllChecked()) }
                // The marketing event is sent on every toggle, whether ticking or clearing.
                checkMarketing.setOnCheckListener { checkTotal.setTermsChecked(isAllChecked()); FBSendEvent.getInstance2().sendEvent("sns_sign_up_check_marketing") }

                btnShowAgreeTerms.clicksDelay().subscribe { TermsActivity.start(this@SNSEmailInsertActivity) }
                btnShowAgreeAdult.clicksDelay().subscribe { TermAdultActivity.start(this@SNSEmailInsertActivity) }
                btnShowAgreePrivacy.clicksDelay().subscribe { TermsActivity.start(this@SNSEmailInsertActivity, true) }

                // Checks run in order and only the first failure is reported; the email and name
                // failures also move focus to the faulty field.
                btnSignUp.clicksDelay().subscribe {
                    val email = editEmail.text.toString()
                    val name = editName.text.toString()
                    // Marketing consent is sent to the view model as "Y" or "N", never as a
                    // boolean.
                    val marketState = if (checkMarketing.isChecked) "Y" else "N"

                    when {
                        email.isEmpty() -> {
                            editEmail.requestFocusAndScroll()
                            ToastUtils.showToast(this@SNSEmailInsertActivity, StringResources.emptyEmail)
                        }

                        !EmailValidator.isValid(email) -> {
                            editEmail.requestFocusAndScroll()
                            ToastUtils.showToast(this@SNSEmailInsertActivity, StringResources.invalidEmail)
                        }

                        name.isEmpty() -> {
                            editName.requestFocusAndScroll()
                            ToastUtils.showToast(this@SNSEmailInsertActivity, StringResources.emptyName)
                        }

                        !EmailValidator.isValidName(name) -> {
                            editName.requestFocusAndScroll()
                            ToastUtils.showToast(this@SNSEmailInsertActivity, StringResources.invalidName)
                        }

                        // Missing required terms only show a toast, with no focus change.
                        !isRequiredChecking() -> ToastUtils.showToast(this@SNSEmailInsertActivity, StringResources.requiredTermsNotChecked)
                        else -> {
                            LoadingHelper.show(this@SNSEmailInsertActivity)
                            // Both the typed email and the view model's own email value are
                            // passed.
                            viewModel.requestSnsEmailLogin(
                                socialType,
                                socialToken,
                                email,
                                name,
                                marketState,
                                viewModel.email.value,
                            )
                            // Event code for each social login type
                            val type = when (socialType) {
                                "google" -> 0
                                "facebook" -> 1
                                "naver" -> 2
                                "kakao" -> 3
                                else -> null
                            }
                            // Only the four listed types send this event, e.g. "kakao" sends type
                            // 3; any other type sends nothing.
                            type?.let { FBSendEvent.getInstance2().sendEvent("sns_sign_up_click_sign_up", bundleOf("type" to it)) }
                        }
                    }
                }
            }

            // Uses the socialType and socialToken read in onCreate, together with the view model's
            // current email value.
            viewModel.insertSuccess.observe(this) { viewModel.requestSnsEmailInsert(socialType, socialToken, viewModel.email.value) }
            viewModel.loginResult.observe(this) {
                // The member passed to the callback is forwarded to sendSignUpEvent along with the
                // social type.
                handleSuccessToMain(it.token, StringResources.signUpSuccess) { member -> sendSignUpEvent(socialType, member) }
                LoadingHelper.hide()
            }
            viewModel.errorCode.observe(this) { ToastUtils.showToast(this, it) }
            viewModel.errorMessage.observe(this) { ToastUtils.showToast(this, it) }

            // Called after the observers above are attached.
            viewModel.loadDefaults()
        }
    }

    override fun onPause() {
        super.onPause()

        // Runs on every pause, including when a terms screen opens on top of this one.
        KeyboardUtils.hideKeyboard(this)

        FBSendEvent.getInstance2().sendEvent("sns_sign_up_exit")
    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, so returning from a terms screen produces another exit and enter
        // pair.
        FBSendEvent.getInstance2().sendEvent("sns_sign_up_enter")
    }
}
