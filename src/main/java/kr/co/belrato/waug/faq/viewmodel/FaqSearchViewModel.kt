package kr.co.belrato.waug.faq.viewmodel

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.php.FaqDTO
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import repository.PhpRepository

/** The FAQ search screen's state: the questions the server finds for the last query. */
@HiltViewModel
class FaqSearchViewModel @Inject constructor(
    private val phpRepository: PhpRepository,
) : BaseViewModel2() {

    val searchResults = MutableLiveData<List<FaqDTO>?>()

    /** Errors are only printed, so the list keeps its previous results when a search fails. */
    fun search(query: String) {
        RxUtils.addTo(
            phpRepository.searchFaqs(query).subscribe(
                { dtoList: List<FaqDTO> -> searchResults.value = dtoList },
                { e -> e.printStackTrace() },
            ),
            compositeDisposable,
        )
    }
}
