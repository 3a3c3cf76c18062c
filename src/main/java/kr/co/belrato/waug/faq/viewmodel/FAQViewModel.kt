/*
 * Loads FAQ types and questions from PhpRepository and exposes them as LiveData for a screen to
 * observe. Each request subscribes to an Rx Single, writes the result into faqs, and adds the
 * subscription to compositeDisposable from BaseViewModel2; errors are only printed. The initial
 * load chains the type list into a question request, and the keyword search also sets showResult.
 * combinedVisibility merges faqs and showResult into one flag.
 */
package kr.co.belrato.waug.faq.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.php.FaqDTO
import kr.co.belrato.core.data.model.php.FaqTypeDTO
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import repository.PhpRepository

@HiltViewModel
class FAQViewModel @Inject constructor(
    private val phpRepository: PhpRepository,
) : BaseViewModel2() {

    val faqTypes = MutableLiveData<List<FaqTypeDTO>>()
    val faqs = MutableLiveData<List<FaqDTO>>()
    val showResult = MutableLiveData(false)

    /**
     * True only after a search has set showResult and faqs is empty; it is recomputed whenever
     * either source changes.
     */
    val combinedVisibility: LiveData<Boolean>

    init {
        val mediator = MediatorLiveData<Boolean>()
        mediator.value = false
        mediator.addSource(faqs) { list ->
            mediator.value = isEmptyResult(list, showResult.value ?: false)
        }
        mediator.addSource(showResult) { showResult ->
            mediator.value = isEmptyResult(faqs.value ?: emptyList(), showResult)
        }
        combinedVisibility = mediator
    }

    // True only when a search result is shown and it has no entries
    private fun isEmptyResult(list: List<FaqDTO>, showResult: Boolean): Boolean =
        if (showResult) list.isEmpty() else false

    fun requestFAQ2(faqTypeIdx: Long) {
        val disposableResultSetEntry =
            phpRepository.getFaqs(faqTypeIdx).subscribe(
                { dtoList: List<FaqDTO> ->
                    faqs.value = dtoList
                },
                { e -> e.printStackTrace() },
            )
        RxUtils.addTo(
            disposableResultSetEntry,
            compositeDisposable
        )
    }

    fun requestFAQSearch2(keyword: String) {
        // Clears the previous list before the search runs; if showResult is already true from an
        // earlier search, this makes combinedVisibility true until the new results arrive.
        faqs.value = emptyList()
        val disposableResultSetEntry = phpRepository.searchFaqs(keyword)
            .subscribe(
                { dtoList: List<FaqDTO> ->
                    showResult.value = true
                    // With showResult true, an empty dtoList makes combinedVisibility true, and a
                    // non-empty one makes it false.
                    faqs.value = dtoList
                },
                { e -> e.printStackTrace() },
            )
        RxUtils.addTo(
            disposableResultSetEntry,
            compositeDisposable,
        )
    }

    /** Loads the types and the questions of [faqTypeIdx], or of the first type when no type has that idx. */
    fun requestInitialFAQ2(faqTypeIdx: Long = 0L) {

        val disposableResultSetEntry = phpRepository.getFaqTypes()
                .flatMap { typeList: List<FaqTypeDTO> ->
                    faqTypes.postValue(typeList)
                    (typeList.firstOrNull { it.idx == faqTypeIdx } ?: typeList.firstOrNull())?.idx?.let {
                        // With type idxs 3 and 7 and faqTypeIdx 0, no idx matches, so type 3 is
                        // loaded; an empty type list yields an empty question list without a
                        // second request.
                        phpRepository.getFaqs(it)
                    } ?: Single.just(emptyList<FaqDTO>())
                }
                .subscribe(
                    { dtoList: List<FaqDTO> ->
                        faqs.value = dtoList
                    },
                    { e -> e.printStackTrace() },
                )
        RxUtils.addTo(
            disposableResultSetEntry,
            compositeDisposable,
        )
    }
}
