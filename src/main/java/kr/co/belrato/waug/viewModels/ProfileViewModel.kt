/*
 * Updates and reloads a member's profile through InternalRepository and posts the resulting
 * MemberDTO to memberLiveData. Each of the three request methods wraps its Single with
 * attachLoading and sends an Error state's payload to internalErrorResponseLiveData. A thrown
 * failure is converted with toErrorModel into that same LiveData, so observers watch a single
 * error channel. Subscriptions are kept in the base class's compositeDisposable.
 */
package kr.co.belrato.waug.viewModels

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.request.members.UpdateMemberBody
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import androidx.lifecycle.MutableLiveData

@HiltViewModel
class ProfileViewModel @Inject constructor(private val repository: InternalRepository) : BaseViewModel2() {

  val memberLiveData = MutableLiveData<MemberDTO>()
  val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

  fun requestToUpdateMember(updateMemberBody: UpdateMemberBody) {
    val disposable =
      repository.updateMember(updateMemberBody)
        .attachLoading()
        .subscribe(
          {
            // Non-null data is posted; an Error state posts its error instead.
            val data = it.data
            // Unlike the other methods, this tests the data rather than the state type, so any
            // state that carries non-null data is posted as a result.
            if(data != null){
              memberLiveData.setValue(data)
            } else if (it is NetworkState.Error) {
              internalErrorResponseLiveData.setValue(it.error)
            }
          },
          {
            internalErrorResponseLiveData.setValue(it.toErrorModel())
          }
        )

    RxUtils.addTo(disposable, compositeDisposable)
  }

  fun requestToUploadProfileImage(imagePath: String, mimeType: String) {
    val upload = repository.uploadProfileImage(imagePath, mimeType)
    // After the upload, the member info is fetched again.
    val requestMemberInfo = upload.flatMap {
      repository.requestMemberInfo()
    }

    val disposable =
      requestMemberInfo
        .attachLoading()
        .subscribe(
          {
            if (it is NetworkState.Success) memberLiveData.setValue(it.data)
            else if (it is NetworkState.Error) internalErrorResponseLiveData.setValue(it.error)
          },
          {
            internalErrorResponseLiveData.setValue(it.toErrorModel())
          }
        )

    RxUtils.addTo(disposable, compositeDisposable)
  }

  fun requestMemberInfo() {
    val disposable =
      repository.requestMemberInfo()
        .attachLoading()
        .subscribe(
          {
            if (it is NetworkState.Success) memberLiveData.setValue(it.data)
            else if (it is NetworkState.Error) internalErrorResponseLiveData.setValue(it.error)
          },
          {
            internalErrorResponseLiveData.setValue(it.toErrorModel())
          }
        )

    RxUtils.addTo(disposable, compositeDisposable)
  }

}
