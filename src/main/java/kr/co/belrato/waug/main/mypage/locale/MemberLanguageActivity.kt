/*
 * Lets the user choose the app language from a radio list of locale strings such as "ko_KR" or
 * "en_SG". A signed-out user's choice is applied on the device at once. A signed-in user's choice
 * goes first to MemberLanguageViewModel.updateLanguage, and the memberLiveData observer then
 * applies the locale code returned with the member data. changeLanguage stores the language
 * through CurrencyCodeProvider, reapplies and refreshes the locale through LocaleManager, logs
 * analytics, returns RESULT_OK and finishes. A progress indicator covers the server round trip and
 * is hidden on both the response path and the error path.
 */
package kr.co.belrato.waug.main.mypage.locale

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import java.util.Locale
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.util.AlertUtil
import kr.co.belrato.waug.util.CurrencyHelper as CurrencyCodeProvider
import binding.MemberLanguageBinding
import localization.LocaleManager
import viewmodel.MemberLanguageViewModel

class MemberLanguageActivity : BaseActivity() {

    private lateinit var viewBinding: MemberLanguageBinding
    private val viewModel by viewModels<MemberLanguageViewModel>()

    /**
     * Both hold Locale-style strings; defaultLanguage is the stored value at creation, and
     * selectedLanguage follows the radio group.
     */
    private lateinit var defaultLanguage: String
    private lateinit var selectedLanguage: String

    companion object {

        /**
         * The caller receives RESULT_OK only after changeLanguage runs.
         */
        fun start(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
            launcher.launch(Intent(activity, MemberLanguageActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = MemberLanguageBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setViewModel(viewModel)

        // 툴바 초기화
        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // 선택된 언어
        defaultLanguage = CurrencyCodeProvider.getLanguage(this)
        selectedLanguage = defaultLanguage

        // 저장하기 이벤트 설정
        viewBinding.btnSave.setOnClickListener {
            // An unchanged language closes the screen with no result and no analytics event.
            if (!isChanged()) {
                finish()
                return@setOnClickListener
            }

            // A signed-out user's change is only local; for a signed-in user nothing is stored
            // until the server responds.
            if (AuthManager.isSignedOut(this)) {
                changeLanguage(selectedLanguage)
            } else {
                requestMemberInfo(selectedLanguage)
            }
        }

        // 라디오버튼 선택 -> 해당하는 언어로 변경
        viewBinding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // Locale.toString gives language_COUNTRY, e.g. "ko_KR", the same shape as the
                // literal codes such as "en_HK".
                R.id.radio_korean -> {
                    selectedLanguage = Locale.KOREA.toString()
                }
                R.id.radio_english -> {
                    selectedLanguage = Locale.US.toString()
                }
                R.id.radio_english_hk -> {
                    selectedLanguage = "en_HK"
                }
                R.id.radio_english_sp -> {
                    selectedLanguage = "en_SG"
                }
                R.id.radio_english_ph -> {
                    selectedLanguage = "en_PH"
                }
                R.id.radio_japanese -> {
                    selectedLanguage = Locale.JAPAN.toString()
                }
            }
        }

        // The listener is already attached, so this check runs it with the same value and
        // isChanged stays false; an unmatched stored code checks nothing.
        when (defaultLanguage) {
            Locale.US.toString() -> viewBinding.radioEnglish.isChecked = true
            "en_HK" -> viewBinding.radioEnglishHk.isChecked = true
            "en_SG" -> viewBinding.radioEnglishSp.isChecked = true
            "en_PH" -> viewBinding.radioEnglishPh.isChecked = true
            Locale.KOREA.toString() -> viewBinding.radioKorean.isChecked = true
            Locale.JAPAN.toString() -> viewBinding.radioJapanese.isChecked = true
        }

        // Live 데이터 이벤트 설정
        viewModel.memberLiveData.observe(this) {
            // The code applied is the one returned by the server, not selectedLanguage; a null
            // emission applies nothing and leaves the screen open, but the progress indicator is
            // still hidden.
            it?.let { changeLanguage(it.localeCode) }
            AlertUtil.hideProgress()
        }
        // On error only the indicator is hidden; the screen stays open, so the user can save
        // again.
        viewModel.internalErrorResponseLiveData.observe(this) {
            AlertUtil.hideProgress()
        }
    }

    private fun isChanged(): Boolean {
        return defaultLanguage != selectedLanguage
    }

    /**
     * The progress indicator is shown before the request, and the observers set up in onCreate
     * hide it.
     */
    private fun requestMemberInfo(code: String) {
        AlertUtil.showProgress(this)
        viewModel.updateLanguage(code)
    }

    /**
     * Storing the value must come first, because applyLocale and refreshLocale run right after it
     * and the screen then finishes.
     */
    private fun changeLanguage(language: String) {
        CurrencyCodeProvider.setLanguage(this, language)

        LocaleManager.apply {
            getInstance().applyLocale(this@MemberLanguageActivity)
            getInstance().refreshLocale(this@MemberLanguageActivity)
        }

        // The number is taken from selectedLanguage, not from the language argument; e.g. "en_SG"
        // gives 3, and anything unmatched gives -1.
        val nationNum = when (selectedLanguage) {
            Locale.KOREA.toString() -> 0
            Locale.US.toString() -> 1
            "en_HK" -> 2
            "en_SG" -> 3
            "en_PH" -> 4
            Locale.JAPAN.toString() -> 5
            else -> -1
        }
        FBSendEvent.getInstance().sendEvent("language_save_click", bundleOf("nation_num" to nationNum))

        setResult(RESULT_OK)
        finish()
    }

    /**
     * This pairs with onResume, so each foreground transition logs its own enter or exit event.
     */
    override fun onPause() {
        FBSendEvent.getInstance().sendEvent("language_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance().sendEvent("language_enter")
    }
}
