/*
 * Base for point list entries; each subclass passes one of the type constants as order.
 */
package kr.co.belrato.waug.model.internal.members.points.delegates

open class PointListModel(val order: Int) {
    companion object {
        const val TYPE_INFO = 1
        const val TYPE_HEADER = 2
        const val TYPE_EMPTY = 3
        const val TYPE_ITEM = 4
    }
}
