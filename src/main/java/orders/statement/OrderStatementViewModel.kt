package orders.statement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.AuthRepository
import app.order.statement.OrderStatementViewData
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import order.toStatement

/**
 * Loads the statement of one order once, when the view model is created. [loading] is true while
 * the request runs; [statement] stays null until it succeeds, and also when it fails or the
 * response carries no data, so the screen then shows only its toolbar.
 */
@HiltViewModel(assistedFactory = OrderStatementViewModel.Factory::class)
class OrderStatementViewModel @AssistedInject constructor(
    private val service: AuthRepository,
    @Assisted private val orderNumber: String,
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(orderNumber: String): OrderStatementViewModel
    }

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    private val _statement = MutableStateFlow<OrderStatementViewData?>(null)
    val statement: StateFlow<OrderStatementViewData?> = _statement.asStateFlow()

    init {
        viewModelScope.launch {
            _loading.value = true
            try {
                runCatching { service.fetchOrderStatement(orderNumber) }
                    .getOrNull()
                    ?.data
                    ?.let { _statement.value = it.toStatement() }
            } finally {
                _loading.value = false
            }
        }
    }
}
