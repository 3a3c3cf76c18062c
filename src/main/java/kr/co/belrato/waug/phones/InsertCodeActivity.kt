/*
 * Runs the code-entry step of phone verification: it requests a code for the number passed in,
 * then sends the typed code to the view model for checking. onCreate validates the extras, wires
 * the countdown timer and view-model LiveData, then fires the first request. When an auth id
 * arrives, the confirm button is bound to that id and the timer starts. A verify error keeps the
 * screen open, while an emission on disposables ends it with RESULT_OK. caseType, set once from
 * the intent, picks the analytics event names, and a retry count kept in AppPreferences goes up
 * with each request and is reset on success.
 */
package kr.co.belrato.waug.phones

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import timer.VerifyCountdownTimer
import databinding.ActivityInsertCodeBinding
import dialog.AuthErrorDialog
import java.util.Locale
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.data.model.ResponseDTO
import kr.co.belrato.core.data.model.request.members.phones.RequestPhoneAuthBody
import kr.co.belrato.core.data.model.request.members.phones.VerifyPhoneAuthBody
import kr.co.belrato.core.data.model.response.members.phone.ErrorPhoneAuthData
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.phones.VerifyPhoneNumberActivity.Companion.CASE_MY_PAGE
import kr.co.belrato.waug.phones.VerifyPhoneNumberActivity.Companion.CASE_PREV_ORDER_INFO
import kr.co.belrato.waug.phones.VerifyPhoneNumberActivity.Companion.CASE_SIGN_IN_UP
import settings2.AppPreferences
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.viewModels.InsertCodeViewModel
import loading.LoadingHelper

/**
 * Passing the base class to AndroidEntryPoint lets Hilt generate Hilt_InsertCodeActivity as a
 * subclass of PhoneAuthBaseActivity, so this activity extends the generated class instead.
 */
@AndroidEntryPoint(PhoneAuthBaseActivity::class)
class InsertCodeActivity : Hilt_InsertCodeActivity() {
    companion object {
        /**
         * Custom result codes set from the AuthErrorDialog callbacks in handleAuthResponse,
         * telling the caller to move to sign-in or to customer support.
         */
        const val FAIL_REQUEST_SIGN_IN = 1000
        const val FAIL_CONTACT_CUSTOMER_CENTER = 1001

        /**
         * Builds the intent with the extras that onCreate reads back under the same keys; a
         * countryCode of 0 or an empty phoneNumber makes the screen finish at once.
         */
        fun startActivityForResult(
                activity: Activity,
                activityLauncher: ActivityResultLauncher<Intent>,
                caseType: Int, // 0 - 회원가입, 1 - 결제, 2 - 프로필
                countryCode: Int,
                phoneNumber: String
                  ) {
            val intent = Intent(activity, InsertCodeActivity::class.java)
            intent.putExtra("case", caseType)
            intent.putExtra("countryCode", countryCode)
            intent.putExtra("phoneNumber", phoneNumber)
            activityLauncher.launch(intent)
        }
    }

    private lateinit var binding: ActivityInsertCodeBinding
    private var caseType = CASE_SIGN_IN_UP

    // region properties
    private val viewModel: InsertCodeViewModel by viewModels()
    /**
     * Assigned in onCreate only after the extras pass the check below; onPause, onResume and the
     * resend button all use it.
     */
    internal lateinit var verifyTimer: VerifyCountdownTimer
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInsertCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Falls back to CASE_SIGN_IN_UP when the extra is absent.
        caseType = intent.getIntExtra("case", CASE_SIGN_IN_UP)
        val countryCode = intent.getIntExtra("countryCode", 0)
        val phoneNumber = intent.getStringExtra("phoneNumber") ?: ""

        // Without both values no request can be built, so the screen closes before any timer or
        // observer is set up.
        if (countryCode == 0 || phoneNumber.isEmpty()) {
            finish()
            return
        }

        // Three timer streams drive the label: timerTextLiveData also turns it red,
        // countdownLiveData only updates the text, and expiry locks the input and the confirm
        // button.
        verifyTimer = VerifyCountdownTimer(this).apply {
            this.timerTextLiveData.observe(this@InsertCodeActivity) {
                binding.tvTimer.text = it
                binding.tvTimer.setTextColor(ContextCompat.getColor(this@InsertCodeActivity, ColorRes2.r_d22323))
            }
            this.countdownLiveData.observe(this@InsertCodeActivity) {
                binding.tvTimer.text = it
            }
            this.timerExpiredLiveData.observe(this@InsertCodeActivity) {
                binding.tvTimer.text = getString(StringResources.verify_time_expired)
                setEnableBtnConfirm(false)
            }
        }

        // Resend restarts the countdown, unlocks the input and sends a fresh request, which also
        // raises the stored retry count.
        binding.btnResend.setOnClickListener {
            verifyTimer.reset()
            setEnableBtnConfirm(true)
            requestPhoneNumberAuth(countryCode, phoneNumber)
            sendFBEventClickRetry()
        }

