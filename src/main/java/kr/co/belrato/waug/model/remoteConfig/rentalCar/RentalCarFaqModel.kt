/*
 * Groups a title with an ordered list of RentalCarFaqContentModel entries, initially empty.
 */
package kr.co.belrato.waug.model.remoteConfig.rentalCar

class RentalCarFaqModel {
    var title: String = ""
        set(newValue) {
            field = newValue
        }

    var contents: ArrayList<RentalCarFaqContentModel> = ArrayList()
}
