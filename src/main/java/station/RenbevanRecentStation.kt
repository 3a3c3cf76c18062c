package station

import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanStationDTO

/**
 * One recently searched Korean train route (departure and arrival station), as the train main
 * screen keeps it in its recent list.
 */
class RenbevanRecentStation {
    var departureStation: RenbevanStationDTO? = null
    var arrivalStation: RenbevanStationDTO? = null

    /** The departure station of the route. */
    fun from(): RenbevanStationDTO? = departureStation

    /** The arrival station of the route. */
    fun to(): RenbevanStationDTO? = arrivalStation
}
