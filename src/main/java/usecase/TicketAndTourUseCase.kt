package usecase

import io.reactivex.rxjava3.core.Single

/** Loads the ticket-and-tour page of a region: its areas, header banners and goods sections. */
interface TicketAndTourUseCase {
    fun getDomesticData(): Single<TicketAndTourData>

    fun getOverseaData(): Single<TicketAndTourData>
}
