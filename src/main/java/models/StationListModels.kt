package models

import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanStationDTO

/** One row of the older train station list; rows show by [getSortKey], lowest first. */
abstract class StationListItem(private val sortKey: Int) {
    fun getSortKey(): Int = sortKey
}

/** The popular stations' row, always first. */
class PopularStationModel(val stations: ArrayList<RenbevanStationDTO>) : StationListItem(0)

/** A group of stations under its name [key]. */
class StationGroupModel(val key: String, val stations: ArrayList<RenbevanStationDTO>) : StationListItem(1)

/** The row shown in place of the groups when there are none. */
class EmptyStationModel : StationListItem(2)
