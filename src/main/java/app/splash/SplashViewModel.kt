/*
 * Drives a splash screen by launching coroutines in viewModelScope that collect repository flows
 * and republish the results for a UI to observe. One-shot signals go into shared flows with a
 * replay of one, so a collector that subscribes late still gets the latest emission. Lasting
 * values go into state flows. The request methods only emit Unit, while the other methods map the
 * Success2 and HttpError cases of ApiResult and ignore every other case. No method reads another
 * method's flows or state, so calls may come in any order, and each call starts a new collection.
 */
package app.splash

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.viewModelScope
import app.ui.edgetoedge.toColor
import app.network.error.InternalRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.php.FCMTokenDTO
import result.ApiResult
import app.errors2.ChatRepository
import app.remoteconfig.RemoteConfigRepository
import splash.viewdata.SplashContentViewData

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val internalRepository: InternalRepository,
    private val phpRepository: ChatRepository
) : ViewModel() {



    /**
     * Pairs the token passed to deleteToken with the push flag from a successful registration
     * result.
     */
    data class FCMTokenRegistration(val token: String, val acceptedPush: Boolean)

    /**
     * Emits to these flows happen inside launched coroutines, so the public methods return at once
     * instead of suspending.
     */
    val refreshFlow = MutableSharedFlow<Unit>(replay = 1)
    val logoutFlow = MutableSharedFlow<Unit>(replay = 1)
    val registeredFlow = MutableSharedFlow<FCMTokenRegistration>(1)
    val removeTokenFlow = MutableSharedFlow<String>(1)
    val tokenResultFlow = MutableSharedFlow<FCMTokenDTO>(replay = 1)
    val errorFlow = MutableSharedFlow<Unit>(replay = 1)
    val navigateToMainFlow = MutableSharedFlow<Unit>(replay = 1)
    /**
     * Typed as Any because it receives the raw error object from an HTTP error in observeTokens.
     */
    val contentFlow = MutableSharedFlow<Any>(replay = 1)
    val navigateFlow = MutableSharedFlow<Unit>(replay = 1)

    val isInitializedState = MutableStateFlow(false)
    val isTokenSavedState = MutableStateFlow(false)
    /**
     * Stays null until loadSplashContent handles its first profile result.
     */
    val splashContentState = MutableStateFlow<SplashContentViewData?>(null)
    val isLoadingState = MutableStateFlow(false)

    /**
     * Collects home sections. On an HTTP error the error is emitted to [contentFlow].
     * [isTokenSavedState] is set after a success or an HTTP error.
     */
    fun observeTokens() {
        /**
         * Every call launches a separate collector, so calling this twice collects the home
         * sections twice.
         */
        viewModelScope.launch {
            internalRepository.fetchHomeSections().collect { result ->
                when (result) {
                    is ApiResult.Success2 -> isTokenSavedState.value = true
                    is ApiResult.HttpError -> {
                        // The error is emitted before the flag is set, so it is already buffered
                        // when isTokenSavedState turns true.
                        contentFlow.emit(result.error)
                        isTokenSavedState.value = true
                    }
                    else -> { }
                }
            }
        }
    }

    /**
     * Loads splash content: fetches profile and remoteConfig logo.
     * Populates [splashContentState] with the result.
     */
    fun loadSplashContent() {
        // The flag is set before launching, so it is true before any result arrives. It is cleared
        // only after a result is handled, so it stays true if fetchProfile emits nothing.
        isLoadingState.value = true
        viewModelScope.launch {
            internalRepository.fetchProfile().collect { result ->
                val content: SplashContentViewData.Content? = when (result) {
                    is ApiResult.Success2 -> result.data.data
                        ?.takeIf { it.id != 0L }
                        ?.let { splashContentDto ->
                            SplashContentViewData.Content(
                                id = splashContentDto.id,
                                name = splashContentDto.title,
                                image = splashContentDto.url,
                                isAd = splashContentDto.isAdvertise
                            )
                        }

                    else -> null
                }

                // Remote config is read again for each profile result, so every emission rebuilds
                // the whole state.
                val remoteConfigDto = RemoteConfigRepository.instance.splashLogo
                if (remoteConfigDto.resources.isNotEmpty()) {
                    // One of the configured logos is picked at random
                    val resources = remoteConfigDto.resources.random()

                    val state = SplashContentViewData(
                        backgroundColor = remoteConfigDto.background.toColor(),
                        logo = resources.type?.let { type ->
                            SplashContentViewData.Logo(
                                type = type,
                                link = resources.link
                            )
                        },
                        content = content
                    )
                    splashContentState.value = state
                } else {
                    // With no resources the background color still applies, but no logo is shown.
                    splashContentState.value = SplashContentViewData(
                        backgroundColor = remoteConfigDto.background.toColor(),
                        logo = null,
                        content = content
                    )
                }
                isLoadingState.value = false
            }
        }
    }

    /**
     * Registers the FCM token. Emits the result to [tokenResultFlow],
     * or signals [errorFlow] on an HTTP error.
     */
    fun registerToken(token: String) {
        viewModelScope.launch {
            // The second argument is always passed as true here.
            phpRepository.fetchRegistration(token, true).collect { result ->
                when (result) {
                    is ApiResult.Success2 -> tokenResultFlow.emit(result.data)
                    is ApiResult.HttpError -> errorFlow.emit(Unit)
                    else -> { }
                }
            }
        }
    }

    fun requestRefresh() { viewModelScope.launch { refreshFlow.emit(Unit) } }

    fun requestNavigation() { viewModelScope.launch { navigateFlow.emit(Unit) } }

    fun requestNavigateToMain() { viewModelScope.launch { navigateToMainFlow.emit(Unit) } }

    /**
     * On success, the token and its push flag go to registeredFlow. On an HTTP error, the same
     * token goes to removeTokenFlow.
     */
    fun deleteToken(token: String) {
        viewModelScope.launch {
            phpRepository.observeRegistration(token).collect { result ->
                when(result){
                    is ApiResult.Success2 -> registeredFlow.emit(
                        FCMTokenRegistration(
                            token = token,
                            acceptedPush = result.data.isAcceptedPush,
                        )
                    )
                    is ApiResult.HttpError -> removeTokenFlow.emit(token)
                    else -> { }
                }
            }
        }
    }

    fun requestLogout() { viewModelScope.launch { logoutFlow.emit(Unit) } }
}
