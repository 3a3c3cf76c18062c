/*
 * Holds one goods-detail taxonomy entry as a type key and display value. The shared companion map
 * turns that key into a drawable resource, so a view can show a matching icon.
 */
package kr.co.belrato.waug.model.internal.goods.detail

import kr.co.belrato.waug.R

class InGoodDetailTaxonomyModel(){
    var type = ""
    var value= ""

    companion object {
        val imageListMap = mapOf(
            "confirm_time" to R.drawable.ic_icon_voucher_14_40,
            "runtime" to R.drawable.ic_icon_time_14_40,
            "min_person" to R.drawable.ic_icon_people_14_40,
            "pickup" to R.drawable.ic_icon_car_14_40,
            "ticket_vaild_type" to R.drawable.ic_icon_mobile_14_42,
            "cancellation" to R.drawable.ic_icon_cancel_14_40,
            "ticket_type" to R.drawable.ic_icon_calendar_14_41,
            "language" to R.drawable.ic_icon_language_14_40


        )
    }

    /**
     * Looks up type in imageListMap, so it returns null when type is empty or is not one of the
     * eight mapped keys.
     */
    fun getTaxonomyIcon(): Int? {
        return imageListMap[type]
    }

    /** [getTaxonomyIcon] as a property. */
    val taxonomyIcon: Int?
        @JvmName("taxonomyIconValue") get() = getTaxonomyIcon()
}
