package kr.co.belrato.waug.viewModels.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.booking.model.LoginProvider
import app.network.error.WaugRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.signIn.SignInForSNSBody
import kr.co.belrato.core.model.dto.auth.AuthDataDTO
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import result.ApiResult

/**
 * The dormant-account notice of an SNS sign-in: signing in again with the provider's token wakes
 * the account and answers with the session token.
 */
@HiltViewModel
class SNSDormantViewModel @Inject constructor(
    private val waugRepository: WaugRepository,
) : BaseViewModel2() {

    val loginResult = MutableLiveData<AuthDataDTO>()
    val errorMessage = MutableLiveData<String>()

    /**
     * Signs in with the [type] provider's [accessToken]. The server's known refusals go to the
     * callbacks, as on the sign-in screen: "insert_mail" to [registerEmail], "email" to [signUp],
     * "dormant_member" to [occurDormancy]; any other message is published trimmed. A [type] that
     * names no provider sends nothing.
     */
    fun requestDormantSnsLogin(
        type: String,
        accessToken: String,
        registerEmail: () -> Unit,
        signUp: () -> Unit,
        occurDormancy: () -> Unit,
    ) {
        val provider = LoginProvider.values().firstOrNull { it.value == type } ?: return
        viewModelScope.launch {
            waugRepository.signInWithSns(provider, SignInForSNSBody(accessToken, null)).collect { result ->
                when (result) {
                    is ApiResult.Success -> result.data.data?.let { loginResult.value = it }
                    is ApiResult.HttpError -> when (result.error.message) {
                        "insert_mail" -> registerEmail()
                        "email" -> signUp()
                        "dormant_member" -> occurDormancy()
                        else -> errorMessage.value = result.error.message.trim()
                    }
                    else -> {}
                }
            }
        }
    }
}
