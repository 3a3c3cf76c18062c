package pj

import android.content.Context
import kr.co.belrato.core.data.model.response.ota.rentalCars.AgencyDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.ObneVanDTO
import kr.co.belrato.waug.R

/** The services a rental-car agency offers, as one line: "delivery · mobile check-in", "" for none. */
object AgencyServiceTexts {

    fun getServices(agency: AgencyDTO, context: Context): String =
        services(agency.canDelivery, agency.mobileCheckIn, context)

    fun getServicesOf(obneVan: ObneVanDTO, context: Context): String =
        services(obneVan.canDelivery, obneVan.mobileCheckIn, context)

    // The " · " separator stands only between two services.
    private fun services(canDelivery: Boolean, mobileCheckIn: Boolean, context: Context): String = listOfNotNull(
        context.getString(R.string.term_delivery).takeIf { canDelivery },
        context.getString(R.string.term_mobile_check_in).takeIf { mobileCheckIn },
    ).joinToString(" · ")
}
