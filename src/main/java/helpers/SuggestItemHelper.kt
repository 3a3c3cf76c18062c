package helpers

import androidx.annotation.DrawableRes
import kr.co.belrato.core.data.model.response.ota.allStay.suggest.ASSuggestItemDTO
import kr.co.belrato.waug.R
import search.SearchType

/** How a suggestion row shows its item: the icon of its kind and whether a hotel count goes with it. */
object SuggestItemHelper {

    @DrawableRes
    fun iconRes(dto: ASSuggestItemDTO): Int = when (dto.type) {
        SearchType.COUNTRY -> R.drawable.ic_country
        SearchType.CITY -> R.drawable.ic_city
        SearchType.SPOT -> R.drawable.ic_location
        SearchType.AIRPORT -> R.drawable.ic_suggest_airport
        SearchType.HOTEL -> R.drawable.ic_accommodation_hotel
    }

    /** A hotel is a single hotel; every other kind shows how many hotels it holds, when it has any. */
    fun hasHotelCount(dto: ASSuggestItemDTO): Boolean =
        dto.type != SearchType.HOTEL && dto.hotelCnt > 0
}
