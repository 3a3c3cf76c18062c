/*
 * Handles view-model errors. A 401 response shows a sign-in toast, clears the stored auth token
 * and finishes the screen. Any other error is written into the shared message state for the
 * dialog.
 */
package app.coupon2

import android.content.Context
import androidx.compose.runtime.MutableState
import resources.IconResources
import app.res2.StringResources
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import settings2.AuthTokenHelper

internal class ErrorHandler (
    private val showToast: (String) -> Unit,
    private val context: Context,
    private val onFinish: () -> Unit,
    private val errorMessageState: MutableState<String?>
) : FlowCollector<ErrorResponseDTO<*>> {

    override suspend fun emit(value: ErrorResponseDTO<*>) {
        handleError(value)
    }


    private suspend fun handleError(errorResponseDTO: ErrorResponseDTO<*>) {
        // The status code is checked first, so a 401 takes the sign-in path even when its error
        // code is 102, and no dialog message is set.
        when {
            errorResponseDTO.statusCode == 401 -> {
                val resource = context.getString(StringResources.signInRequired)
                showToast(resource)
                AuthTokenHelper.clearAuthToken(context)
                onFinish()
            }

            // Error code 102 carries a message that is shown as is
            errorResponseDTO.error.errorCode == "102" -> updateErrorMessage(errorMessageState,errorResponseDTO.error.message)

            else -> updateErrorMessage(errorMessageState,context.getString(IconResources.defaultErrorMessage))
        }
    }
}
