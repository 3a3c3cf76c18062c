package app.recent.mapper

import renbevan.RenbevanStation
import kr.co.belrato.core.data.room.entities.RecentlyRenbevanEntity
import recent.RecentlyKorailViewData

// Yields null instead of an empty list when there are no recent searches
fun List<RecentlyRenbevanEntity>.toRecentSearches() = map {
    // The entity code becomes the item id; departure fields form the outgoing station, arrival
    // fields the incoming one.
    RecentlyKorailViewData(
        id = it.code,
        outgoingStation = RenbevanStation(
            code = it.departureStationCode,
            name = it.departureStationName,
        ),
        incomingStation = RenbevanStation(
            code = it.arrivalStationCode,
            name = it.arrivalStationName,
        ),
    )
}.takeIf(List<RecentlyKorailViewData?>::isNotEmpty)
