/*
 * Fetches the user's saved credit cards from PayRepository and publishes them on
 * creditCardsLiveData, holding the subscription in compositeDisposable.
 */
package kr.co.belrato.waug.viewModels

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.payments.CreditCardsDTO
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import payment.PayRepository

@HiltViewModel
class CreditViewModel @Inject constructor(
    private val payRepository: PayRepository
) : BaseViewModel2() {

    /**
     * 카드 정보 가져오기
     * */
    val creditCardsLiveData = MutableLiveData<CreditCardsDTO>()
    /**
     * Only a Success state updates creditCardsLiveData. Error states and thrown errors are
     * dropped, so a failed load gives observers no signal at all.
     */
    fun requestCredits2() {
        payRepository.requestCreditCards()
            .subscribe({
                when (it) {
                    is NetworkState.Success -> {
                        creditCardsLiveData.value = it.data
                    }
                    else -> Unit
                }
            }, {
                // 오류는 무시
            }).addTo(compositeDisposable)
    }
}
