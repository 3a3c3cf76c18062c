/*
 * Describes one area as a node in a tree: children holds sub-areas of the same type, and id
 * defaults to -1.
 */
package kr.co.belrato.waug.model.rentarCar

/**
 * 지역 model
 */

class RentalCarAreaModel {
    var id: Long = -1
    var title =""
    var areaType =""
    var titleImgMo =""
    var dispOrder: Int = 0
    var isLeafNode: Boolean = false
    var children : ArrayList<RentalCarAreaModel> = ArrayList()
}
