/*
 * Builds the main list in one pass: a header item first, then a banner item and section items from
 * two merged network requests, published once through mainListLiveData. Items are added to a local
 * list in the order the responses arrive. The list is posted only when the merged stream
 * completes, and onErrorReturn turns a failure into a plain item so that completion, and the post,
 * still happen.
 */
package kr.co.belrato.waug.viewModels.renbevan

import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.core.Flowable
import mainitems.KorailMainBannerItem
import mainitems.KorailMainHeaderItem
import mainitems.KorailMainItem
import mainitems.KorailMainSectionItem
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.model.internal.responses.InBannerListResponse
import kr.co.belrato.waug.model.internal.responses.InSectionResponse
import kr.co.belrato.waug.retofit.internal.InternalAPIController

class RenbevanMainViewModel : BaseViewModel() {

    val mainListLiveData: MutableLiveData<ArrayList<KorailMainItem>> = MutableLiveData()

    fun requestMain() {
        val tempList = ArrayList<KorailMainItem>()
        tempList.add(KorailMainHeaderItem())

        // mergeArrayDelayError lets both requests finish before any error is passed on;
        // onErrorReturn then emits an Any, which matches no branch below, and completes.
        val disposable = Flowable.mergeArrayDelayError(
            InternalAPIController.instance.requestRenbevanMainBanner(),
            InternalAPIController.instance.requestRenbevanSection()
        )
            .onErrorReturn { Any() }
            .subscribe({ data ->
                when (data) {
                    is InBannerListResponse -> { //배너
                        data.data?.let {
                            if (it.bannerItems.isNotEmpty()) {
                                tempList.add(KorailMainBannerItem(it.bannerItems))
                            }
                        }
                    }

                    is InSectionResponse -> {
                        data.data.forEach { sectionModel ->
                            // Drop accommodations without a price
                            val iterator = sectionModel.accommodations.iterator()
                            while (iterator.hasNext()) {
                                // Removing through the iterator changes the section's own list in
                                // place; for example, prices 0.0, 12000.0 and 0.0 leave one
                                // accommodation.
                                if (iterator.next().mainPrice.price == 0.0) {
                                    iterator.remove()
                                }
                            }

                            // A section whose goodCards are empty and whose accommodations were
                            // all unpriced is left out of the list.
                            if (sectionModel.goodCards.isNotEmpty() || sectionModel.accommodations.isNotEmpty()) {
                                tempList.add(KorailMainSectionItem(sectionModel))
                            }
                        }
                    }
                }
            }, { error ->
                error.printStackTrace()
            }, {
                mainListLiveData.postValue(tempList)
            })

        addDisposable(disposable)
    }
}
