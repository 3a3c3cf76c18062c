package kr.co.belrato.waug.model.rentarCar.details

/**
 * An entry of ObneVanModel.deliveryList; TalneVanDetailModel holds one each for
 * pickup and return.
 */
class DeliveryModel {
    var location:String =""
    var code :Int=0
    var price:Int= 0
}
