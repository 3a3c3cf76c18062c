package app.reviewcount

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.InternalRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ReviewCountViewModel(private val repository: InternalRepository) : ViewModel() {

    val count = MutableStateFlow(0)

    fun loadCount() {
        // Each call launches another collection without cancelling earlier ones, and all of them
        // write to count.
        viewModelScope.launch {
            repository.fetchNewArrivals().collect( ReviewCountCollector(this@ReviewCountViewModel))
        }
    }
}
