/*
 * Publishes the repository's bottom-popup accommodations as AccommodationItem lists on a shared
 * flow, filled by the coroutine that collectAccommodations starts in viewModelScope.
 */
package accommodation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kr.co.belrato.core.firebase.database.FBDatabaseRepository
import model.AccommodationItem
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AccommodationViewModel @Inject constructor(
    private val fbDatabaseRepository: FBDatabaseRepository
) : ViewModel() {

    /**
     * Created with no replay, so a list emitted before a collector subscribes is never delivered
     * to it.
     */
    val _accommodations = MutableSharedFlow<List<AccommodationItem>>()

    /** [_accommodations] under the name the booking screens collect it by. */
    val accommodationsFlow: SharedFlow<List<AccommodationItem>> get() = _accommodations

    /**
     * Each call starts another collection that runs until the ViewModel is cleared.
     */
    fun collectAccommodations() {
        viewModelScope.launch {
            fbDatabaseRepository.getBottomPopupsAccommodations().collect { accommodations ->
                _accommodations.emit(accommodations.map {
                    AccommodationItem(it.icon, it.name.content, it.appLink)
                })
            }
        }
    }
}
