/*
 * Marks the header entry of the point list, tagged with TYPE_HEADER.
 */
package kr.co.belrato.waug.model.internal.members.points.delegates

class PointListHeaderModel: PointListModel(TYPE_HEADER)
