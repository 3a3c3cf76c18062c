/*
 * Collects an email address, a name and terms consents for the account whose id and password
 * arrive in the launch intent, then asks the view model to insert that email. Once the insert
 * succeeds, the screen logs in with the same credentials. The "all" checkbox and the four term
 * checkboxes keep each other in step. LiveData from the view model drive the rest of the flow: an
 * insert success starts the login, a login result goes on to the main screen, and an error shows a
 * toast and hides the loading indicator.
 */
package kr.co.belrato.waug.auth.email

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import hj.ActivitySnsEmailInsertBinding
import kr.co.belrato.core.common.utils.EmailValidator
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.auth.TermAdultActivity
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.main.mypage.terms.TermsActivity
import kr.co.belrato.waug.viewModels.auth.LoginEmailInsertViewModel
import loading.LoadingHelper
import kr.co.belrato.waug.bases.BaseAuthActivity as BaseLoginActivity

@AndroidEntryPoint(BaseLoginActivity::class)
class LoginEmailInsertActivity : Hilt_LoginEmailInsertActivity() {

    /**
     * Assigned in onCreate before any listener or observer that reads it is attached.
     */
    private lateinit var binding: ActivitySnsEmailInsertBinding
    private val viewModel: LoginEmailInsertViewModel by viewModels()

    /**
     * Empty unless the "id" extra is present; the same value is sent to both the insert request
     * and the follow-up login.
     */
    var loginId: String = ""
    var loginPassword: String = ""


    companion object {
        /**
         * The extra keys "id" and "password" must match the keys read in onCreate.
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
         */
        fun launch(context: Context, loginId: String, loginPassword: String) {
            val intent = Intent(context, LoginEmailInsertActivity::class.java).apply {
                putExtra("id", loginId)
                putExtra("password", loginPassword)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

    }

    /**
     * True only when all four boxes are checked, including the optional marketing box; it decides
     * the state of the "all" checkbox.
     */
    private fun isAllChecked(binding: ActivitySnsEmailInsertBinding) =
        binding.checkTermsService.isChecked &&
        binding.checkTermsPrivacy.isChecked &&
        binding.checkPeltaTra.isChecked &&
        binding.checkMarketing.isChecked

    // Marketing consent is optional, so it is not part of the required check
    private fun isRequiredChecking(binding: ActivitySnsEmailInsertBinding) =
        binding.checkTermsService.isChecked &&
        binding.checkTermsPrivacy.isChecked &&
        binding.checkPeltaTra.isChecked

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySnsEmailInsertBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        loginId = intent.getStringExtra("id") ?: ""
        loginPassword = intent.getStringExtra("password") ?: ""

        binding.editEmail.setText(loginId)

        // Pushes the "all" state to every term box, so one tap checks or clears all four.
        binding.checkAll.setOnCheckListener {
            binding.checkTermsService.setTermsChecked(it)
            binding.checkTermsPrivacy.setTermsChecked(it)
            binding.checkPeltaTra.setTermsChecked(it)
            binding.checkMarketing.setTermsChecked(it)
        }

        // Each term listener recomputes "all" from the four boxes. For example, clearing only
        // marketing unchecks "all" while the three required terms stay checked.
        binding.checkTermsService.setOnCheckListener {
            binding.checkAll.setTermsChecked(isAllChecked(binding))
        }
        binding.checkTermsPrivacy.setOnCheckListener {
            binding.checkAll.setTermsChecked(isAllChecked(binding))
        }
        binding.checkPeltaTra.setOnCheckListener {
            binding.checkAll.setTermsChecked(isAllChecked(binding))
        }
        binding.checkMarketing.setOnCheckListener {
            binding.checkAll.setTermsChecked(isAllChecked(binding))
        }
        binding.btnShowAgreeTerms.clicksDelay().subscribe {
            TermsActivity.start(this)
        }
        binding.btnShowAgreeAdult.clicksDelay().subscribe {
            TermAdultActivity.start(this)
        }
        binding.btnShowAgreePrivacy.clicksDelay().subscribe {
            TermsActivity.start(this, true)
        }
        // Checks run in a fixed order: empty email, email format, empty name, name validity, then
        // required terms. The first failure stops the rest, so with both email and name empty only
        // the email toast shows and focus goes to the email field.
        binding.btnSignUp.clicksDelay().subscribe {
            val email = binding.editEmail.text.toString()
            val name = binding.editName.text.toString()
            // Marketing is sent as a "Y"/"N" flag and does not block sign-up.
            val agreeMarketing = if(binding.checkMarketing.isChecked) "Y" else "N"
            if(email.isEmpty()) { // 이메일 기입 하지 않은 경우
                binding.editEmail.requestFocusAndScroll()
                ToastUtils.showToast(this, StringResources.emptyEmailMessage)
            }
            else {
                if(!EmailValidator.isValidEmail(email)) { // 이메일 형태가 유효하지 않은 경우
                    binding.editEmail.requestFocusAndScroll()
                    ToastUtils.showToast(this, StringResources.invalidEmailMessage)
                }
                else {
                    if(name.isEmpty()) { // 이름을 기입하지 않은 경우
                        binding.editName.requestFocusAndScroll()
                        ToastUtils.showToast(this, StringResources.emptyNameMessage)
                    }
                    else {
                        if(!EmailValidator.isValidName(name)) { // 이름이 유효하지 않은 경우
                            binding.editName.requestFocusAndScroll()
                            ToastUtils.showToast(this, StringResources.invalidNameMessage)
                        }
                        else {
                            if(!isRequiredChecking(binding)) {
                                ToastUtils.showToast(this, StringResources.requiredTermsMessage)
                            }
                            else {
                                // The loading indicator is hidden in the loginResult observer,
                                // after the login that follows a successful insert, or on error.
                                LoadingHelper.show(this)
                                // The request includes the login type currently selected in the
                                // view model.
                                viewModel.requestEmailInsert2(
                                        loginId = loginId,
                                        password = loginPassword,
                                        memberName = name,
                                        memberMail = email,
                                        marketingAgreeYn = agreeMarketing,
                                        opstate = viewModel.selectedLoginType.value
                                )
                            }
                        }
                    }
                }
            }
        }

        // A successful insert leads straight into a login with the same id, password and login
        // type, while the loading indicator stays visible.
        viewModel.insertSuccess.observe(this)  {
            viewModel.requestSelectLogin2(loginId = loginId, password = loginPassword, inputType = viewModel.selectedLoginType.value)
        }

        viewModel.loginResult.observe(this) {
            // The member passed to the callback is used to send a sign-up event tagged "email".
            handleSuccessToMain(token = it.token, resId = StringResources.signUpSuccessMessage) { member ->
                sendSignUpEvent("email", member)
            }
            LoadingHelper.hide()
        }

        // Starts this same screen again, with the member id and password carried by the event.
        viewModel.insertMailEvent.observe(this) {
            launch(this, it.memberId, it.password)
        }

        // Any emission here opens EmailDormantActivity instead of continuing sign-up.
        viewModel.disposables.observe(this) {
            EmailDormantActivity.start(this)
        }

        viewModel.errorMessage.observe(this) { errorMessage ->
            ToastUtils.showToast(this, errorMessage)
            // Hiding the indicator here ensures a failed insert or login does not leave the
            // loading indicator on screen.
            LoadingHelper.hide()
        }

        // Called last, after every listener and observer above is attached.
        viewModel.loadInitialState()
    }


}
