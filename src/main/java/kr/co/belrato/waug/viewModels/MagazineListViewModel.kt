/*
 * Loads a magazine's details and its paged article list through InternalRepository, for a screen
 * with taxonomy tabs. The details request prepends an all entry with id 0 to the taxonomy list,
 * and the list request treats id 0 as no filter, so the two methods rely on the same id. Results
 * and errors go to LiveData, and subscriptions are held in compositeDisposable.
 */
package kr.co.belrato.waug.viewModels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.disposables.Disposable
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.magezines.MagazineDTO
import kr.co.belrato.core.data.model.response.magezines.MagazineInfoDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.R
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class MagazineListViewModel @Inject constructor(
    private val internalRepository: InternalRepository
) : BaseViewModel2() {

    /**
     * 매거진 정보 불러오기
     * */
    val magazineInfoLiveData = MutableLiveData<MagazineInfoDTO>()
    /**
     * The received DTO's taxonomies list is changed in place: Taxonomy(0L, all_view text) is
     * inserted at index 0 before the DTO is published, so the first tab stands for all taxonomies.
     */
    fun requestMagazineInfo2(context: Context, magazineId: Long) {
        internalRepository.requestMagazineInfo(magazineId)
            .subscribe({
                when (it) {
                    is NetworkState.Success -> {
                        it.data.also { info ->
                            info.taxonomies.add(
                                0, MagazineInfoDTO.Taxonomy(0L, context.getString(R.string.all_view))
                            )
                        }.also {
                            magazineInfoLiveData.value = it
                        }
                    }
                    is NetworkState.Error -> {
                        internalErrorResponseLiveData.value = it.error
                    }
                    else -> Unit
                }
            }, {
                internalErrorResponseLiveData.value = it.toErrorModel()
            }).addTo(compositeDisposable)
    }

    /**
     * 매거진 목록 불러오기
     * */
    val magazineListLiveData = MutableLiveData<List<MagazineDTO>>()
    private var magazineListRequest: Disposable? = null
    fun requestMagazineList2(magazineId: Long, taxonomyId: Long, page: Int) {
        // A page still loading for another tab is dropped, so its items never reach the new list.
        magazineListRequest?.dispose()
        // A taxonomyId of 0 (the prepended all tab) is passed as null, so no taxonomy is sent. For
        // example, taxonomyId 0 with page 1 requests page 1 of the whole magazine, while
        // taxonomyId 5 with page 1 requests page 1 filtered by 5.
        magazineListRequest = internalRepository.requestMagazines(magazineId, if (taxonomyId == 0L) null else taxonomyId, page)
            .subscribe({
                it.let {
                    // Any state other than Success publishes an empty list rather than leaving the
                    // previous page in place.
                    magazineListLiveData.value = when (it) {
                        is NetworkState.Success -> it.data
                        else -> emptyList()
                    }
                }
            }, {
                internalErrorResponseLiveData.value = it.toErrorModel()
            }).addTo(compositeDisposable)
    }

    /**
     * 네트워크 통신 무결성 오류 체크
     * */
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()
}
