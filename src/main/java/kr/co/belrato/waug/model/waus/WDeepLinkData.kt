/*
 * Holds the parameters of an accommodation deep link, with stay dates preset to one night starting
 * a week from today.
 */
package kr.co.belrato.waug.model.waus

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationClassificationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDestinationDTO

class WDeepLinkData {
    var serviceName = ""
    var code = ""
    var destination = AccommodationDestinationDTO()
    var checkInDate: String = ""       //"2024 - 06 - 27"  형태
    var checkOutDate: String = ""      //"2024 - 06 - 27"  형태
    var roomInfo = WausRequiredFilterModel.HotelRoom()     //딥링크 Model
    val classifications = ArrayList<AccommodationClassificationDTO>()
    var sortType = ""
    /**
     * -1 is the value held until an id is set.
     */
    var accommodationId = -1L

    /**
     * Today plus 7 days gives check-in and plus 8 gives check-out, both written with spaced
     * hyphens to match the comments above.
     */
    init {
        val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy - MM - dd")
        checkInDate = dateFormatter.format(LocalDate.now().plusDays(7))
        checkOutDate = dateFormatter.format(LocalDate.now().plusDays(8))
    }
}
