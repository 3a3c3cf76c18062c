package kr.co.belrato.waug.viewModels.auth

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import errors.toPhpResponseFail
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.php.LoginSuccessDTO
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import repository.PhpRepository

@HiltViewModel
class SignUpViewModel @Inject constructor(
    private val phpRepository: PhpRepository
) : BaseViewModel() {
    val loginSuccessLiveData = MutableLiveData<LoginSuccessDTO>()
    val errorMessageLiveData = MutableLiveData<String>()

    // 이메일을 이용한 회원가입
    fun requestJoinEmail(memId: String, memPwd: String, name: String, mailOk: String, email: String?) {
        val disposable = phpRepository
            .joinEmail(memId, memPwd, name, mailOk, email)
            .t(loginSuccessLiveData::setValue, {
                // Every failure is mapped through toPhpResponseFail and its message published
                // untrimmed, whatever the status code.
                errorMessageLiveData.value = it.toPhpResponseFail().message
            })

        RxUtils.addTo(disposable, compositeDisposable)
    }

}
