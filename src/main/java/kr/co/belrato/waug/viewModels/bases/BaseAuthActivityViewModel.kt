/*
 * Registers this device's push token with phpRepository and publishes the token to tokenLiveData
 * whether registration succeeds or fails, so observers continue either way. It also loads the
 * member: a member goes to memberLiveData, otherwise finishEvent fires. Request errors publish
 * nothing.
 */
package kr.co.belrato.waug.viewModels.bases

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import event.SingleLiveEvent
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import repository.PhpRepository

@HiltViewModel
class BaseAuthActivityViewModel @Inject constructor(
    private val internalRepository: InternalRepository,
    private val phpRepository: PhpRepository
) : BaseViewModel2() {

    val tokenLiveData = MutableLiveData<String>()

    fun requestToRegisterFCM(token: String) {
        val disposable = phpRepository
            .registerFcmToken(token)
            .subscribe({
                tokenLiveData.value = token
            }, {
                // Failure is deliberately treated like success, so a failed registration never
                // blocks observers.
                tokenLiveData.value = token
            })

        RxUtils.addTo(disposable, compositeDisposable)
    }

    val memberLiveData = MutableLiveData<MemberDTO>()
    val finishEvent = SingleLiveEvent()

    fun requestMemberInfo() {
        val disposable = internalRepository
            .requestMemberInfo()
            .subscribe({
                it.handleState(memberLiveData::setValue, { finishEvent.call() })
            }, { })

        RxUtils.addTo(disposable, compositeDisposable)
    }
}
