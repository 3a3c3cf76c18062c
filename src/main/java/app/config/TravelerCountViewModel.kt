/*
 * Holds a traveler selection split into three state flows, one per type string, seeded from the
 * injected list with travelers of any other type dropped. Add and remove calls replace a flow's
 * list, and three derived flows recombine the lists into a merged list, a total count and a submit
 * flag. Adds are capped on the summed size of the three lists. Youth ages are set by position in
 * the youth list.
 */
package app.config

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.util.withoutItem
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * Max is 9 but only 8 or less travelers can select pass
 */
@HiltViewModel(assistedFactory = TravelerCountViewModel.Factory::class)
class TravelerCountViewModel @AssistedInject constructor(
    @Assisted private val travelers: List<PassOfferBody.Traveler>
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(initialTravelers: List<PassOfferBody.Traveler>): TravelerCountViewModel
    }

    private val adults = MutableStateFlow(travelers.filter { it.type == "ADULT" })
    private val youths = MutableStateFlow(travelers.filter { it.type == "YOUTH" })
    private val seniors = MutableStateFlow(travelers.filter { it.type == "SENIOR" })
    val allTravelers = combine(adults, youths, seniors) { adult, youth, senior ->
        // Youths without an age are left out
        val filteredYouth = youth.filter { it.age != null }
        listOf(adult, filteredYouth, senior).flatten()
    }
    /**
     * Counts every youth, aged or not. Under Lazily the value stays 0 until the first collector
     * arrives.
     */
    private val totalCount = combine(adults, youths, seniors) { adult, youth, senior ->
        adult.size + youth.size + senior.size
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = 0
    )

    /**
     * Remove last added traveler of selected type
     */
    fun removeLastTraveler(type: String) {
        // Any other type string is ignored.
        when (type) {
            "ADULT" -> removeLastFrom(adults)
            "YOUTH" -> removeLastFrom(youths)
            "SENIOR" -> removeLastFrom(seniors)
        }
    }

    fun removeLastFrom(flow: MutableStateFlow<List<PassOfferBody.Traveler>>) {
        if (flow.value.isNotEmpty()) {
            flow.value = flow.value.withoutItem(flow.value.last())
        }
    }

    fun getAdults() = adults
    fun getSeniors() = seniors

    fun getYouths() = youths

    fun addTraveler(type: String) {
        // Adding stops once the total reaches MAX_TRAVELERS + 1, which is 9, so up to nine
        // travelers can be held. The count is read directly from the current lists.
        if (adults.value.size + youths.value.size + seniors.value.size < MAX_TRAVELERS+1) {
            when (type) {
                "ADULT" -> addTravelerTo(adults, type)
                "YOUTH" -> addTravelerTo(youths, type)
                "SENIOR" -> addTravelerTo(seniors, type)
            }
        }
    }

    fun addTravelerTo(flow: MutableStateFlow<List<PassOfferBody.Traveler>>, type: String) {
        val currentList = flow.value
        val traveler = PassOfferBody.Traveler(type)
        // Assigning a new list rather than changing the old one gives the state flow a distinct
        // value to emit.
        flow.value = currentList + traveler
    }

    // Can book if All youths has age info
    private val canSubmit = combine(youths, totalCount) { youth, count ->
        youth.none { it.age == null } && count > 0
    }
    fun getCanSubmit() = canSubmit

    companion object {
        const val MAX_TRAVELERS = 8
    }

    fun setChildAge(selectedChildPosition: Int, age: Int) {
        // Positions count every youth, with or without an age. For youths [A, B], position 1 and
        // age 7 replace B with a copy aged 7. An out-of-range position leaves every entry
        // unchanged.
        youths.value = youths.value.mapIndexed { index, traveler ->
            if (index == selectedChildPosition) {
                traveler.copy(age = age)
            } else {
                traveler
            }
        }
    }
}
