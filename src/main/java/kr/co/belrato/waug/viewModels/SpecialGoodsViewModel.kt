/*
 * Fetches one page of goods for a special page and publishes the count and the list as a
 * SpecialGoodsEntity. requestSpecialGoods builds the repository query from the given
 * SpecialPageModel and page. It posts Success data to specialGoodsLiveData and an Error state's
 * payload to internalErrorResponseLiveData. A thrown failure goes to SpecialGoodsErrorIgnorer and
 * is dropped.
 */
package kr.co.belrato.waug.viewModels

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.model.remoteConfig.specials.SpecialPageModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import androidx.lifecycle.MutableLiveData
import event.SingleLiveEvent
import io.reactivex.rxjava3.functions.Consumer

@HiltViewModel
class SpecialGoodsViewModel @Inject constructor(private val repository: InternalRepository) :
    BaseViewModel2() {

  data class SpecialGoodsEntity(val goodsCount: Int, val goods: List<GoodsDTO>)

  /**
   * Discards stream failures, leaving every LiveData untouched.
   */
  private object SpecialGoodsErrorIgnorer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {}
  }

  val specialPageLiveData = MutableLiveData<SpecialPageModel>()
  val specialGoodsLiveData = MutableLiveData<SpecialGoodsEntity>()
  val showProgressEvent = SingleLiveEvent()
  val hideProgressEvent = SingleLiveEvent()
  val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

  fun requestSpecialGoods(specialPageModel: SpecialPageModel, page: Int) {
    val disposable =
        repository.requestSpecialGoods(
                specialPageModel.specialCode,
                specialPageModel.sortType,
                specialPageModel.toFilterString(),
                null,
                page)
            .subscribe(
                {
                  if (it is NetworkState.Success) {
                    val responseDTO = it.data
                    // A null goods list becomes an empty one while the count is kept as sent, so a
                    // count of 12 with null data gives SpecialGoodsEntity(12, []).
                    specialGoodsLiveData.setValue(
                        SpecialGoodsEntity(responseDTO.count, responseDTO.data ?: listOf()))
                  } else if (it is NetworkState.Error) {
                    internalErrorResponseLiveData.setValue(it.error)
                  }
                },
                SpecialGoodsErrorIgnorer)

    RxUtils.addTo(disposable, compositeDisposable)
  }
}
