/*
 * Loads the country code and residence lists for the order user-info form and keeps a combined
 * form-validity flag. prepareSource fetches both lists together, stores them, and on success marks
 * the residence list as usable; a failure is only printed, so the flag stays unset. formValid is
 * recomputed whenever titleValid or the residence flag changes, and it is true only when both are
 * true. The subscription is added to the inherited compositeDisposable.
 */
package kr.co.belrato.waug.order.userInfo.viewModels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.firebase.database.FBDatabaseRepository
import kr.co.belrato.core.firebase.model.db.CountryCode
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class OrdersUserInfoByWeldaLorViewModel @Inject constructor(
    private val fbDatabaseRepository: FBDatabaseRepository
) : BaseViewModel2() {

    /**
     * country code 목록
     */
    var countryCodes: List<CountryCode> = listOf()
        private set

    /**
     * 거주 국가 목록
     */
    var residenceList: List<Pair<String, String>> = listOf()
        private set

    /**
     * 성별 리스트
     */
    val titleOptions = listOf("MR", "MS")

    /**
     * 타이틀 유효성 여부
     */
    val titleValid = MutableLiveData<Boolean>()

    /**
     * 거주 국가 리스트 사용가능
     */
    private val countryOfResidenceValid = MutableLiveData<Boolean>()

    /**
     * 폼 사용 가능 여부
     */
    val formValid = MediatorLiveData<Boolean>()

    init {
        // Both sources run the same expression, so whichever flag changes, formValid is rebuilt
        // from the current value of both; an unset flag counts as false, e.g. titleValid true
        // before the lists load gives false.
        formValid.addSource(titleValid) {
            formValid.value =
                titleValid.value ?: false && countryOfResidenceValid.value ?: false
        }

        formValid.addSource(countryOfResidenceValid) {
            formValid.value =
                titleValid.value ?: false && countryOfResidenceValid.value ?: false
        }
    }

    fun prepareSource() {
        // zip waits for both Singles; the zipper stores the lists as a side effect and returns
        // Unit, so the success callback only sets the flag.
        val disposable = Single.zip(
            fbDatabaseRepository.getCountryCodes(),
            fbDatabaseRepository.getCountryOfResidenceList()
        ) { countryCodes, residenceList ->
            this.countryCodes = countryCodes
            this.residenceList = residenceList
        }.subscribe({
            countryOfResidenceValid.value = true
        }) { e ->
            e.printStackTrace()
        }

        // 지정한 disposable 에 add
        RxUtils.addTo(disposable, compositeDisposable)
    }
}
