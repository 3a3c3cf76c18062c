/*
 * Runs an email sign-up screen that reads email, password, password confirmation and name, checks
 * them in a fixed order, and then asks SignUpViewModel to create the account. Four agreement
 * checkboxes are kept in step with a master "all" box. The three required boxes gate submission,
 * and the marketing box only sets the "Y"/"N" flag. A submit shows a loading indicator that is
 * dismissed only by the view model's success or error LiveData observers, so each request must end
 * by posting to one of them.
 */
package kr.co.belrato.waug.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import databinding.SignUpBinding
import kr.co.belrato.core.common.utils.EmailValidator
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.main.mypage.terms.TermsActivity
import kr.co.belrato.waug.viewModels.auth.SignUpViewModel
import loading.LoadingHelper
import kr.co.belrato.waug.bases.BaseAuthActivity as BaseActivity2

@AndroidEntryPoint(BaseActivity2::class)
class SignUpActivity : Hilt_SignUpActivity() {

    private lateinit var binding: SignUpBinding
    private val viewModel: SignUpViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SignUpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        /** 약관동의, 광고성 수신 체크박스 동작 */
        binding.checkAll.setOnCheckListener {
            // Toggling the master box pushes its new state to all four boxes, including the
            // optional marketing one.
            binding.checkTerms.setTermsChecked(it)
            binding.checkAdult.setTermsChecked(it)
            binding.checkPrivacy.setTermsChecked(it)
            binding.checkMarketing.setTermsChecked(it)
        }
        binding.checkTerms.setOnCheckListener {
            // Each single box recomputes the master box: it turns on only when all four are
            // checked, so clearing any one of them clears it.
            binding.checkAll.setTermsChecked(isAllChecked(binding))
        }
        binding.checkAdult.setOnCheckListener {
            binding.checkAll.setTermsChecked(isAllChecked(binding))
        }
        binding.checkPrivacy.setOnCheckListener {
            binding.checkAll.setTermsChecked(isAllChecked(binding))
        }
        binding.checkMarketing.setOnCheckListener {
            binding.checkAll.setTermsChecked(isAllChecked(binding))
            // Only the marketing box sends an analytics event, and it does so on every toggle, on
            // or off.
            FBSendEvent.getInstance().sendEvent("email_sign_up_check_marketing")
        }

        binding.btnShowAgreeTerms.clicksDelay().subscribe {
            TermsActivity.open(this)
        }

        binding.btnShowAgreeAdult.clicksDelay().subscribe {
            TermAdultActivity.start(this)
        }

        binding.btnShowAgreePrivacy.clicksDelay().subscribe {
            TermsActivity.open(this, true)
        }

