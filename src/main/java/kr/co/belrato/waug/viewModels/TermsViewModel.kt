/*
 * Fetches privacy or terms text through phpRepository and posts it to termsLiveData for the screen
 * to show.
 */
package kr.co.belrato.waug.viewModels

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.MutableLiveData
import repository.PhpRepository
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class TermsViewModel @Inject constructor(
        private val phpRepository: PhpRepository
) : BaseViewModel2() {

    /**
     * Both requests share this field, so it holds whichever text arrived last; errors are dropped
     * by ignore and leave it unchanged.
     */
    val termsLiveData = MutableLiveData<String>()

    fun requestPrivacy2() {
        phpRepository.privacy2.subscribe({ termsLiveData.value = it }, ::ignore).addTo(compositeDisposable)
    }

    fun requestTerms2() {
        phpRepository.terms2.subscribe({ termsLiveData.value = it }, ::ignore).addTo(compositeDisposable)
    }

    private fun ignore(throwable: Throwable) {
    }
}
