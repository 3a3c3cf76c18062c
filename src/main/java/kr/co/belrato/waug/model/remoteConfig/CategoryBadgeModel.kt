/*
 * Pairs a category id with a badge type, which Gson reads from the string codes "0" to "4"; the
 * type defaults to TYPE_NONE.
 */
package kr.co.belrato.waug.model.remoteConfig

import com.google.gson.annotations.SerializedName

class CategoryBadgeModel {
    var categoryId = 0L

    enum class Type {
        @SerializedName("0")
        TYPE_NONE,

        @SerializedName("1")
        TYPE_NEW,

        @SerializedName("2")
        TYPE_HOT,

        @SerializedName("3")
        TYPE_LOW_PRICE,

        @SerializedName("4")
        TYPE_JEJU_RENT
    }

    var badgeType = Type.TYPE_NONE
}
