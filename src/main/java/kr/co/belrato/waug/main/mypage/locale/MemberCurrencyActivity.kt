/*
 * Lets the user pick a display currency from a radio list and saves it through
 * CurrencyCodeProvider when it differs from the stored one. onCreate reads the stored code into
 * defaultCurrency and selectedCurrency, and wires the radio listener. It then checks the matching
 * button, and the listener keeps selectedCurrency in step with the choice. The save button
 * compares the two fields, persists and returns RESULT_OK only on a change, logs an analytics
 * event, and finishes. onResume and onPause log enter and exit events.
 */
package kr.co.belrato.waug.main.mypage.locale

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.util.CurrencyHelper as CurrencyCodeProvider
import binding.MemberCurrencyBinding

class MemberCurrencyActivity : BaseActivity() {

    private lateinit var viewBinding: MemberCurrencyBinding

    /**
     * Both are assigned in onCreate before any listener can read them; defaultCurrency stays fixed
     * as the code that was stored when the screen opened.
     */
    private lateinit var defaultCurrency: String
    private lateinit var selectedCurrency: String

    companion object {

        /**
         * The caller's launcher receives RESULT_OK only when a different currency was saved.
         */
        fun start(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
            launcher.launch(Intent(activity, MemberCurrencyActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = MemberCurrencyBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // 툴바 초기화
        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // 선택된 화폐
        defaultCurrency = CurrencyCodeProvider.getCurrencyCode(this)
        // Starting equal to the stored value means a save with no radio change stores nothing.
        selectedCurrency = defaultCurrency

        // 저장하기 이벤트 설정
        viewBinding.btnSave.setOnClickListener {
            // With no change the result is never set, so the caller gets Activity's default
            // RESULT_CANCELED.
            if (isChanged()) {
                CurrencyCodeProvider.setCurrencyCode(this, selectedCurrency)
                setResult(RESULT_OK)
            }

            // Logged on every save tap, changed or not, with the code in effect, e.g. "KRW" when
            // the stored KRW was kept.
            FBSendEvent.getInstance().sendEvent("currency_save_click", bundleOf("currency_code" to selectedCurrency))

            finish()
        }

        // 라디오버튼 선택 -> 해당하는 화폐로 변경
        val radioCurrencyMap = mapOf(
            R.id.radio_usd to "USD",
            R.id.radio_sgd to "SGD",
            R.id.radio_krw to "KRW",
            R.id.radio_jpy to "JPY",
            R.id.radio_hkd to "HKD",
            R.id.radio_php to "PHP",
            R.id.radio_twd to "TWD",
            R.id.radio_aed to "AED",
            R.id.radio_aud to "AUD",
            R.id.radio_cad to "CAD",
            R.id.radio_chf to "CHF",
            R.id.radio_cny to "CNY",
            R.id.radio_eur to "EUR",
            R.id.radio_gbp to "GBP",
            R.id.radio_idr to "IDR",
            R.id.radio_inr to "INR",
            R.id.radio_mop to "MOP",
            R.id.radio_myr to "MYR",
            R.id.radio_nzd to "NZD",
            R.id.radio_rub to "RUB",
            R.id.radio_thb to "THB",
            R.id.radio_vnd to "VND",
        )
        // Registered before the initial check below, so that programmatic check also runs this
        // listener; it assigns the same code as defaultCurrency, and isChanged stays false. IDs
        // missing from the map are ignored. A stored code that matches none of the 22 cases leaves
        // no button checked, and the selection stays the stored code.
        viewBinding.radioGroup.setOnCheckedChangeListener { group, checkedRadioButtonId ->
            radioCurrencyMap[checkedRadioButtonId]?.let { currency ->
                selectedCurrency = currency
            }
        }

        // 화폐별로 라디오버튼 선택
        when (CurrencyCodeProvider.getCurrencyCode(this)) {
            "USD" -> viewBinding.radioUsd.isChecked = true
            "SGD" -> viewBinding.radioSgd.isChecked = true
            "KRW" -> viewBinding.radioKrw.isChecked = true
            "JPY" -> viewBinding.radioJpy.isChecked = true
            "HKD" -> viewBinding.radioHkd.isChecked = true
            "PHP" -> viewBinding.radioPhp.isChecked = true
            "TWD" -> viewBinding.radioTwd.isChecked = true
            "AED" -> viewBinding.radioAed.isChecked = true
            "AUD" -> viewBinding.radioAud.isChecked = true
            "CAD" -> viewBinding.radioCad.isChecked = true
            "CHF" -> viewBinding.radioChf.isChecked = true
            "CNY" -> viewBinding.radioCny.isChecked = true
            "EUR" -> viewBinding.radioEur.isChecked = true
            "GBP" -> viewBinding.radioGbp.isChecked = true
            "IDR" -> viewBinding.radioIdr.isChecked = true
            "INR" -> viewBinding.radioInr.isChecked = true
            "MOP" -> viewBinding.radioMop.isChecked = true
            "MYR" -> viewBinding.radioMyr.isChecked = true
            "NZD" -> viewBinding.radioNzd.isChecked = true
            "RUB" -> viewBinding.radioRub.isChecked = true
            "THB" -> viewBinding.radioThb.isChecked = true
            "VND" -> viewBinding.radioVnd.isChecked = true
        }
    }

    /**
     * Plain string comparison, so re-selecting the stored currency after trying others counts as
     * unchanged.
     */
    private fun isChanged(): Boolean {
        return defaultCurrency != selectedCurrency
    }

    /**
     * This pairs with onResume, so one visit can log several enter and exit events if the screen
     * is paused and resumed.
     */
    override fun onPause() {
        FBSendEvent.getInstance().sendEvent("currency_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance().sendEvent("currency_enter")
    }
}
