package kr.co.belrato.waug.ota.weldaLor.pass.viewModels

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.entity.weldaLor.PassCountriesEntity
import kr.co.belrato.core.data.repository.ota.WeldaLorRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent
import io.reactivex.rxjava3.functions.Consumer as ClickConsumer

@HiltViewModel
class WeldaLorPassSelectAreaViewModel @Inject constructor(
    private val weldaLorRepository: WeldaLorRepository
) : BaseViewModel2() {

    // Pass country data
    val passCountries = MutableLiveData<PassCountriesEntity>()

    // Emitted when the country request starts
    val resetSignal = SingleLiveEvent()

    // Emitted when the country request finishes
    val doneSignal = SingleLiveEvent()

    /**
     * resetSignal fires before the request, so observers can clear old state first.
     */
    fun requestPassCountries() {
        // Signal that the request started
        resetSignal.call()

        // Request country list
        val disposable = weldaLorRepository.getPassCountries()
            .subscribe({
                // Bind country list
                passCountries.value = it
                // Signal that the country list is loaded
                doneSignal.call()
            }, {
                ErrorPrinter.accept(it)
                // Signal the end of the request so observers can restore their state
                doneSignal.call()
            })
        RxUtils.addTo(disposable, compositeDisposable)
    }

    /**
     * Errors are only printed, so passCountries keeps its previous value.
     */
    private object ErrorPrinter : ClickConsumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

}
