/*
 * Fetches one page of wished goods through the internal repository. It publishes either the goods
 * list to wishListLiveData or the server's error body to internalErrorResponseLiveData, so
 * observers watch both for each request.
 */
package kr.co.belrato.waug.viewModels

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class WishListWaugViewModel @Inject constructor(
    private val internalRepository: InternalRepository
) : BaseViewModel2() {
    val wishListLiveData = MutableLiveData<List<GoodsDTO>>()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    /**
     * Each call replaces the published list with the requested page instead of appending to it.
     * The subscription is kept in the inherited compositeDisposable.
     */
    fun requestWishList2(page: Int) {
        val disposable = internalRepository.requestGoodsByPage(page).subscribe(
            {
                when (it) {
                    is NetworkState.Success -> {
                        wishListLiveData.setValue(it.data)
                    }
                    is NetworkState.Error -> {
                        internalErrorResponseLiveData.setValue(it.error)
                    }
                }
            },
            {}
        )
        RxUtils.addTo(disposable, compositeDisposable)
    }
}
