package kr.co.belrato.waug.viewModels.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.error.WaugRepository
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.signIn.SignInForEmailBody
import kr.co.belrato.core.model.dto.auth.AuthDataDTO
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import result.ApiResult

/**
 * Email sign-in of the older sign-in screens. The server's refusals that need another screen are
 * published as events: an account without a registered email ("insert_mail", made by
 * [insertMail] from the id and password) and a dormant account ("dormant_member").
 */
abstract class EmailSignInViewModel<E : Any>(
    private val waugRepository: WaugRepository,
    private val insertMail: (id: String, password: String) -> E,
) : BaseViewModel2() {

    val loginResult = MutableLiveData<AuthDataDTO>()
    val insertMailEvent = MutableLiveData<E>()

    /** Set when the account is dormant. */
    val disposables = MutableLiveData<Unit>()
    val errorMessage = MutableLiveData<String>()

    /** Signs in with [id] and [password]; [pushToken] may be null. */
    protected fun signIn(id: String, password: String, pushToken: String?) {
        viewModelScope.launch {
            waugRepository.signInWithEmail(SignInForEmailBody(id, password, pushToken)).collect { result ->
                when (result) {
                    is ApiResult.Success -> result.data.data?.let { loginResult.value = it }
                    is ApiResult.HttpError -> when (result.error.message) {
                        "insert_mail" -> insertMailEvent.value = insertMail(id, password)
                        "dormant_member" -> disposables.value = Unit
                        else -> errorMessage.value = result.error.message.trim()
                    }
                    else -> {}
                }
            }
        }
    }
}
