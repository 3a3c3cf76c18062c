package app.recent.mapper

import renbevan.model.RenbevanStation
import kr.co.belrato.core.data.room.entities.RecentlyRenbevanEntity
import renbevan.viewdata.RecentlyStationsViewData

// Yields null instead of an empty list when there are no recent searches
fun List<RecentlyRenbevanEntity>.toRecentSearches() = map {
    // The entity code becomes the item id; departure fields form the outgoing station, arrival
    // fields the incoming one.
    RecentlyStationsViewData(
        id = it.code,
        outboundStation = RenbevanStation(
            code = it.departureStationCode,
            name = it.departureStationName,
        ),
        inboundStation = RenbevanStation(
            code = it.arrivalStationCode,
            name = it.arrivalStationName,
        ),
    )
}.takeIf(List<RecentlyStationsViewData?>::isNotEmpty)
