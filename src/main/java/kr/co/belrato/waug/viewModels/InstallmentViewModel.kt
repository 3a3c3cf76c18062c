package kr.co.belrato.waug.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.payments.CreditCardsDTO
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import payment.PayRepository

/** The cards' interest-free installment plans (InstallmentActivity). */
@HiltViewModel
class InstallmentViewModel @Inject constructor(
    private val payRepository: PayRepository
) : BaseViewModel2() {

    private val creditCards = MutableLiveData<CreditCardsDTO?>()

    /** The cards and their plans; null after a failed request, so the screen can stop waiting. */
    fun getCreditCards(): LiveData<CreditCardsDTO?> = creditCards

    /** Requests the cards; every answer, failures included, is published once. */
    fun fetchCreditCards() {
        payRepository.requestCreditCards()
            .subscribe({
                creditCards.value = when (it) {
                    is NetworkState.Success -> it.data
                    else -> null
                }
            }, {
                creditCards.value = null
            }).addTo(compositeDisposable)
    }
}
