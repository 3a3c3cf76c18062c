package agencyinfo

import android.content.Context
import kr.co.belrato.core.data.model.response.ota.rentalCars.AgencyDTO
import pj.AgencyServiceTexts

/** The services the agency offers, as one line ("delivery · mobile check-in"), "" for none. */
fun AgencyDTO.toAgencyInfoText(context: Context): String = AgencyServiceTexts.getServices(this, context)
