package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.errors2.ChatRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.php.FCMTokenDTO
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import result.ApiResult

/**
 * The older push screen's registration calls, over the same page calls as the settings screen's push
 * switch: the check reads the device token's registration, the register call sets its marketing-push
 * choice. Each answer carries the token it was made for.
 */
@HiltViewModel
class PushViewModel @Inject constructor(
    private val repository: ChatRepository
) : BaseViewModel2() {

    val fcmTokenCheckResponse = MutableLiveData<FcmTokenResponse?>()
    val fcmTokenRegisterResponse = MutableLiveData<FcmTokenResponse?>()
    val fcmTokenError = MutableLiveData<ApiResult<Nothing>>()

    fun checkFcmToken(fcmToken: String) {
        collect(fcmToken, repository.observeRegistration(fcmToken), fcmTokenCheckResponse)
    }

    fun registerFcmToken(fcmToken: String, isAcceptedPush: Boolean) {
        collect(fcmToken, repository.fetchRegistration(fcmToken, isAcceptedPush), fcmTokenRegisterResponse)
    }

    private fun collect(
        fcmToken: String,
        results: Flow<ApiResult<FCMTokenDTO>>,
        target: MutableLiveData<FcmTokenResponse?>
    ) {
        viewModelScope.launch {
            results.collect { result ->
                when (result) {
                    is ApiResult.Success -> target.value = FcmTokenResponse.of(fcmToken, result.data)
                    is ApiResult.Error -> fcmTokenError.value = result
                }
            }
        }
    }
}

/**
 * A push token's registration as the older push screen reads it: the token, whether marketing push
 * is accepted and since when (empty when it isn't); [createDate] is the date the answer's choice was
 * made, which the page API reports as the acceptance date.
 */
data class FcmTokenResponse(
    val fcmToken: String,
    val isAcceptedPush: Boolean,
    val acceptMarketingPushDate: String,
    val createDate: String
) {
    companion object {
        fun of(fcmToken: String, dto: FCMTokenDTO) = FcmTokenResponse(
            fcmToken = fcmToken,
            isAcceptedPush = dto.isAcceptedPush,
            acceptMarketingPushDate = dto.acceptMarketingPushDate.orEmpty(),
            createDate = dto.acceptMarketingPushDate.orEmpty()
        )
    }
}
