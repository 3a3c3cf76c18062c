/*
 * Holds the detail data for one accommodation and derives display values from it.
 * convertAccommodationModel copies a subset of these fields into the shorter WAccommodationModel.
 * getAreaText picks a location label, using the first area entry or falling back to the address.
 * getTypeAndProperties builds a styled one-line summary, and it relies on the private recursive
 * setDividerColor to style every divider it inserts.
 */
package kr.co.belrato.waug.model.waus.detail

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.comments.InCommentsDetailDataModel
import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.model.internal.goods.detail.InGoodCouponModel
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.model.waus.WClassificationModel
import kr.co.belrato.waug.model.waus.WMainPriceModel
import kr.co.belrato.waug.model.waus.WPriceModel

class WADetailModel {
    var id: Long = 0 //id
    var name: String = "" //wa명
    var phone: String = "" //전화번호
    var grade: String = "" //등급
    var checkInTime: String = "" //입실시간
    var checkOutTime: String = "" //퇴실시간
    var details: WADetailInfoModel =
        WADetailInfoModel() //추가정보 모델
    var mainPrice: WMainPriceModel =
        WMainPriceModel() //대표 가격
    val rooms: ArrayList<WADetailRoomModel> =
        arrayListOf() //방 정보 모델
    val imgs: ArrayList<WADetailImageModel> = arrayListOf() //url
    var areaList: ArrayList<WADetailAreaModel> = arrayListOf()
    var classification: WClassificationModel = WClassificationModel()
    val prices: ArrayList<WPriceModel> = arrayListOf()
    val nearAccommodations: ArrayList<WAccommodationModel> = arrayListOf()
    val nearGoods: ArrayList<InGoodModel> = arrayListOf()
    var commentsDetailData: InCommentsDetailDataModel? = null
    var rateAvg: Float = 0f
    var rateCnt: Int = 0
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var immediateConfirm: Boolean = false
    var isWished: Boolean = false
    var coupon: InGoodCouponModel? = null
    var isAccommodationConventionTarget: Boolean = false

    /**
     * The summary shares the classification and mainPrice objects with this model rather than
     * copying them, so changing them on either side affects both.
     */
    fun convertAccommodationModel(): WAccommodationModel {
        val model = WAccommodationModel()
        model.id = id
        model.title = name
        // Only the first image is used as the main image, and an empty list yields an empty URL.
        model.mainImgUrl = if (imgs.isNotEmpty()) imgs[0].imgUrl else ""
        model.address = details.address
        model.classification = classification
        model.mainPrice = mainPrice
        return model
    }

    /**
     * Only areaList[0] is considered, and an empty list falls back to details.address.
     */
    fun getAreaText(): String {
        var ret = ""
        if (areaList.isNotEmpty()) {
            val m = areaList[0]
            // A leaf area is prefixed with its parent when the parent has a title, e.g. parent
            // "Seoul" and leaf "Gangnam" give "Seoul, Gangnam". A non-leaf area uses its own title
            // alone.
            ret = if (m.isLeafNode) {
                if (m.parent.title.isEmpty()) {
                    m.title
                } else {
                    m.parent.title + ", " + m.title
                }
            } else {
                m.title
            }
        } else {
            ret = details.address
        }
        return ret
    }

    /**
     * Styles each occurrence of s at or after index i in bold with the white_e5 color. After each
     * match it recurses from just past that match, so every match gets styled and the recursion
     * ends once indexOf returns -1.
     */
    private fun setDividerColor(
        builder: SpannableStringBuilder,
        s: String,
        context: Context,
        i: Int = 0
    ) {
        val n = builder.indexOf(s, i)
        if (n != -1) {
            val k = n + s.length
            builder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.white_e5)),
                n,
                k,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(StyleSpan(Typeface.BOLD), n, k, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setDividerColor(builder, s, context, k)
        }
    }

    /**
     * For classification "Hotel" and properties ["Pool", "Spa"], the builder holds "Hotel  |  Pool
     * |  Spa", and both "|" characters are styled. With no properties the result is just the
     * classification name.
     */
    fun getTypeAndProperties(context: Context): SpannedString {
        val builder = SpannableStringBuilder()
        builder.append(classification.name)
        for (it in details.getProperties()) {
            builder.append("  |  $it")
        }
        // This search covers the whole builder, so any "|" inside the classification name or a
        // property is styled as well.
        setDividerColor(builder, "|", context)

        return SpannedString(builder)
    }
}
