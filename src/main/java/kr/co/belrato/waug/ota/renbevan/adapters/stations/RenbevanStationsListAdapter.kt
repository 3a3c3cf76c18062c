/*
 * Builds the flat list behind the station picker: a popular-stations entry, one entry for each
 * named station group, or an empty-state entry when there are no groups. Both init and putItems
 * reuse the adapter's current list when one exists, refill it, sort it by each entry's getSortKey
 * and redraw everything; putItems leaves out the popular entry. Three delegates registered at
 * construction draw the entries, and every delegate except the empty one gets the same click
 * callback.
 */
package kr.co.belrato.waug.ota.renbevan.adapters.stations

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import models.EmptyStationModel
import models.PopularStationModel
import models.StationGroupModel
import models.StationListItem
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanStationDTO
import kr.co.belrato.waug.ota.renbevan.adapters.stations.delegates.EmptyStationDelegate
import kr.co.belrato.waug.ota.renbevan.adapters.stations.delegates.RenbevanStationItemDelegate
import kr.co.belrato.waug.ota.renbevan.adapters.stations.delegates.RenbevanStationPopularDelegate

class RenbevanStationsListAdapter(onClickStation: (RenbevanStationDTO) -> Unit)
    : ListDelegationAdapter<ArrayList<StationListItem>>() {

    /**
     * Input for init: stations fills the popular entry, and stationMap maps group names to their
     * stations; a null map and an empty map both produce the empty-state entry.
     */
    class InitModel {
        val stations = ArrayList<RenbevanStationDTO>()
        var stationMap: LinkedHashMap<String, ArrayList<RenbevanStationDTO>>? = null
    }

    fun init(initModel: InitModel) {
        with(items ?: ArrayList()) {
            clear()
            add(PopularStationModel(initModel.stations))
            val map = initModel.stationMap
            if (map == null)
                add(EmptyStationModel())
            else if (map.isEmpty())
                add(EmptyStationModel())
            else {
                // Groups whose list is empty or missing are skipped, so a map that holds only
                // empty lists adds no group entries and no empty-state entry either.
                for (k in map.keys) {
                    val list = map[k] ?: ArrayList()
                    if (list.isNotEmpty()) {
                        add(StationGroupModel(k, list))
                    }
                }
            }
            // Sorting runs only when there are two or more entries, and sortBy is stable, so
            // entries with equal keys stay in the order the map's keys were iterated.
            if (size > 1) sortBy { it.getSortKey() }
            items = this
            notifyDataSetChanged()
        }
    }

    fun putItems(stations: HashMap<String, ArrayList<RenbevanStationDTO>>) {
        with(items ?: ArrayList()) {
            clear()
            if (stations.isEmpty()) add(EmptyStationModel())
            else {
                // As in init, empty groups are dropped; if every group is empty, the list ends up
                // with no entries at all.
                for (k in stations.keys) {
                    val list = stations[k] ?: ArrayList()
                    if (list.isNotEmpty()) {
                        add(StationGroupModel(k, list))
                    }
                }
            }
            if (size > 1) sortBy { it.getSortKey() }
            items = this
            notifyDataSetChanged()
        }
    }

    init {
        delegatesManager
            .addDelegate(RenbevanStationPopularDelegate(onClickStation))
            .addDelegate(RenbevanStationItemDelegate(onClickStation))
            .addDelegate(EmptyStationDelegate())
    }
}
