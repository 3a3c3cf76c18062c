/*
 * Loads traveler names from the renbevan repository and member info from the internal repository
 * in two independent calls, which can be made in any order. Each success goes to its own LiveData,
 * but both error states go to the single internalErrorResponseLiveData. An observer therefore sees
 * only the latest error and cannot tell which call produced it.
 */
package kr.co.belrato.waug.viewModels.ota.renbevan

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.repository.ota.RenbevanRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class RenbevanPassengerInfoViewModel @Inject constructor(
    private val internalRepository: kr.co.belrato.core.data.repository.internal.InternalRepository,
    private val renbevanRepository: RenbevanRepository,
) : BaseViewModel2() {
    val passengerNamesLiveData = MutableLiveData<List<String>>()
    val memberLiveData = MutableLiveData<MemberDTO>()
    /**
     * Shared by both requests, so a later failure overwrites an earlier one.
     */
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    fun requestRenbevanTravelers() {
        // The success branch replaces the whole list of names and does not merge it with earlier
        // values.
        renbevanRepository.requestRenbevanTravelers().subscribe({ response: kr.co.belrato.core.data.model.NetworkState<List<String>> ->
            response.handleState(
                success = {
                    passengerNamesLiveData.value = it
                },
                error = {
                    internalErrorResponseLiveData.value = it
                },
            )
        }, {
            // errors are ignored
        }).addTo(compositeDisposable)
    }

    fun requestMemberInfo() {
        // Does not wait for requestRenbevanTravelers, and its result does not depend on that call.
        internalRepository.requestMemberInfo().subscribe({ response: kr.co.belrato.core.data.model.NetworkState<MemberDTO> ->
            response.handleState(
                success = {
                    memberLiveData.value = it
                },
                error = {
                    internalErrorResponseLiveData.value = it
                },
            )
        }, {
            // errors are ignored
        }).addTo(compositeDisposable)
    }
}
