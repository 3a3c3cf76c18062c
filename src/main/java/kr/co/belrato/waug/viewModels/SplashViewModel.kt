/*
 * Backs the splash screen: it reads the stored splash logo, checks and registers the device's push
 * token through phpRepository, and loads member info. Each request subscribes to a repository
 * stream and adds the subscription to the inherited compositeDisposable. Results reach the screen
 * only through the LiveData fields and SingleLiveEvents below, which it observes. Success values
 * go to LiveData, while failures of the token calls fire events that carry no payload.
 */
package kr.co.belrato.waug.viewModels

import android.content.Context
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.MutableLiveData
import event.SingleLiveEvent
import repository.PhpRepository
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.model.php.FCMTokenDTO
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.model.remoteConfig.SplashLogoModel
import settings2.AppPreferences
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class SplashViewModel @Inject constructor(
        private val internalRepository: InternalRepository,
        private val phpRepository: PhpRepository
) : BaseViewModel2() {

    /**
     * Pairs the checked token with the push-acceptance flag returned for it, so an observer knows
     * which token the answer belongs to.
     */
    class FcmTokenState(
            val token: String,
            val acceptedPush: Boolean,
    )

    val logoLiveData = MutableLiveData<SplashLogoModel>()
    val splashEndEvent = SingleLiveEvent()
    val memberInfoEvent = SingleLiveEvent()
    val messageLiveData = MutableLiveData<String>()
    val tokenCheckLiveData = MutableLiveData<FcmTokenState>()
    val tokenCheckFailEvent = SingleLiveEvent()
    val fcmRegisterLiveData = MutableLiveData<FCMTokenDTO>()
    val fcmRegisterFailEvent = SingleLiveEvent()
    val errorLiveData = MutableLiveData<ErrorResponseDTO>()
    val memberLoadedEvent = SingleLiveEvent()

    fun loadLogo(context: Context) {
        logoLiveData.value = AppPreferences.getInstance(context).getSplashLogo()
    }

    fun checkFcmToken(token: String) {
        phpRepository.getMarketingState(token).subscribe({
            tokenCheckLiveData.value = FcmTokenState(token, it.isAcceptedPush)
        }, {
            tokenCheckFailEvent.call()
        }).addTo(compositeDisposable)
    }

    fun registerFcmToken(token: String) {
        // Always requests push acceptance as true, and the returned FCMTokenDTO is posted on
        // success.
        phpRepository.updateMarketingState(token, true).subscribe({
            fcmRegisterLiveData.value = it
        }, {
            fcmRegisterFailEvent.call()
        }).addTo(compositeDisposable)
    }

    fun requestMemberInfo() {
        // The stream's value goes through handleState, which is given onMemberSuccess and
        // onMemberError; a thrown error goes to ignore and posts nothing.
        internalRepository.requestMemberInfo().subscribe({ handleState(it, ::onMemberSuccess, ::onMemberError) }, ::ignore).addTo(compositeDisposable)
    }

    private fun onMemberSuccess(data: MemberDTO) {
        memberLoadedEvent.call()
    }

    private fun onMemberError(errorData: ErrorResponseDTO) {
        errorLiveData.value = errorData
    }

    private fun ignore(throwable: Throwable) {
    }
}
