package kr.co.belrato.waug.faq.viewmodel

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.php.FaqTypeDTO
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import repository.PhpRepository

/** The FAQ type list's state: the server's FAQ types. */
@HiltViewModel
class FaqTypeViewModel @Inject constructor(
    private val phpRepository: PhpRepository,
) : BaseViewModel2() {

    val faqTypes = MutableLiveData<List<FaqTypeDTO>>()

    /** Errors are only printed, so no type list is delivered when the request fails. */
    fun load() {
        RxUtils.addTo(
            phpRepository.getFaqTypes().subscribe(
                { typeList: List<FaqTypeDTO> -> faqTypes.value = typeList },
                { e -> e.printStackTrace() },
            ),
            compositeDisposable,
        )
    }
}
