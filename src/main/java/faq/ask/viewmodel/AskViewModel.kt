/*
 * Sends an enquiry to the repository and passes the result on through two shared flows.
 * submitCodes launches the request in viewModelScope. ResultCollector then routes messages to
 * messageFlow and errors to errorFlow.
 */
package faq.ask.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.error.ApiRepository as InternalRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.response.ErrorResponseDTO
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AskViewModel @Inject constructor(
    private val internalRepository: InternalRepository
) : ViewModel() {

    fun submitCodes(
        codes: String,
        name: String,
        number: String,
        contact: String
    ) {
        // Empty pieces are kept, e.g. " a, b,,c" becomes [a, b, "", c].
        val codeList = codes.split(",").map { it.trim() }

        viewModelScope.launch {
            internalRepository
                .fetchGoodsByCodes(
                    codes = codeList,
                    name = name,
                    number = number,
                    contact = contact
                )
                .collect(ResultCollector(this@AskViewModel))
        }
    }


    /**
     * With no replay, a value emitted while nothing collects is lost.
     */
    val messageFlow = MutableSharedFlow<String>()
    val errorFlow = MutableSharedFlow<ErrorResponseDTO<*>>()

}
