/*
 * Mutable goods model whose plain fields are filled from outside and whose getters derive display
 * values from them. availableDate picks the availability text through Context string resources.
 * classifications drive the badge checks. positionX and positionY are parsed into coordinates,
 * with -9999.0 standing for an empty or unreadable value. Each function-style getter is mirrored
 * by a property whose JVM name is changed so its compiled getter does not clash with the function
 * of the same signature.
 */
package kr.co.belrato.waug.model.internal.goods

import android.content.Context
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.goods.classifications.ClassificationModel
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.waug.util.Util

/**
 * 단순 관리해야 할 상품 정보
 */
open class InGoodModel {

    companion object {

        // 오늘 구매 가능
        const val TYPE_AVAILABLE_TODAY = 0

        // 내일 구매 가능
        const val TYPE_AVAILABLE_TOMORROW = 1

        // 출시 예정
        const val TYPE_COMMING_SOON = -1

    }

    var goodsId: Long = 0

    var goodsName = ""

    /**
     * Only the raw value is stored; every read passes it through ImageLoader.toImageUrl, so a read
     * may not return what was set.
     */
    var titleImage = ""
        get() = ImageLoader.toImageUrl(field)

    var rateAvg = 0f
    var commentCount = 0

    // -1: 출시예정, 0: 오늘 구매가능, 1: 내일 구매가능, 그 외: 며칠 후 구매가능
    var availableDate = 0

    /**
     * Only -1, 0 and 1 map to fixed strings; any other value, including negatives such as -3,
     * becomes today plus that many days. For example, 3 formats the date three days from now with
     * format_available_date and inserts it into available_date.
     */
    fun getAvailableText(context: Context): String {
        val placeholder: String

        when { // kotlin 에서는 표현식의 형태를 띈다
            availableDate == -1 -> placeholder = context.getString(R.string.coming_soon)
            availableDate == 0 -> placeholder = context.getString(R.string.available_today)
            availableDate == 1 -> placeholder = context.getString(R.string.available_tomorrow)

            else -> {
                // The pattern comes from resources, so a malformed pattern string makes ofPattern
                // throw here.
                val format = DateTimeFormatter.ofPattern(context.getString(R.string.format_available_date))
                val furtherDate = LocalDate.now().plusDays(availableDate.toLong())
                val plainText = context.getString(R.string.available_date, format.format(furtherDate))
                // The else branch returns early, which leaves placeholder assigned only on the
                // three fixed paths that reach the final return.
                return plainText
            }
        }
        return placeholder // 기본 적용
    }

    var isAvailableCoupon = false // 쿠폰 사용 가능 여부

    var isDirectBooking = false // 즉시 예약 가능 여부

    var buyCnt = 0
    var symbol = ""
    var currency = ""

    var goodsOriginPrice = 0.0
    var goodsOriginPriceContent = ""
    var goodsSalePrice = 0.0
    var goodsSalePriceContent = ""
    var discountText = ""

    var videoUrl = ""

    var isEditorPick = false
    val classifications = ArrayList<ClassificationModel>()

    /**
     * Takes the first classification's image whatever its code, so it can differ from the
     * classification matched by isShowWaugBadge.
     */
    fun getWaugBadgeImage(): String {
        if (classifications.isNotEmpty()) {
            return classifications[0].imgUrl
        }

        return ""
    }

    /**
     * True as soon as any classification has code "ORG"; false for an empty list.
     */
    fun isShowWaugBadge(): Boolean {
        for (classification: ClassificationModel in classifications) {
            if (classification.code == "ORG") {
                return true
            }
        }

        return false
    }

    /** [isShowWaugBadge] and [getWaugBadgeImage] as properties. */
    val isShowWaugBadge: Boolean
        /**
         * Without these JVM names, the property getters would compile to the same signatures as
         * the functions above.
         */
        @JvmName("isShowWaugBadgeValue") get() = isShowWaugBadge()
    val waugBadgeImage: String
        @JvmName("waugBadgeImageValue") get() = getWaugBadgeImage()

    var positionX = ""
    var positionY = ""

    /**
     * positionY is read as latitude; for example, "37.5" gives 37.5, while "" or "abc" gives
     * -9999.0.
     */
    fun getLatitude(): Double {
        val lat = if (positionY.isEmpty()) -9999.0 else {
            try {
                positionY.toDouble()
            } catch (e: Exception) {
                -9999.0
            }
        }

        return lat
    }

    fun getLongitude(): Double {
        val long = if (positionX.isEmpty()) -9999.0 else {
            try {
                positionX.toDouble()
            } catch (e: Exception) {
                -9999.0
            }
        }

        return long
    }

    fun hasLocation(): Boolean {
        // Both strings are parsed again on each call; if either one is missing or unreadable, the
        // result is false.
        return getLatitude() != -9999.0 && getLongitude() != -9999.0
    }

    /** [getLatitude] and [getLongitude] as properties. */
    val latitude: Double
        @JvmName("latitudeValue") get() = getLatitude()
    val longitude: Double
        @JvmName("longitudeValue") get() = getLongitude()

    /**
     * True only when a non-empty id can be extracted from videoUrl.
     */
    fun hasYoutubeId(): Boolean {
        val youtubeVideoId = Util.getYoutubeVideoId(videoUrl)
        return !youtubeVideoId.isNullOrEmpty()
    }

    var isWished = false

    fun isAvailableToday() = availableDate == 0 // 오늘 구매 가능 제품

    fun isComingSoon() = availableDate == -1 // 출시 예정 제품

    /** [isAvailableToday] and [isComingSoon] as properties. */
    val isAvailableToday: Boolean
        @JvmName("isAvailableTodayValue") get() = isAvailableToday()
    val isComingSoon: Boolean
        @JvmName("isComingSoonValue") get() = isComingSoon()

}
