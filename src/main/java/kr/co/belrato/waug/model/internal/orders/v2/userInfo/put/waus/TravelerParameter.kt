/*
 * Describes one traveler with a type defaulting to ADULT; every field except id, type and age is
 * nullable.
 */
package kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.waus

class TravelerParameter {
    var id:Long = 0
    var type: TravelerType = TravelerType.ADULT // Traveler Type (Adult, Senior, Youth)
    var firstName:String? = null
    var lastName:String? = null
    var title:String? = null
    var name:String? = null
    var country:String? = null
    /**
     * Stays 0 until set, so a zero may mean no age was given.
     */
    var age:Int = 0
    var birth:String? = null
    var phone:String? = null
    var email:String? = null
    var driverLicenseCode:String? = null
}
