package kr.co.belrato.waug.viewModels.bases

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Base of the Rx view models: their subscriptions go into compositeDisposable, which is disposed
 * with the view model, and loading tells the screen to show its progress indicator.
 */
abstract class BaseViewModel2 : ViewModel() {

    val compositeDisposable = CompositeDisposable()

    val loading = MutableLiveData<Boolean>()

    /** [single] with [loading] true from its subscription until it succeeds, fails or is disposed. */
    fun <T : Any> attachLoading(single: Single<T>): Single<T> =
        single.doOnSubscribe { loading.postValue(true) }
            .doFinally { loading.postValue(false) }

    /** Same as attachLoading(this). */
    fun <T : Any> Single<T>.attachLoading(): Single<T> = attachLoading(this)

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }
}