        /** 회원가입 함수 */
        binding.btnJoin.clicksDelay().subscribe {
            // The checks below run in order and stop at the first failure, moving focus to that
            // field and showing a toast. For example, a bad email together with an empty password
            // reports only the email.
            val email = binding.editEmails.text.toString()
            val password = binding.editPassword.text.toString()
            val passwordConfirm = binding.editPasswordConfirm.text.toString()
            val name = binding.editName.text.toString()
            // Marketing consent never blocks sign-up; its state is only sent with the request as
            // "Y" or "N".
            val agreeYn = if (binding.checkMarketing.isChecked) "Y" else "N"

            // 이메일이 아닌 경우 체크
            if (!EmailValidator.isValidEmail(email)) {
                binding.editEmails.requestFocusAndScroll()
                ToastUtils.showToast(this, StringResources.invalidEmail)
                return@subscribe
            }

            // 패스워드 입력 안한 경우 체크
            if (password.isEmpty()) {
                binding.editPassword.requestFocusAndScroll()
                ToastUtils.showToast(this, StringResources.emptyPassword)
                return@subscribe
            }

            // 패스워드 유효성 체크
            if (!EmailValidator.isValidPassword(password)) {
                binding.editPassword.requestFocusAndScroll()
                ToastUtils.showToast(this, StringResources.invalidPassword)
                return@subscribe
            }

            // 패스워드 확인 입력 안한 경우 체크
            if (passwordConfirm.isEmpty()) {
                binding.editPasswordConfirm.requestFocusAndScroll()
                ToastUtils.showToast(this, StringResources.checkPasswordConfirm)
                return@subscribe
            }

            // 패스워드 확인 일치하지 않는 경우 체크
            if (password != passwordConfirm) {
                // An empty confirmation and a mismatch give the same message, so "abc123!" against
                // "abc123" fails here with the same toast as a blank field.
                binding.editPasswordConfirm.requestFocusAndScroll()
                ToastUtils.showToast(this, StringResources.checkPasswordConfirm)
                return@subscribe
            }

            // 이름 입력 안한 경우 체크
            if (name.isEmpty()) {
                binding.editName.requestFocusAndScroll()
                ToastUtils.showToast(this, StringResources.emptyName)
                return@subscribe
            }

            // 이름 유효성 체크
            if (!EmailValidator.isValidName(name)) {
                binding.editName.requestFocusAndScroll()
                ToastUtils.showToast(this, StringResources.invalidName)
                return@subscribe
            }

            // 회원가입 필수 약관동의 체크
            if (!isRequiredChecking(binding)) {
                // The required-terms check comes last and has no field to focus, so only the toast
                // is shown.
                ToastUtils.showToast(this, StringResources.agreeRequiredTerms)
                return@subscribe
            }

            // The indicator stays up until one of the observers below dismisses it.
            LoadingHelper.show(this)

            // Passes whatever joinExtraLiveData holds at click time; LiveData.value is null if
            // nothing has been set yet.
            viewModel.requestJoinEmail2(email, password, name, agreeYn, viewModel.joinExtraLiveData.value)

            FBSendEvent.getInstance().sendEvent("email_sign_up_click_sign_up")
        }

        // 요청 성공
        viewModel.loginSuccessLiveData.observe(this) { dto ->
            handleSuccessToMain(
                dto.token,
                StringResources.signUpComplete,
            ) { member -> sendSignUpEvent("email", member) }
            // Dismissed after handleSuccessToMain, whose callback reports the sign-up with the
            // method "email".
            LoadingHelper.dismiss()
        }

        // 에러 메시지
        viewModel.errorMessageLiveData.observe(this) { message ->
            val msg = if (!message.isEmpty()) message
            else getString(StringResources.defaultError)
            // An empty server message falls back to the defaultError string resource.
            ToastUtils.showToastMsg(this, msg)
            LoadingHelper.dismiss()
        }

        // Called after both observers are registered, so values it leads the view model to post
        // reach them.
        viewModel.initData()
    }

    // 필수 약관을 체크하는 함수
    private fun isRequiredChecking(binding: SignUpBinding): Boolean =
        (binding.checkTerms.isChecked
            && binding.checkAdult.isChecked
            && binding.checkPrivacy.isChecked)

    // 필수 약관과 선택 약관 모두를 체크하는 함수
    private fun isAllChecked(binding: SignUpBinding): Boolean =
        (binding.checkTerms.isChecked
            && binding.checkAdult.isChecked
            && binding.checkPrivacy.isChecked
            && binding.checkMarketing.isChecked)

    /** FB Event section */
    override fun onResume() {
        super.onResume()
        // Fires on every resume, including a return from the terms screens opened above.
        FBSendEvent.getInstance().sendEvent("email_sign_up_enter")
    }

    companion object {
        /** 회원가입 시작하기 */
        fun launch(context: Context, launcher: ActivityResultLauncher<Intent>) {
            // Started through the caller's launcher, so the result is delivered to that launcher's
            // callback.
            launcher.launch(Intent(context, SignUpActivity::class.java))
        }
    }
}
