/*
 * Loads the pass main screen data through the injected use case and exposes it in mainData. Only a
 * NetworkState.Success emission writes mainData; other states are ignored and errors are only
 * printed. The subscription is added to compositeDisposable from BaseViewModel2.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.viewModels

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import usecase.GetMainDataUseCase
import javax.inject.Inject
import model.MainData
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import io.reactivex.rxjava3.functions.Consumer as ClickConsumer

@HiltViewModel
class WeldaLorPassMainViewModel @Inject constructor(
    private val getMainDataUseCase: GetMainDataUseCase
) : BaseViewModel2() {

    // Pass data
    val mainData = MutableLiveData<MainData>()

    fun requestMain() {
        // Request pass data
        val disposable =
            getMainDataUseCase()
                .attachLoading()
                .subscribe({
                    // Non-success states leave mainData untouched, so observers keep the last
                    // successful value.
                    when (it) {
                        is NetworkState.Success -> {
                            // Bind pass data
                            mainData.value = it.data
                        }
                        else -> {}
                    }
                }, ErrorPrinter)

        RxUtils.addTo(disposable, compositeDisposable)
    }

    /**
     * Error callback for subscribe; it prints the stack trace and posts nothing to LiveData.
     */
    private object ErrorPrinter : ClickConsumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

}
