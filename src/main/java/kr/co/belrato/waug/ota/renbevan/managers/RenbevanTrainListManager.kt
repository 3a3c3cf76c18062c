/*
 * Holds one shared list of train results and builds a filtered, sorted view of it from a
 * RenbevanTrainFiltersModel. init replaces the cached results and empties the view.
 * fetchFilteredList must then run before filteredAndSortedList holds anything. The view is rebuilt
 * from scratch on each fetch, so the same filter always gives the same result for the same cache.
 */
package kr.co.belrato.waug.ota.renbevan.managers

import extensions.arrivalTime
import extensions.departureLocalTime
import extensions.departureTime
import extensions.spendTime
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanTrainDTO
import kr.co.belrato.waug.ota.renbevan.models.RenbevanTrainFiltersModel

class RenbevanTrainListManager {

    private val cachedList = arrayListOf<RenbevanTrainDTO>()
    private val filteredList = arrayListOf<RenbevanTrainDTO>()


    fun clear() {
        cachedList.clear()
        filteredList.clear()
    }

    fun fetchFilteredList(filter: RenbevanTrainFiltersModel) {
        filteredList.clear()

        // A train is kept only if it passes all three checks below, and the kept trains are then
        // sorted by the chosen order.
        val tempFilteredList = cachedList
            .filter { trainModel ->
                val trainGroupFlag = filter.trainGroupTypes
                    .filter { it.isSelected }.map { it.name }
                    .takeIf { it.isNotEmpty() }
                    ?.contains(trainModel.trainGroupName)
                    ?: true
                // When no group is selected, the takeIf yields null and every group passes;
                // otherwise the train's group name must be among the selected names.
                val availableFlag =
                    if (filter.isOnlyAvailableTrains) trainModel.generalReserveFlag == "Y"
                    else true
                // Keeps trains departing at or after the start of the chosen hour, e.g. hour 9
                // keeps 09:00 and 09:30 but drops 08:59.
                val depLcTmFlag =
                    filter.departureLocalTime == departureLocalTime(trainModel)
                            || filter.departureLocalTime.isBefore(departureLocalTime(trainModel))
                return@filter trainGroupFlag && availableFlag && depLcTmFlag
            }
            .sortedWith { lModel, rModel ->
                when (filter.order) {
                    // sortedWith is stable, so trains with equal keys keep their cache order.
                    RenbevanTrainFiltersModel.SortOrder.DepartureTime -> compareBy(::departureTime)
                        .compare(lModel, rModel)

                    RenbevanTrainFiltersModel.SortOrder.ArrivalTime -> compareBy(::arrivalTime)
                        .compare(lModel, rModel)

                    RenbevanTrainFiltersModel.SortOrder.SpendTime -> compareBy(::spendTime)
                        .compare(lModel, rModel)

                }
            }

        filteredList.addAll(tempFilteredList)
    }


    /**
     * Exposes the internal mutable list itself, so its contents change on the next fetch or clear.
     */
    val filteredAndSortedList get() = filteredList


    fun init(list: List<RenbevanTrainDTO>) {
        clear()
        cachedList.addAll(list)
    }

    private object SingletonHolder {
        val sharedManager: RenbevanTrainListManager = RenbevanTrainListManager()
    }

    companion object {
        /**
         * Lazily returns the single SingletonHolder instance, so every caller shares one cache.
         */
        val instance: RenbevanTrainListManager by lazy { SingletonHolder.sharedManager }
    }

}
