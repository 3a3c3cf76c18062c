/*
 * Keeps the user's train filter choices: earliest departure hour, sort order, selectable train
 * groups and the available-only flag. initTrainGroupTypes rebuilds the groups from a result list,
 * carrying over selections by name. reset restores defaults but keeps the group entries.
 */
package kr.co.belrato.waug.ota.renbevan.models

import java.time.LocalTime
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanTrainDTO

class RenbevanTrainFiltersModel {

    var departureHour: Int = 0
    /**
     * departureHour must be 0 to 23, or LocalTime.of throws.
     */
    val departureLocalTime: LocalTime get() = LocalTime.of(departureHour, 0)

    var order: SortOrder = SortOrder.DepartureTime

    val trainGroupTypes = arrayListOf<TrainGroupType>()

    var isOnlyAvailableTrains: Boolean = true


    fun initTrainGroupTypes(list: List<RenbevanTrainDTO>) {
        val newTrainGroupTypes = list
            // extract groupName
            .map {res->
                TrainGroupType(res.trainGroupName).also {
                    // A group already present keeps its previous selection; new names start
                    // unselected.
                    trainGroupTypes.forEach { existedTrainGroup ->
                        if (it.name == existedTrainGroup.name) it.isSelected = existedTrainGroup.isSelected
                    }
                }
            }
            // remove duplicated Item
            .fold(arrayListOf<TrainGroupType>()) { accList, trainGroupType ->
                accList.apply { if (find { it.name == trainGroupType.name } == null) add(trainGroupType) }
            }
            // 오름차순 정렬
            .sortedBy { it.name }

        trainGroupTypes.clear()
        trainGroupTypes.addAll(newTrainGroupTypes)
    }

    fun isAdapted(): Boolean {
        // Returns true whenever the available-only flag is on, including after reset.
        return trainGroupTypes.any { it.isSelected } || isOnlyAvailableTrains || departureHour != 0
    }

    fun reset() {
        order = SortOrder.DepartureTime
        // Groups stay listed but are all deselected, which lets every group pass.
        trainGroupTypes.forEach { it.isSelected = false }
        isOnlyAvailableTrains = true
        departureHour = 0
    }

    enum class SortOrder { DepartureTime, ArrivalTime, SpendTime; }

    class TrainGroupType(val name: String) {
        var isSelected: Boolean = false
    }
}
