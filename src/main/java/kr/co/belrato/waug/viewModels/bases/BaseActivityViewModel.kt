/*
 * Fetches the signed-in member through internalRepository. A member goes to memberLiveData, and
 * any other state fires finishEvent so the activity can close. The empty error handler means a
 * failed request publishes nothing.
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

@HiltViewModel
class BaseActivityViewModel @Inject constructor(
    private val internalRepository: InternalRepository
) : BaseViewModel2() {
    val memberLiveData = MutableLiveData<MemberDTO>()
    val finishEvent = SingleLiveEvent()

    fun requestMemberInfo() {
        val disposable = internalRepository
            .requestMemberInfo()
            .subscribe({
                // The error response handleState passes is ignored. Only the event fires.
                it.handleState(memberLiveData::setValue, { finishEvent.call() })
            }, { })

        RxUtils.addTo(disposable, compositeDisposable)
    }
}