        // The click listener is replaced on each new auth id, so a confirm after a resend verifies
        // against the latest id; the timer starts only once that id exists.
        this.viewModel.phoneAuthLiveData.observe(this) { authUuid ->
            binding.btnConfirm.setOnClickListener { view ->
                onVerifyClicked(binding, this@InsertCodeActivity, authUuid, view)
            }

            verifyTimer.start()
            LoadingHelper.hide()
        }
        // Auth-request failures carrying member data go to handleAuthResponse, which may end the
        // screen with a custom result code.
        this.viewModel.phoneAuthResponseLiveData.observe(this, ::handleAuthResponse)
        // An emission here counts as verification success: the retry counter goes back to zero
        // before the OK result is returned.
        this.viewModel.disposables.observe(this) {
            AppPreferences.getInstance(this).resetRetryCount()
            ToastUtils.showToast(this, StringResources.phone_auth_success)
            setResult(RESULT_OK)
            finish()
        }
        // A verify failure only shows the message and hides the loader, so the user can edit the
        // code or resend.
        this.viewModel.verifyErrorLiveData.observe(this) {
            ToastUtils.showToast(this, it.message)
            LoadingHelper.hide()
        }

        requestPhoneNumberAuth(countryCode, phoneNumber)

        // Back asks for confirmation; the positive action logs the user_finish event before
        // finishing, and the negative action does nothing.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                DialogUtil.getInstance().showMessageDialog(this@InsertCodeActivity,
                                                           StringResources.insert_code_exit_message,
                                                           StringResources.exit_dialog_positive,
                                                           StringResources.exit_dialog_negative,
                                                           {
                                                               sendFBEventUserFinish()
                                                               finish()
                                                           },
                                                           {})
            }
        })
    }

    private fun onVerifyClicked(
            binding: ActivityInsertCodeBinding,
            activity: InsertCodeActivity,
            authUuid: String,
            view: View) {
        // The text is sent as typed, with no length check here; the locale comes from
        // Locale.toString, e.g. "ko_KR".
        val code = binding.editCode.text.toString()
        val body = VerifyPhoneAuthBody().apply {
            this.authUuid = authUuid
            this.inputCode = code
            this.locale = Locale.getDefault().toString()
        }
        activity.requestVerifyPhoneNumber(body)

        activity.sendFBEventClickVerify()
    }

    /**
     * If data is present and its memberJoinType names one of the six listed join types, the dialog
     * offers sign-in, support or a plain close; any other type, or null data, just shows the
     * message and closes.
     */
    private fun handleAuthResponse(response: ResponseDTO<ErrorPhoneAuthData>) {
        LoadingHelper.hide()
        val data = response.data
        val message = response.message

        if (data != null) {
            // Stays true only when memberJoinType matches a listed type; then the dialog, not the
            // toast below, ends the screen.
            var hasError = true
            if (data.memberJoinType == ErrorPhoneAuthData.MemberJoinType.Email.name ||
                data.memberJoinType == ErrorPhoneAuthData.MemberJoinType.Google.name ||
                data.memberJoinType == ErrorPhoneAuthData.MemberJoinType.Facebook.name ||
                data.memberJoinType == ErrorPhoneAuthData.MemberJoinType.Naver.name ||
                data.memberJoinType == ErrorPhoneAuthData.MemberJoinType.Kakao.name ||
                data.memberJoinType == ErrorPhoneAuthData.MemberJoinType.Apple.name) {
                AuthErrorDialog(this@InsertCodeActivity).show(
                        data,
                        {
                            setResult(FAIL_REQUEST_SIGN_IN)
                            finish()
                        },
                        {
                            setResult(FAIL_CONTACT_CUSTOMER_CENTER)
                            finish()
                        },
                        {
                            // finish without setResult leaves the default RESULT_CANCELED for the
                            // caller.
                            finish()
                        }
                                                             )
            }
            else hasError = false

            if (!hasError) {
                ToastUtils.showToast(this@InsertCodeActivity, message)
                finish()
            }
        }
        else {
            ToastUtils.showToast(this@InsertCodeActivity, message)
            finish()
        }
    }

    /**
     * The body gets the retry count before it is incremented: after a reset the first request
     * sends 0 and stores 1, and a resend then sends 1 and stores 2.
     */
    private fun requestPhoneNumberAuth(countryCode: Int, phoneNumber: String) {
        LoadingHelper.show(this)
        val body = RequestPhoneAuthBody().apply {
            this.countryCode = countryCode
            this.nationalNumber = phoneNumber
            this.locale = Locale.getDefault().toString()
            this.retryCount = AppPreferences.getInstance(this@InsertCodeActivity).retryCount
        }
        this.viewModel.requestPhoneAuth(body)
        AppPreferences.getInstance(this).incrementRetryCount()
    }

    /**
     * Called from onVerifyClicked through its activity parameter; the loader shown here is hidden
     * by the result or error observers.
     */
    internal fun requestVerifyPhoneNumber(body: VerifyPhoneAuthBody) {
        LoadingHelper.show(this)
        this.viewModel.requestVerifyPhone(body)
    }

    private fun sendFBEventClickRetry() {
        // Any caseType other than the three CASE_ values sends no event; the same rule holds for
        // every event helper below.
        when (caseType) {
            CASE_SIGN_IN_UP -> FBSendEvent.getInstance().sendEvent("insert_code_sign_click_retry")
            CASE_PREV_ORDER_INFO -> FBSendEvent.getInstance().sendEvent("insert_code_payment_click_retry")
            CASE_MY_PAGE -> FBSendEvent.getInstance().sendEvent("insert_code_profile_click_retry")
        }
    }

    internal fun sendFBEventClickVerify() {
        when (caseType) {
            CASE_SIGN_IN_UP -> FBSendEvent.getInstance().sendEvent("insert_code_sign_click_verify")
            CASE_PREV_ORDER_INFO -> FBSendEvent.getInstance().sendEvent("insert_code_payment_click_verify")
            CASE_MY_PAGE -> FBSendEvent.getInstance().sendEvent("insert_code_profile_click_verify")
        }
    }

    private fun sendFBEventEnter() {
        when (caseType) {
            CASE_SIGN_IN_UP -> FBSendEvent.getInstance().sendEvent("insert_code_sign_enter")
            CASE_PREV_ORDER_INFO -> FBSendEvent.getInstance().sendEvent("insert_code_payment_enter")
            CASE_MY_PAGE -> FBSendEvent.getInstance().sendEvent("insert_code_profile_enter")
        }
    }

    private fun sendFBEventExit() {
        when (caseType) {
            CASE_SIGN_IN_UP -> FBSendEvent.getInstance().sendEvent("insert_code_sign_exit")
            CASE_PREV_ORDER_INFO -> FBSendEvent.getInstance().sendEvent("insert_code_payment_exit")
            CASE_MY_PAGE -> FBSendEvent.getInstance().sendEvent("insert_code_profile_exit")
        }
    }

    internal fun sendFBEventUserFinish() {
        when (caseType) {
            CASE_SIGN_IN_UP -> FBSendEvent.getInstance().sendEvent("insert_code_sign_user_finish")
            CASE_PREV_ORDER_INFO -> FBSendEvent.getInstance().sendEvent("insert_code_payment_user_finish")
            CASE_MY_PAGE -> FBSendEvent.getInstance().sendEvent("insert_code_profile_user_finish")
        }
    }

    /**
     * 버튼 활성화/비활성화에 따른 TextView 설정 메서드
     */
    private fun setButtonEnable(btnTextView: TextView, isEnabled: Boolean) {
        btnTextView.isEnabled = isEnabled
        btnTextView.setBackgroundResource(if (isEnabled) {
            DrawableRes2.bg_8dp_fc9c00_radius
        }
                                          else {
                                              DrawableRes2.bg_8dp_e0e0e0_radius
                                          })
        if (isEnabled) {
            btnTextView.setBackgroundResource(DrawableRes2.bg_confirm_button_enabled)
            btnTextView.setTextColor(ContextCompat.getColor(btnTextView.context, ColorRes2.r_ffffff))

        }
        else {
            btnTextView.setBackgroundResource(DrawableRes2.bg_confirm_button_disabled)
            btnTextView.setTextColor(ContextCompat.getColor(btnTextView.context, ColorRes2.r_dee0e0))
        }
    }

    /**
     * The code field follows isEnabled directly, but the button is enabled only if the field also
     * has text; with three characters typed this enables it, and the next keystroke re-checks it
     * against the watcher's six-character rule.
     */
    internal fun setEnableBtnConfirm(isEnabled: Boolean) {
        binding.editCode.isEnabled = isEnabled
        setButtonEnable(binding.btnConfirm, isEnabled && binding.editCode.text.isNotEmpty())
        binding.btnConfirm.setText(if (isEnabled) StringResources.btn_confirm_enabled_text else StringResources.btn_confirm_disabled_text)
    }

    /**
     * The toolbar up arrow shows the same exit dialog as back, but here finish runs before the
     * event is sent; other menu items are not consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                DialogUtil.getInstance().showMessageDialog(this@InsertCodeActivity,
                                                           StringResources.insert_code_exit_message,
                                                           StringResources.exit_dialog_positive,
                                                           StringResources.exit_dialog_negative,
                                                           {
                                                               finish()
                                                               sendFBEventUserFinish()
                                                           },
                                                           {})
                return true
            }
        }
        return false
    }

    /**
     * Enables confirm once the code has more than five characters: five typed keeps it disabled,
     * six enables it; a null text counts as length 0.
     */
    private val textWatcher = object: TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            setButtonEnable(binding.btnConfirm, text?.length?:0 > 5)
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    /**
     * The watcher is detached while paused so button state changes only while the screen is
     * resumed; onResume attaches it again and resumes the timer.
     */
    override fun onPause() {
        binding.editCode.removeTextChangedListener(textWatcher)
        verifyTimer.pause()
        sendFBEventExit()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.editCode.addTextChangedListener(textWatcher)
        verifyTimer.resume()
        sendFBEventEnter()
    }
}
