/*
 * Marks the empty case of the point list, tagged with TYPE_EMPTY.
 */
package kr.co.belrato.waug.model.internal.members.points.delegates

class PointListEmptyModel: PointListModel(TYPE_EMPTY)
