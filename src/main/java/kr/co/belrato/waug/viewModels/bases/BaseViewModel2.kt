package kr.co.belrato.waug.viewModels.bases

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Base of the Rx view models: their subscriptions go into compositeDisposable, which is disposed
 * with the view model, and loading tells the screen to show its progress indicator.
 */
abstract class BaseViewModel2 : ViewModel() {

    val compositeDisposable = CompositeDisposable()

    val loading = MutableLiveData<Boolean>()

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }
}
