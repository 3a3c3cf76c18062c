package kr.co.belrato.waug.model.waus

class WDestinationModel {
    var name: String = ""
    var areaIds = ArrayList<Long>()
    var isParent = false
    var parentName: String = ""

    //선택된 목적지와 areaIds 리스트가 서로를 모두 포함하는지 확인
    fun isSelected(selectedDestination: WDestinationModel?): Boolean {
        // Set equality that ignores order and duplicates. A null selection gives false.
        return selectedDestination?.areaIds?.containsAll(this.areaIds) == true && this.areaIds.containsAll(selectedDestination.areaIds)
    }
}
