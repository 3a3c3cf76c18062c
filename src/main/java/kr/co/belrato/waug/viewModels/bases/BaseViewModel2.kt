package kr.co.belrato.waug.viewModels.bases

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository

/**
 * Base of the Rx view models: their subscriptions go into compositeDisposable, which is disposed
 * with the view model, and loading tells the screen to show its progress indicator.
 */
abstract class BaseViewModel2 : ViewModel() {

    val compositeDisposable = CompositeDisposable()

    val loading = MutableLiveData<Boolean>()

    /** Injected into every Hilt view model that extends this class; used by the wish list calls. */
    @Inject
    lateinit var wishListRepository: InternalRepository

    /** [single] with [loading] true from its subscription until it succeeds, fails or is disposed. */
    fun <T : Any> attachLoading(single: Single<T>): Single<T> =
        single.doOnSubscribe { loading.postValue(true) }
            .doFinally { loading.postValue(false) }

    /** Same as attachLoading(this). */
    @JvmName("attachLoadingTo")
    fun <T : Any> Single<T>.attachLoading(): Single<T> = attachLoading(this)

    /** Adds [goods] to the wish list when [wished] is true, removes it otherwise. */
    fun requestWishListByGoods(goods: GoodsDTO, wished: Boolean) {
        val request = if (wished) {
            wishListRepository.addGoodsWish(goods.goodsId)
        } else {
            wishListRepository.removeGoodsWish(goods.goodsId)
        }
        request.subscribe({ }, { })
            .addTo(compositeDisposable)
    }

    /** Adds the accommodation [id] to the wish list when [wished] is true, removes it otherwise. */
    fun requestWishListByAccommodation(id: Long, wished: Boolean) {
        val request = if (wished) {
            wishListRepository.addAccommodationWish(id)
        } else {
            wishListRepository.removeAccommodationWish(id)
        }
        request.subscribe({ }, { })
            .addTo(compositeDisposable)
    }

    /** Keeps [disposable] until the view model is cleared. */
    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /** Disposes the subscriptions kept so far; the view model keeps taking new ones. */
    fun clear() {
        compositeDisposable.clear()
    }

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }
}
