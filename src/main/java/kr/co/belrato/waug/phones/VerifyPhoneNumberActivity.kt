/*
 * Collects a country and a national phone number, checks that the number parses as a valid mobile
 * number for the chosen country, and on success opens the code-entry screen through
 * insertCodeLauncher. That screen's result then decides whether this screen closes and which
 * result code it passes back. caseType is read from the "case" extra in onCreate and picks which
 * views are shown and which analytics event names go out on enter, exit, next and user back. The
 * two companion launchers build the starting intent: one for first entry and one for editing an
 * already authenticated number.
 */
package kr.co.belrato.waug.phones

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import bindings.VerifyPhoneNumberBinding

import dialogs.SameNumberDialog

import kr.co.belrato.core.common.utils.getStringExtraOrDefault
import kr.co.belrato.core.common.utils.showToast
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.CountryModel
import countrypicker.CountryAdapter
import countrydata.CountryListHolder

import com.google.i18n.phonenumbers.PhoneNumberUtil

//전화번호 인증 화면
class VerifyPhoneNumberActivity : BaseActivity() {

    private lateinit var binding: VerifyPhoneNumberBinding

    /**
     * Created as a property initializer so it is registered before the activity starts, which the
     * Activity Result API requires.
     */
    private val insertCodeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The two fail results are passed on unchanged to the caller. Any other non-OK result,
        // such as a cancel, keeps this screen open.
        when (it.resultCode) {
            Activity.RESULT_OK -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            InsertCodeActivity.FAIL_REQUEST_SIGN_IN -> {
                setResult(InsertCodeActivity.FAIL_REQUEST_SIGN_IN)
                finish()
            }
            InsertCodeActivity.FAIL_CONTACT_CUSTOMER_CENTER -> {
                setResult(InsertCodeActivity.FAIL_CONTACT_CUSTOMER_CENTER)
                finish()
            }
        }
    }

    /**
     * Stays CASE_SIGN_IN_UP until onCreate reads the "case" extra; a value other than the three
     * constants matches no branch, so no event is sent and neither optional view is made visible.
     */
    private var caseType: Int = CASE_SIGN_IN_UP

    //전송버튼 클릭
    private fun sendFBEventClickNext() {
        when (caseType) {
            CASE_SIGN_IN_UP ->
                FBSendEvent.getInstance().sendEvent("verify_phone_sign_click_next")
            CASE_PREV_ORDER_INFO ->
                FBSendEvent.getInstance().sendEvent("verify_phone_payment_click_next")
            CASE_MY_PAGE ->
                FBSendEvent.getInstance().sendEvent("verify_phone_profile_click_next")
        }
    }

    //화면 진입
    private fun sendFBEventEnter() {
        when (caseType) {
            CASE_SIGN_IN_UP ->
                FBSendEvent.getInstance().sendEvent("verify_phone_sign_enter")
            CASE_PREV_ORDER_INFO ->
                FBSendEvent.getInstance().sendEvent("verify_phone_payment_enter")
            CASE_MY_PAGE ->
                FBSendEvent.getInstance().sendEvent("verify_phone_profile_enter")
        }
    }

    //화면 나감
    private fun sendFBEventExit() {
        when (caseType) {
            CASE_SIGN_IN_UP ->
                FBSendEvent.getInstance().sendEvent("verify_phone_sign_exit")
            CASE_PREV_ORDER_INFO ->
                FBSendEvent.getInstance().sendEvent("verify_phone_payment_exit")
            CASE_MY_PAGE ->
                FBSendEvent.getInstance().sendEvent("verify_phone_profile_exit")
        }
    }

    //사용자 뒤로가기
    private fun sendFBEventUserFinish() {
        when (caseType) {
            CASE_SIGN_IN_UP ->
                FBSendEvent.getInstance().sendEvent("verify_phone_sign_user_finish")
            CASE_PREV_ORDER_INFO ->
                FBSendEvent.getInstance().sendEvent("verify_phone_payment_user_finish")
            CASE_MY_PAGE ->
                FBSendEvent.getInstance().sendEvent("verify_phone_profile_user_finish")
        }
    }

    //다음 버튼 활성화 설정
    private fun setButtonEnable(view: TextView, isEnable: Boolean) {
        // The enabled flag and the colors always change together, so a disabled button never keeps
        // the orange look.
        view.isEnabled = isEnable
        if (isEnable) {
            view.setTextColor(ContextCompat.getColor(view.context, R.color.white))
            view.setBackgroundResource(R.drawable.button_background_orange)
        } else {
            view.setTextColor(ContextCompat.getColor(view.context, R.color.point))
            view.setBackgroundResource(R.drawable.button_background_gray)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VerifyPhoneNumberBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        
        caseType = intent.getIntExtra("case", CASE_SIGN_IN_UP)
        val isEdit = intent.getBooleanExtra("isEdit", false)
        
        val countryIso = intent.getStringExtraOrDefault("countryIso", "")
        // 82 is used when the extra is absent; the first-time launcher only puts "countryCode"
        // when it is given a countryIso.
        val countryCode = intent.getIntExtra("countryCode", 82)
        val phoneNumber = intent.getStringExtraOrDefault("phoneNumber", "")
        val authenticatedNationalNumber =
            intent.getStringExtraOrDefault("authenticatedNationalNumber", "")

        //화면별 뷰 처리
        when (caseType) {
            CASE_SIGN_IN_UP -> {
                binding.btnLater.visibility = View.VISIBLE
            }
            CASE_PREV_ORDER_INFO -> {
                binding.prevOrderInfo.visibility = View.VISIBLE
            }
        }

        if (isEdit) {
            binding.toolbar.setTitle(R.string.title_phone_number_edit)
        }

        // Position 0 of this adapter holds no country, so the confirm button is enabled only when
        // a real country is selected and the number field has text.
        binding.countrySpinner.adapter = CountryAdapter(this)
        //선택 리스너
        binding.countrySpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    setButtonEnable(
                        binding.btnConfirm,
                        position != 0 && binding.phoneNumberEdit.text.isNotEmpty()
                    )
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        kotlin.run {
            val countries = CountryListHolder.getInstance().getCountries()
            // The match needs both ISO and phone code. If the ISO matches nothing, isoIndex is -1
            // and the loop falls back to phone code alone, so the default 82 selects the first
            // listed country whose phone code is 82.
            val isoIndex = countries.indexOfFirst {
                it.iso == countryIso && it.phoneCode == countryCode
            }
            countries.forEachIndexed { index, country ->
                if (if (isoIndex >= 0) index == isoIndex else countryCode == country.phoneCode) {
                    // Spinner position 0 holds no country, so the country at list index i sits at
                    // position i + 1; return@run stops at the country with the passed ISO and
                    // phone code, or else at the first country whose phone code matches, and
                    // with no match the spinner keeps its default position.
                    binding.countrySpinner.setSelection(index + 1, false)
                    return@run
                }
            }
        }

        // The text is set before the listener is attached, so this first setText does not go
        // through the listener.
        binding.phoneNumberEdit.setText(phoneNumber)
        binding.phoneNumberEdit.setOnTextChanged { length ->
            setButtonEnable(
                binding.btnConfirm,
                binding.countrySpinner.selectedItemPosition != 0 && length > 0
            )
        }
        // The starting state looks only at the passed number; later spinner or text changes
        // recompute it from both the spinner and the field.
        setButtonEnable(binding.btnConfirm, phoneNumber.isNotEmpty())

        //전송버튼 클릭
        binding.btnConfirm.clicksDelay().subscribe {
            // At position 0, or for any item that is not a CountryModel, the safe cast gives null,
            // and the user sees a toast instead of a parse against a missing ISO.
            val countryModel = binding.countrySpinner.adapter
                .getItem(binding.countrySpinner.selectedItemPosition) as? CountryModel
                ?: run {
                    this@VerifyPhoneNumberActivity.showToast(
                        R.string.please_select_the_country_code_you_use
                    )
                    return@subscribe
                }

            val inputNumber = binding.phoneNumberEdit.text.toString()
            // Trimming rejects a number made only of spaces, but the untrimmed text is what gets
            // compared, parsed and passed on.
            if (inputNumber.trim().isEmpty()) {
                binding.phoneNumberEdit.requestEditFocus()
                this@VerifyPhoneNumberActivity.showToast(
                    R.string.please_enter_a_valid_phone_number
                )
                return@subscribe
            }

            //기존 전화번호와 동일
            if (inputNumber == authenticatedNationalNumber) {
                SameNumberDialog(this)
                    .show {  binding.phoneNumberEdit.requestEditFocus() }
                return@subscribe
            }

            //패턴 불일치
            val isMobile = PhoneNumberUtil.getInstance().let { phoneUtil ->
                try {
                    phoneUtil.getNumberType(
                        phoneUtil.parse(inputNumber, countryModel.iso)
                    ) == PhoneNumberUtil.PhoneNumberType.MOBILE &&
                            phoneUtil.isValidNumber(
                                phoneUtil.parse(inputNumber, countryModel.iso)
                            )
                } catch (e: Exception) {
                    false
                }
            }

            if (!isMobile) {
                this@VerifyPhoneNumberActivity.showToast(
                    R.string.invalid_phone_number_format
                )
            } else {
                // Passes the numeric phone code and the raw input text; the click-next event is
                // sent only after a launch.
                InsertCodeActivity.startActivityForResult(
                    this,
                    insertCodeLauncher,
                    caseType,
                    countryModel.phoneCode,
                    inputNumber
                )
                sendFBEventClickNext()
            }
        }

        //나중에 하기 클릭
        binding.btnLater.setOnClickListener {
            // No result is set, so the caller receives RESULT_CANCELED. The event name is fixed to
            // the sign-in variant, the only case in which this button is made visible.
            finish()
            FBSendEvent.getInstance().sendEvent("verify_phone_sign_click_later")
        }

        // Enabled from the start, so every system back press on this screen sends the user-finish
        // event before closing.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                sendFBEventUserFinish()
                finish()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar up button closes the screen with the same event as system back, but it
            // uses finishAfterTransition so any shared-element return transition can run.
            finishAfterTransition()
            sendFBEventUserFinish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs on every pause, including when the code-entry screen is opened on top.
     */
    override fun onPause() {
        sendFBEventExit()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the code-entry screen sends another enter
        // event.
        sendFBEventEnter()
    }

    companion object {

        //화면 Case
        const val CASE_SIGN_IN_UP = 0
        const val CASE_PREV_ORDER_INFO = 1
        const val CASE_MY_PAGE = 2

        /**
         * When countryIso is null, the "countryIso" extra holds null and "countryCode" is omitted,
         * so onCreate falls back to 82; phoneNumber is only added when it is non-null.
         */
        fun startActivityForResult(
            activity: Activity,
            launcher: ActivityResultLauncher<Intent>,
            caseType: Int,
            countryIso: String? = null,
            phoneNumber: String? = null
        ) {
            val intent = Intent(activity, VerifyPhoneNumberActivity::class.java).apply {
                putExtra("case", caseType)
                putExtra("countryIso", countryIso)
                if (countryIso != null) {
                    putExtra(
                        "countryCode", convertCountCodeByCountryIso(countryIso)
                    )
                }
                if (phoneNumber != null) {
                    putExtra("phoneNumber", phoneNumber)
                }
            }
            launcher.launch(intent)
        }

        // 전화번호 수정에서 사용
        fun startActivityForResult(
            activity: Activity,
            launcher: ActivityResultLauncher<Intent>,
            caseType: Int,
            countryIso: String,
            countryCode: Int,
            authenticatedNationalNumber: String
        ) {
            // Used for editing: sets "isEdit" so the toolbar shows the edit title, and supplies
            // the authenticated number that a new entry must differ from. Because no "phoneNumber"
            // is put, the field starts empty.
            val intent =
                Intent(activity, VerifyPhoneNumberActivity::class.java).apply {
                    putExtra("case", caseType)
                    putExtra("isEdit", true)
                    putExtra("countryIso", countryIso)
                    putExtra("countryCode", countryCode)
                    putExtra("authenticatedNationalNumber", authenticatedNationalNumber)
                }
            launcher.launch(intent)
        }

        /**
         * Takes the first country whose ISO equals the argument, and falls back to 82 when none
         * matches.
         */
        private fun convertCountCodeByCountryIso(countryIso: String): Int =
            CountryListHolder.getInstance().getCountries().find {
                countryIso == it.iso
            }?.phoneCode ?: 82
    }
}
