/*
 * Keeps calendar intent view data per cache key and hands it to screens, either straight from the
 * cache or by waiting on the shared events stream. loadIntentData fills the cache from a flow of
 * description strings and emits each result. receiveIntentData and emitCached read the cache back.
 * trackLoading raises and lowers the shared loading flag around any flow.
 */
package calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import booking.calendar.CalendarIntentViewData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

open class CalendarViewModel : ViewModel() {
    /**
     * Only loadIntentData writes entries here, and each new description for a key replaces that
     * key's entry.
     */
    val viewDataCache = hashMapOf<String, CalendarIntentViewData>()
    val loadingState = MutableStateFlow(false)
    /**
     * The flow is created with no replay. An emission made while nothing is collecting is
     * therefore not delivered to anyone who starts collecting later.
     */
    val events = MutableSharedFlow<CalendarIntentViewData>()

    /** [loadingState] and [events] under the names the order-success screen reads them by. */
    val isLoading: StateFlow<Boolean> get() = loadingState
    val calendarEvents: SharedFlow<CalendarIntentViewData> get() = events
    /** [events] under the name the activity voucher list collects it by. */
    val calendarIntents: SharedFlow<CalendarIntentViewData> get() = events

    fun Flow<String>.loadIntentData(
        preCalendarIntentViewData: CalendarIntentViewData,
        key: String
    ) {
        viewModelScope.launch {
            collect(object : FlowCollector<String> {
                override suspend fun emit(value: String) {
                    // The cache is written before the emit. A receiveIntentData waiter compares
                    // each event with the cache entry, so this order lets it find the two equal.
                    // An empty string is stored as a null description, so "" and a missing
                    // description look the same.
                    viewDataCache[key] = preCalendarIntentViewData.copy(
                        description = value.ifEmpty { null }
                    )
                    events.emit(
                        preCalendarIntentViewData.copy(
                            description = value.ifEmpty { null }
                        )
                    )
                }
            })
        }
    }

    fun <T> Flow<T>.trackLoading(silent: Boolean): Flow<T> =
        onStart {
            // When silent is true the flag is left as it is, and the flow runs without showing
            // loading.
            if (!silent) loadingState.value = true
        }.onCompletion {
            if (!silent) loadingState.value = false
        }

    @JvmName("trackLoadingOf")
    fun <T> trackLoading(flow: Flow<T>, isPreload: Boolean): Flow<T> = flow.trackLoading(isPreload)

    @JvmName("loadIntentDataOf")
    fun loadIntentData(flow: Flow<String>, calendarIntentViewData: CalendarIntentViewData, cacheKey: String) =
        flow.loadIntentData(calendarIntentViewData, cacheKey)

    /**
     * Returns true only when silent is false and the key has a cached entry. The re-emit of that
     * entry then happens later, in its own coroutine in viewModelScope.
     */
    fun emitCached(key: String, silent: Boolean): Boolean =
        if (!silent) {
            viewDataCache[key]?.let {
                viewModelScope.launch { events.emit(it) }
                true
            } ?: false
        } else false

    fun receiveIntentData(
        cacheKey: String,
        onReceivedCalendarIntentViewData: (CalendarIntentViewData) -> Unit
    ) {
        val cached = viewDataCache[cacheKey]
        if (cached != null) {
            onReceivedCalendarIntentViewData(cached)
        } else {
            loadingState.value = true
            // Wait for the next loaded view data, then clear the loading flag
            viewModelScope.launch {
                // Suspends until the view data cached for cacheKey is emitted, then stops collecting.
                val value = events.first { it == viewDataCache[cacheKey] }
                onReceivedCalendarIntentViewData.invoke(value)
                // The flag is cleared only after the callback has run on the matched value.
                loadingState.value = false
            }
        }
    }
}
