package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.php.EventDTO
import kr.co.belrato.core.data.model.response.events.EventPageDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import repository.PhpRepository

/** The older event screen's page: an event by its banner id (page API) or an event page by its code. */
@HiltViewModel
class EventViewModel @Inject constructor(
    private val phpRepository: PhpRepository,
    private val internalRepository: InternalRepository
) : BaseViewModel2() {

    private val event = MutableLiveData<EventDTO?>()
    private val eventPage = MutableLiveData<EventPageDTO?>()

    fun event(): LiveData<EventDTO?> = event

    fun eventPage(): LiveData<EventPageDTO?> = eventPage

    /** Loads the event [id]; a failed load leaves [event] unset. */
    fun loadEvent(id: Long) {
        attachLoading(phpRepository.requestEvent(id))
            .subscribe({ event.value = it }, { })
            .addTo(compositeDisposable)
    }

    /** Loads the event page [code]; an error answer or a failed load leaves [eventPage] unset. */
    fun loadEventByCode(code: String) {
        attachLoading(internalRepository.requestEventPage(code))
            .subscribe({ if (it is NetworkState.Success) eventPage.value = it.data }, { })
            .addTo(compositeDisposable)
    }
}
