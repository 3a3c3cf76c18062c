/*
 * Each request sends one email to the PHP repository. It publishes the answer, or the failure's
 * message, into LiveData the screen observes.
 */
package kr.co.belrato.waug.viewModels.auth

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import app.network2.toFailure
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.php.FindPasswordDTO
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import repository.PhpRepository

/** Sends the password reset mail of the older find-password and dormant-account screens. */
@HiltViewModel
class LoginFindPasswordViewModel @Inject constructor(
    private val phpRepository: PhpRepository,
) : BaseViewModel2() {

    val findPasswordResult = MutableLiveData<FindPasswordDTO>()
    val errorMessage = MutableLiveData<String>()

    fun requestFindPassword(email: String) {
        val disposable = phpRepository
            .findPassword(email)
            .subscribe(findPasswordResult::setValue) {
                errorMessage.value = it.toFailure().message
            }

        // Kept in compositeDisposable, so the request is disposed along with the view model.
        RxUtils.addTo(disposable, compositeDisposable)
    }
}
