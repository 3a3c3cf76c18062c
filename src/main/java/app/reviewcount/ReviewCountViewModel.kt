/*
 * Holds a review count as observable state and fills it by collecting the repository's
 * fetchNewArrivals flow through a ReviewCountCollector.
 */
package app.reviewcount

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.error.InternalRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ReviewCountViewModel @Inject constructor(private val repository: InternalRepository) : ViewModel() {

    val count = MutableStateFlow(0)

    fun loadCount() {
        // Runs in viewModelScope, so collection is cancelled when the view model is cleared; each
        // call launches another collection.
        viewModelScope.launch {
            repository.fetchNewArrivals().collect( ReviewCountCollector(this@ReviewCountViewModel))
        }
    }
}
