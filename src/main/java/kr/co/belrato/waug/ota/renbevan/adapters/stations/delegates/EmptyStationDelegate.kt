package kr.co.belrato.waug.ota.renbevan.adapters.stations.delegates

import databinding.KorailStationEmptyBinding
import models.EmptyStationModel
import models.StationListItem
import viewholder.StaticRowDelegate

/** The row that stands in the station list when no group has stations; it binds nothing. */
class EmptyStationDelegate : StaticRowDelegate<StationListItem>(
    KorailStationEmptyBinding::inflate, { it is EmptyStationModel }
)
