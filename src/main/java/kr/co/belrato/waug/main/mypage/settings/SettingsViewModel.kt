/*
 * Tracks the settings screen's currency and language choices and reports whether the user's pick
 * differs from the value now in effect. Callers seed the current values with
 * updateCurrentCurrency/updateCurrentLanguage and feed picks through
 * setSelectedCurrency/setSelectedLanguage, and hasChanges recomputes on every pick. The
 * marketing-consent calls first fetch the Firebase messaging token, then send it to PhpRepository,
 * toggling the shared loading flag around each request.
 */
package kr.co.belrato.waug.main.mypage.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.model.php.FCMTokenDTO
import resources.IconResources as StringResources
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import java.util.Locale
import javax.inject.Inject
import repository.PhpRepository

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val phpRepository: PhpRepository
) : BaseViewModel2() {

    /**
     * Maps a currency code to its resource id; updateCurrentCurrency reads it, so a code absent
     * here ends up paired with 0.
     */
    val currencyFlags = mapOf(
        "USD" to StringResources.currencyUsd,
        "SGD" to StringResources.currencySgd,
        "KRW" to StringResources.currencyKrw,
        "JPY" to StringResources.currencyJpy,
        "PHP" to StringResources.currencyPhp,
        "HKD" to StringResources.currencyHkd,
        "TWD" to StringResources.currencyTwd,
        "AED" to StringResources.currencyAed,
        "AUD" to StringResources.currencyAud,
        "CAD" to StringResources.currencyCad,
        "CHF" to StringResources.currencyChf,
        "CNY" to StringResources.currencyCny,
        "EUR" to StringResources.currencyEur,
        "GBP" to StringResources.currencyGbp,
        "IDR" to StringResources.currencyIdr,
        "INR" to StringResources.currencyInr,
        "MOP" to StringResources.currencyMop,
        "MYR" to StringResources.currencyMyr,
        "NZD" to StringResources.currencyNzd,
        "RUB" to StringResources.currencyRub,
        "THB" to StringResources.currencyThb,
        "VND" to StringResources.currencyVnd
    )

    /**
     * Keys use Locale.toString form, so Locale.KOREA yields "ko_KR"; the en_HK/en_SG/en_PH entries
     * are written literally in that same form.
     */
    val localeFlags = mapOf(
        Locale.US.toString() to StringResources.languageEnUs,
        "en_HK" to StringResources.languageEnHk,
        "en_SG" to StringResources.languageEnSg,
        "en_PH" to StringResources.languageEnPh,
        Locale.KOREA.toString() to StringResources.languageKoKr,
        Locale.JAPAN.toString() to StringResources.languageJaJp
    )

    /**
     * Current holds the value in effect and selected holds the user's pick; both are (code,
     * resource id) pairs compared as whole pairs.
     */
    val currentCurrency: MutableLiveData<Pair<String, Int>> = MutableLiveData() // code - resource id
    val currentLanguage: MutableLiveData<Pair<String, Int>> = MutableLiveData()
    val selectedCurrency: MutableLiveData<Pair<String, Int>> = MutableLiveData()
    val selectedLanguage: MutableLiveData<Pair<String, Int>> = MutableLiveData()

    /**
     * 통화/언어 변경 여부를 관리하는 LiveData
     * selectedCurrency 또는 selectedLanguage가 변경되면 변경 여부를 다시 계산함
     */
    val hasChanges: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        value = false // 초기값은 false (변경사항 없음)
        // Only selected values are sources, so changing a current value alone does not refresh
        // hasChanges until the next pick.
        addSource(selectedCurrency) { value = hasAnyChanges() }
        addSource(selectedLanguage) { value = hasAnyChanges() }
    }

    val marketingStateResult = MutableLiveData<FCMTokenDTO>()
    val marketingUpdateResult = MutableLiveData<FCMTokenDTO>()

    private fun hasAnyChanges(): Boolean {
        return isCurrencyChanged() || isLanguageChanged()
    }

    /**
     * Bridges the Firebase Task callback into a Single; any failure becomes a generic Throwable,
     * so the Task's own exception is not passed on.
     */
    private fun getFCMToken(): Single<String> {
        return Single.create { emitter ->
            Firebase.messaging.token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    emitter.onSuccess(task.result)
                } else {
                    emitter.onError(Throwable("fail to get fcm token"))
                }
            }
        }
    }

    fun updateMarketingState(isGranted: Boolean) {
        // The token must resolve before the repository call, so a token failure skips the request
        // and goes straight to the error handler.
        getFCMToken()
            .flatMap {
                phpRepository.updateMarketingState(it, isGranted)
            }
            .doOnSubscribe {
                loading.postValue(true)
            }
            .doFinally {
                loading.postValue(false)
            }
            .subscribe({
                marketingUpdateResult.postValue(it)
            }, {
                // Errors are only printed, so marketingUpdateResult is not posted on failure and
                // observers keep the previous value.
                it.printStackTrace()
            })
            .addTo(compositeDisposable)
    }

    fun setSelectedCurrency(currency: Pair<String, Int>) {
        selectedCurrency.value = currency
    }

    fun setSelectedLanguage(language: Pair<String, Int>) {
        selectedLanguage.value = language
    }

    fun updateCurrentCurrency(currency: String) {
        // Example: "XYZ" becomes ("XYZ", 0) because it is not a key in currencyFlags.
        currentCurrency.value = currency to currencyFlags.getOrDefault(currency, 0)
    }

    fun updateCurrentLanguage(language: String) {
        currentLanguage.value = language to localeFlags.getOrDefault(language, 0)
    }

    fun isCurrencyChanged(): Boolean {
        // Returns false while either side is still unset, so a pick made before the current value
        // is seeded reads as no change.
        val old = currentCurrency.value ?: return false
        val new = selectedCurrency.value ?: return false
        // Example: current ("USD", idA) and selected ("KRW", idB) differ, so this returns true.
        return old != new
    }

    fun isLanguageChanged(): Boolean {
        val old = currentLanguage.value ?: return false
        val new = selectedLanguage.value ?: return false
        return old != new
    }

    /**
     * Same token-then-request flow as updateMarketingState, but it reads the stored state and
     * posts to marketingStateResult.
     */
    fun requestMarketingState() {
        getFCMToken()
            .flatMap {
                phpRepository.getMarketingState(it)
            }
            .doOnSubscribe {
                loading.postValue(true)
            }
            .doFinally {
                loading.postValue(false)
            }
            .subscribe({
                marketingStateResult.postValue(it)
            }, {
                it.printStackTrace()
            })
            .addTo(compositeDisposable)
    }
}
