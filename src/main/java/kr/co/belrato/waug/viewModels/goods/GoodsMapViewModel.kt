/*
 * Loads the goods near an area for a map screen and exposes them as LiveData, or exposes an error
 * when the request throws.
 */
package kr.co.belrato.waug.viewModels.goods

import androidx.lifecycle.MutableLiveData

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class GoodsMapViewModel @Inject constructor(private val repository: InternalRepository) :
    BaseViewModel2() {

    val nearGoods = MutableLiveData<List<GoodsDTO>>()
    val errorData = MutableLiveData<ErrorResponseDTO>()

    fun requestNearGoodList2(areaId: Long) {

        val disposable = repository.requestNearGoods(areaId)
            .attachLoading()
            .subscribe({
                // Any state other than Success becomes an empty list, so observers see no goods
                // rather than an error. Only a thrown error reaches errorData, through
                // toErrorModel.
                nearGoods.value =
                    (if (it is NetworkState.Success) {
                        it.data
                    } else {
                        emptyList()
                    })
            }, {
                errorData.value = (it.toErrorModel())
            })

        RxUtils.addTo(disposable, compositeDisposable)
    }
}
