package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.model.ThemeMode
import app.network.error.InternalRepository
import app.settings.AppSettingsStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.members.MemberDTO
import result.ApiResult

/**
 * What every screen of the app's base activity follows: the theme setting, the signed-in member
 * (loaded on request) and a signal to forget the stored token when the server rejects it.
 */
@HiltViewModel
class AppBaseViewModel @Inject constructor(
    settings: AppSettingsStore,
    private val repository: InternalRepository,
) : ViewModel() {

    val themeMode: StateFlow<ThemeMode> =
        settings.observeThemeMode().stateIn(viewModelScope, SharingStarted.Eagerly, settings.getThemeMode())

    private val memberEvents = MutableSharedFlow<MemberDTO>(replay = 1)
    val member: SharedFlow<MemberDTO> = memberEvents.asSharedFlow()

    /** Emits when the server answers 401: the stored token is no longer valid. */
    val tokenClearEvent = MutableSharedFlow<Unit>()

    fun loadMember() {
        viewModelScope.launch {
            repository.fetchHomeSections().collect { result ->
                when (result) {
                    is ApiResult.Success -> result.data.data?.let { memberEvents.emit(it) }
                    is ApiResult.HttpError -> if (result.code == 401) tokenClearEvent.emit(Unit)
                    else -> Unit
                }
            }
        }
    }
}
