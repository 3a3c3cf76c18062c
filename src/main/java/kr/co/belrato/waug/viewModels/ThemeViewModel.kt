/*
 * Loads a theme's detail by package id, wrapped by attachLoading, removes accommodations whose
 * main price is zero, and posts the result. A success is published to both themeDetailLiveData and
 * pageView as the same object. An error state goes to internalErrorResponseLiveData, and other
 * states or thrown errors post nothing.
 */
package kr.co.belrato.waug.viewModels

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.MutableLiveData
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.themes.ThemeDetailDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class ThemeViewModel @Inject constructor(
        private val internalRepository: InternalRepository
) : BaseViewModel2() {

    val themeDetailLiveData = MutableLiveData<ThemeDetailDTO>()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()
    val pageView = MutableLiveData<ThemeDetailDTO>()

    fun requestThemeDetail2(packageId: Long) {
        attachLoading(internalRepository.requestThemeDetail(packageId)).subscribe({

            when(it) {
                is NetworkState.Success -> {
                    // drop accommodations without a price
                    val iterator = it.data.accommodations.iterator()
                    // Removing through the iterator edits the accommodations list in place while
                    // walking it; for prices 0.0, 120.0 and 0.0, only the 120.0 entry stays.
                    while (iterator.hasNext()) {
                        if (iterator.next().mainPrice.price == 0.0) {
                            iterator.remove()
                        }
                    }
                    themeDetailLiveData.value = it.data
                    pageView.value = it.data
                }
                is NetworkState.Error -> {
                    internalErrorResponseLiveData.value = it.error
                }
                else -> {}
            }

        }, ::ignore).addTo(compositeDisposable)
    }

    private fun ignore(throwable: Throwable) {
    }
}
