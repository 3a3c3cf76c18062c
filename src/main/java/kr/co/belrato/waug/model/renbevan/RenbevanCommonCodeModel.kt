package kr.co.belrato.waug.model.renbevan

/**
 * 코레일 공통 코드 Model
 */
class RenbevanCommonCodeModel {
    var maxNumberOfPassengers = 0
    /**
     * Read-only reference; entries are added to this one list in place.
     */
    val trainTypes: ArrayList<RenbevanTrainTypeModel> = ArrayList()
}
