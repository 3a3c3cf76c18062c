/*
 * Signs a new member up by email through phpRepository and publishes the outcome: the returned
 * LoginSuccessDTO goes to loginSuccessLiveData, and a failure's message goes to
 * errorMessageLiveData. The push token is loaded separately by initData into joinExtraLiveData.
 * Each request's subscription is added to compositeDisposable.
 */
package kr.co.belrato.waug.viewModels.auth

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import app.network2.toFailure as toPhpResponseFail
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.php.LoginSuccessDTO
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.viewModels.bases.loadPushToken
import repository.PhpRepository

@HiltViewModel
class SignUpViewModel @Inject constructor(
    private val phpRepository: PhpRepository
) : BaseViewModel() {
    val loginSuccessLiveData = MutableLiveData<LoginSuccessDTO>()
    val errorMessageLiveData = MutableLiveData<String>()

    /** This device's push registration token, sent with the sign-up; loaded by [initData]. */
    val joinExtraLiveData = MutableLiveData<String?>()

    /**
     * Only starts the token load; joinExtraLiveData stays null until a token is set.
     */
    fun initData() {
        loadPushToken(joinExtraLiveData)
    }

    /** Same as [requestJoinEmail]. */
    fun requestJoinEmail2(memId: String, memPwd: String, name: String, mailOk: String, email: String?) =
        requestJoinEmail(memId, memPwd, name, mailOk, email)

    // 이메일을 이용한 회원가입
    fun requestJoinEmail(memId: String, memPwd: String, name: String, mailOk: String, email: String?) {
        val disposable = phpRepository
            .joinEmail(memId, memPwd, name, mailOk, email)
            .subscribe(loginSuccessLiveData::setValue, {
                // Unlike the sign-in failure path, this message is published without trimming.
                errorMessageLiveData.value = it.toPhpResponseFail().message
            })

        RxUtils.addTo(disposable, compositeDisposable)
    }

}
