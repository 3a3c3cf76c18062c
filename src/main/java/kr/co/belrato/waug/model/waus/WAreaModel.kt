/*
 * Describes an area with its child areas and checks whether a destination falls inside it.
 */
package kr.co.belrato.waug.model.waus

import kr.co.belrato.waug.util.ImageLoader

class WAreaModel {
    var id: Long = 0
    var dispOrder: Int = 0
    var isLeafNode: Boolean = false
    var titleImgPc: String = ""
    var titleImgMo: String = ""
        get() = ImageLoader.getImageUrl(field)
    var service: String = ""
    var title: String = ""
    var subtitle: String = ""
    val children = ArrayList<WAreaModel>()

    /**
     * Includes only direct children, not deeper descendants.
     */
    fun getAreaIds(): ArrayList<Long> {
        val areaIdList = ArrayList<Long>()
        areaIdList.add(this.id)
        areaIdList.addAll(this.children.map { it.id })

        return areaIdList
    }

    fun isSelected(destination: WDestinationModel): Boolean {
        return when {
            // A destination without area ids is never selected.
            destination.areaIds.isEmpty() -> {
                false
            }
            else -> {
                val selectIdArray = getAreaIds()
                // True when each destination id is this area's id or a direct child's.
                selectIdArray.containsAll(destination.areaIds)
            }
        }
    }
}
