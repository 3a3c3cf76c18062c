/*
 * Builds the rows of the ticket-and-tour list screen. loadTicketAndTour asks the use case for
 * domestic or oversea data by region, turns the result into list rows and posts them to
 * ticketAndTourLiveData. A failed request fires finishEvent instead, and the subscription is added
 * to compositeDisposable.
 */
package kr.co.belrato.waug.viewModels.main.ticketAndTour

import androidx.lifecycle.MutableLiveData
import ticketandtour.TicketAndTourBannerListModel
import ticketandtour.TicketAndTourDestinationListModel
import dagger.hilt.android.lifecycle.HiltViewModel
import section.SectionListItem
import usecase.TicketAndTourUseCase
import javax.inject.Inject
import listitem.ListItem
import usecase.TicketAndTourData
import kr.co.belrato.waug.main.ticketAndTour.TicketAndTourActivity
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent
import kr.co.belrato.core.common.utils.addTo

@HiltViewModel
class TicketAndTourViewModel @Inject constructor(
    private val ticketAndTourUseCase: TicketAndTourUseCase
) : BaseViewModel2() {
    val ticketAndTourLiveData = MutableLiveData<ArrayList<ListItem>>()
    val finishEvent = SingleLiveEvent()


    fun loadTicketAndTour(type: TicketAndTourActivity.TourRegion) {
        val requestSingle = when (type) {
            TicketAndTourActivity.TourRegion.Domestic -> ticketAndTourUseCase.getDomesticData()
            TicketAndTourActivity.TourRegion.Oversea -> ticketAndTourUseCase.getOverseaData()
        }

        // Rows are built in a fixed order: banners, then areas, then one row per section. A group
        // with no items adds no row.
        requestSingle.subscribe({ it: TicketAndTourData ->
            val listData = arrayListOf<ListItem>()
            if (it.headerBanners.isNotEmpty()) {
                listData.add(TicketAndTourBannerListModel(it.headerBanners))
            }
            if (it.overseaAreas.isNotEmpty()) {
                listData.add(TicketAndTourDestinationListModel(it.overseaAreas))
            }
            for (section in it.sections) {
                // A section is kept if either group has items; for example, 0 accommodations and 3
                // goodCards still gives a row.
                if (section.accommodations.isNotEmpty() || section.goodCards.isNotEmpty()) {
                    listData.add(SectionListItem(section, 2))
                }
            }

            // A fresh list is posted on each load, so rows from an earlier region are replaced,
            // not appended to.
            ticketAndTourLiveData.value = listData
        }, {
            // On failure the screen is told to finish rather than show an empty list.
            finishEvent.call()
        }).addTo(compositeDisposable)
    }
}
