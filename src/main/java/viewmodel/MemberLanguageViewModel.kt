package viewmodel

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.request.members.UpdateMemberBody
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

/** The older language screen's member update: the chosen language is saved to the signed-in member. */
@HiltViewModel
class MemberLanguageViewModel @Inject constructor(
    private val repository: InternalRepository
) : BaseViewModel2() {

    /** The member as the server returns it after the update (null when it answers no member). */
    val memberLiveData = MutableLiveData<MemberDTO?>()

    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    /** Sends [localeCode] as the member's language; the other fields stay empty, which leaves them as they are. */
    fun updateLanguage(localeCode: String) {
        repository.updateMember(UpdateMemberBody(localeCode = localeCode))
            .attachLoading()
            .subscribe(
                { memberLiveData.value = it.data },
                { internalErrorResponseLiveData.value = it.toErrorModel() }
            )
            .addTo(compositeDisposable)
    }
}
