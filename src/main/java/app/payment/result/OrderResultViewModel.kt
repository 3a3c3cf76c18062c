/*
 * Turns a result URI into an OrderResult and emits it on a shared flow from the view model's
 * scope.
 */
package app.payment.result

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class OrderResultViewModel : ViewModel() {
    companion object
    data class OrderResult(val isSuccess: Boolean, val message: String)

    /**
     * Without replay, only collectors that are active when a result is emitted receive it.
     */
    val results = MutableSharedFlow<OrderResult>()
    fun loadResult(uri: Uri){
        viewModelScope.launch{
            // Success holds only when the "result" parameter is exactly "success". A missing
            // parameter, or a failure to read query parameters, yields an empty string and so
            // false.
            val result = runCatching {
                uri.getQueryParameter("result") ?: ""
            }.getOrDefault("") == "success"
            val message = runCatching {
                uri.getQueryParameter("message") ?: ""
            }.getOrDefault("")

            results.emit(OrderResult(
                isSuccess = result,
                message = message
            ))
        }
    }
}
