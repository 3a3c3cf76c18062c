/*
 * Derives two yes/no flags from the user's country code and traveler list for the pass offer form.
 * The form writes its inputs into mutable state flows. Each flag recomputes through combine
 * whenever the code or the traveler list changes. Each flag is shared lazily in viewModelScope and
 * reads false until something first collects it.
 */
package app.mivevan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody

class PassOfferViewModel : ViewModel() {
    // User Input States
    val displayLabel = MutableStateFlow("")
    /**
     * Null means no code is chosen yet, and couponApplied stays false while it is null.
     */
    val codeValue = MutableStateFlow<String?>(null)
    /**
     * Starts at tomorrow as an ISO yyyy-MM-dd string, which is the LocalDate.toString format.
     */
    val dateValue = MutableStateFlow(LocalDate.now().plusDays(1).toString())
    val travelers = MutableStateFlow(arrayListOf(PassOfferBody.Traveler("ADULT")))

    // UI State
    val loading = MutableStateFlow(false)
    /** Whether only Swiss family card passes are searched; the user toggles it on the search form. */
    val passBookable = MutableStateFlow(false)

    // Derived States
    val oneWay = combine(
        codeValue, travelers
    ) { country, list ->
        if (country != "CH") return@combine false
        // Needs at least one SENIOR or ADULT and at least one YOUTH whose age is known and below
        // 16; for example, "CH" with [ADULT, YOUTH 12] gives true.
        if (list.isEmpty()) return@combine false
        var hasIndividual = false
        var hasGroup = false
        for (t in list) {
            val age = t.age
            // A YOUTH with a null age never counts as underage, so [ADULT, YOUTH null] gives
            // false.
            val isUnderage = t.type == "YOUTH" && (age != null && age < 16)
            if (!hasIndividual) hasIndividual = (t.type == "SENIOR" || t.type == "ADULT")
            if (!hasGroup) hasGroup = isUnderage
            // Stops as soon as both kinds of traveler have been seen.
            if (hasIndividual && hasGroup) return@combine true
        }
        false
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    val couponApplied = combine(
        codeValue, travelers
    ) { country, list ->
        if (country == null) return@combine false
        // Allows 1 to 9 travelers; a list of 10 gives false whatever their ages.
        if (list.isEmpty() || list.size > 9) return@combine false
        !list.any { it.isInvalidYouthAge() }
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)
}
