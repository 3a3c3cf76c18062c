/*
 * Builds the main screen's list from two server calls, a banner list and goods sections, joined
 * with Single.zip so the list is built only once both have answered. A response that is not a
 * Success state counts as empty, so a failed half still yields a list with whatever the other half
 * returned.
 */
package kr.co.belrato.waug.viewModels.ota.renbevan

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import section.SectionListItem
import mainmodels.BannerItem
import mainmodels.HeaderItem
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import listitem.ListItem
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class RenbevanMainViewModel @Inject constructor(
    private val internalRepository: kr.co.belrato.core.data.repository.internal.InternalRepository
) : BaseViewModel2() {
    /**
     * Each successful requestMain replaces the whole list rather than appending to it.
     */
    val mainListLiveData = MutableLiveData<ArrayList<ListItem>>()

    fun requestMain() {
        // zip needs both Singles to succeed; if either emits an error instead of a state, no list
        // is built and only the error handler below runs.
        Single.zip(
            internalRepository.requestBannerList("banner_renbevan_main"),
            internalRepository.requestGoodsSections("good_renbevan_main")
        ) { bannersRes, sectionsRes ->
            val banners = if (bannersRes is kr.co.belrato.core.data.model.NetworkState.Success) bannersRes.data.toEntity() else emptyList()
            val sections = if (sectionsRes is kr.co.belrato.core.data.model.NetworkState.Success) sectionsRes.data else emptyList()

            val items = ArrayList<ListItem>()
            items += HeaderItem()
            // The header is always the first row, while the banner row is added only when at least
            // one banner came back.
            if (banners.isNotEmpty()) items += BannerItem(banners)
            sections.forEach top@{ section ->
                // drop accommodations that have no price
                val iterator = section.accommodations.iterator()
                while (iterator.hasNext()) {
                    // Removes entries from the section's own list in place, so the SectionListItem
                    // below carries only accommodations whose price is not exactly 0.0.
                    if (iterator.next().mainPrice.price == 0.0) iterator.remove()
                }
                // For example, a section whose accommodations all had price 0.0 and that has no
                // goodCards is skipped entirely.
                if (section.goodCards.isEmpty() && section.accommodations.isEmpty()) return@top
                items += SectionListItem(section, 3)
            }
            return@zip items
        }.subscribe({
            mainListLiveData.value = it
        }, {
            // errors are ignored
        }).addTo(compositeDisposable)
    }
}
