package app.ads

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kr.co.belrato.core.firebase.database.FBDatabaseRepository

/**
 * Whether the sign-in screen shows its advertisement, read once from the realtime database when
 * the app starts. Until the read completes, and when it fails, no advertisement is shown.
 */
@Singleton
class LoginAdManager @Inject constructor(
    private val repository: FBDatabaseRepository,
) {
    private val loginAd = MutableStateFlow(false)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    fun initialize() {
        scope.launch {
            repository.getLoginAdvertisement().collect { loginAd.value = it }
        }
    }

    fun currentLoginAd(): Boolean = loginAd.value
}
