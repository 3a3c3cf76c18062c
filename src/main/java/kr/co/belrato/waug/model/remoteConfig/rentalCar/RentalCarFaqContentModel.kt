/*
 * A plain title and info text pair, both empty strings by default.
 */
package kr.co.belrato.waug.model.remoteConfig.rentalCar

class RentalCarFaqContentModel {
    var title: String = ""
    var info: String = ""
}
