/*
 * Holds a train's seat data: one car model plus a list of car info entries.
 */
package kr.co.belrato.waug.model.renbevan

class RenbevanTrainSeatDataModel {
    var seatList: RenbevanTrainCarModel? = null
    var seatCarList: ArrayList<RenbevanTrainCarInfoModel> = arrayListOf()
}
