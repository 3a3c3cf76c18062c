/*
 * Works out which web page an event detail screen should show and exposes its title, URL, a
 * loading flag and a finish signal as flows for the screen to collect. At start-up it picks one
 * source in priority order: a URL passed in directly, then an event id loaded through the chat
 * repository, then an event code loaded through the internal repository. Having no input, or a
 * failed load, emits on finishEvents instead of setting a URL.
 */
package app.event.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.errors2.ChatRepository
import app.network.error.ApiRepository as InternalRepository
import result.ApiResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = EventDetailViewModel.Factory::class)
class EventDetailViewModel @AssistedInject constructor(
    private val internalRepository: InternalRepository,
    private val phpRepository: ChatRepository,
    @Assisted("initUrl") val initUrl: String?,
    @Assisted("initTitle") val initTitle: String?,
    @Assisted val initEventId: Long?,
    @Assisted("initEventCode") val initEventCode: String?,
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        /**
         * The id parameter has no qualifier, so it is matched to the constructor's only
         * unqualified assisted parameter, initEventId, which is a Long.
         */
        fun create(
            @Assisted("initUrl") url: String?,
            @Assisted("initTitle") title: String?,
            eventId: Long?,
            @Assisted("initEventCode") eventCode: String?,
        ): EventDetailViewModel
    }

    val titleState = MutableStateFlow<String?>("")
    val urlState = MutableStateFlow<String?>(null)
    val loadingState = MutableStateFlow<Boolean>(false)
    /**
     * Because replay is 1, a collector that subscribes after the emit still receives the finish
     * signal.
     */
    val finishEvents = MutableSharedFlow<Unit>(replay = 1)

    init {
        viewModelScope.launch {
            // A given URL wins even when an id or code is also present, and an id wins over a
            // code.
            if (initUrl == null && initEventId == null && initEventCode == null) {
                finishEvents.emit(Unit)
            } else if (initUrl != null) {
                titleState.value = initTitle ?: ""
                urlState.value = initUrl
            } else if (initEventId != null) {
                loadEventById(initEventId)
            } else if (initEventCode != null) {
                loadEventByCode(initEventCode)
            }
        }
    }

    private fun loadEventByCode(code: String) {
        viewModelScope.launch {
            // onStart and onCompletion keep loadingState true only while the fetch runs, and it
            // resets on success, error or cancellation.
            internalRepository
                .fetchByCode(code)
                .onStart { loadingState.value = true }
                .onCompletion { loadingState.value = false }
                .collect { result ->
                    when (result) {
                        is ApiResult.HttpError -> finishEvents.emit(Unit)
                        is ApiResult.Success2 -> {
                            val response = result.value
                            val data = response.data

                            titleState.value = data?.title ?: ""
                            // Uses the language of the default locale, for example "en" for an
                            // English locale, as a path segment in front of the event code.
                            val languageCode = Locale.getDefault().language
                            urlState.value = "https://www.travel.example/$languageCode/events/$code?waugApp=true"
                        }
                        else -> Unit
                    }
                }
        }
    }

    private fun loadEventById(id: Long) {
        viewModelScope.launch {
            phpRepository.observeItem(id)
                .onStart { loadingState.value = true }
                .onCompletion { loadingState.value = false }
                .collect { result ->
                    when (result) {
                        is ApiResult.Error -> finishEvents.emit(Unit)
                        is ApiResult.Success2 -> {
                            val event = result.value
                            titleState.value = event.title
                            // Unlike the code-based page, this URL carries no language segment.
                            urlState.value = "https://m.travel.example/event?idx=$id&waugApp=true"
                        }
                        else -> Unit
                    }
                }
        }
        }

}
