/*
 * Holds section counts mapped by Gson. totalCount adds up every section's count on each read, so
 * sections with counts 3 and 5 give 8, and an empty list gives 0.
 */
package kr.co.belrato.waug.model.allstay.summary

import com.google.gson.annotations.SerializedName

class ASSummaryModel {

    val sections = ArrayList<ASSectionModel>()

    val totalCount: Int
        get() {
            var sum = 0
            for (elem in sections) {
                sum += elem.count
            }

            return sum
        }

    var cnt: Int = 0

    class ASSectionModel {

        @SerializedName("allstay_hotel_type")
        val allStayHotelType = ArrayList<Int>()

        var order: Int = 0

        var count: Int = 0

        var name: String = ""

        @SerializedName("count_rearrange")
        var countRearrange: Int = 0
    }
}
