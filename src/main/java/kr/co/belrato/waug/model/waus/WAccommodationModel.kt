/*
 * Holds one accommodation's listing data and derives display and filter results from it. Tags
 * arrive as a JSON string, and getTagInfo reads one array from it; both the filter check and the
 * type-and-properties text build on that. getTypeAndProperties joins the classification name with
 * the remaining properties using pipe dividers, then setDividerColor styles each pipe.
 */
package kr.co.belrato.waug.model.waus

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import com.google.gson.JsonParser
import kr.co.belrato.core.data.model.bases.BaseClusterItemModel
import kr.co.belrato.waug.R
import kr.co.belrato.waug.util.ImageLoader

class WAccommodationModel : BaseClusterItemModel() {
    var id: Long = 0
    var phone: String = ""
    var email: String = ""
    var title: String = ""
    var grade: String = ""
    var checkInTime: String = ""
    var checkOutTime: String = ""
        set(value) {
            field = value
        }
    var mainImgUrl: String= ""
        get() = ImageLoader.getImageUrl(field)
    var rateAvg: Float = 0F
    var rateCnt: Int = 0
    var address: String = ""
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var classification: WClassificationModel = WClassificationModel()
    var mainPrice: WMainPriceModel = WMainPriceModel()
    var isWished = false
    val priceList = ArrayList<WPriceModel>()
    var isAccommodationConventionTarget = false
    var immediateConfirm = false
    var tags = ""
    var popularity = 0

    // Colors and bolds every occurrence of span, starting at idx
    private fun setDividerColor(sb: SpannableStringBuilder, span: String, context: Context, idx: Int = 0) {
        val firstIndex: Int = sb.indexOf(span, idx, false)
        if (firstIndex != -1) {
            sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.white_e5)), firstIndex, firstIndex + span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            sb.setSpan(StyleSpan(Typeface.BOLD), firstIndex, firstIndex + span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // Recurses past this match, and the search stops when indexOf finds no further
            // occurrence.
            setDividerColor(sb, span, context, firstIndex + span.length)
        }
    }

    fun checkToContainTagInfo(type: String, filterModel: WausFilterModel): Boolean {
        val selTags = filterModel.getFilterSelectedTags(type)
        // No selected tags for this type means the accommodation passes the filter.
        if (selTags.isEmpty()) return true

        return containTagInfo(this, type, selTags)
    }

    private fun containTagInfo(model: WAccommodationModel, key: String, selectedTags: List<String>): Boolean {
        // Every selected tag must appear among this key's tags, and extra tags are allowed.
        return model.getTagInfo(key).containsAll(selectedTags)
    }

    fun getTagInfo(key: String): ArrayList<String> {
        val array = ArrayList<String>()
        // Non-object JSON yields an empty list.
        if (JsonParser.parseString(tags).isJsonObject) {
            val propertiesJsonElement = JsonParser.parseString(tags).asJsonObject.get(key)
            // A missing key or a non-array value also yields an empty list.
            if (propertiesJsonElement?.isJsonArray == true) {
                for (property in propertiesJsonElement.asJsonArray) {
                    array.add(property.asString)
                }
            }
        }

        return array
    }

    fun getTypeAndProperties(context: Context): SpannedString {
        val sb = SpannableStringBuilder()
        sb.append(classification.name)

        val list = getTagInfo("property")
        val iter = list.iterator()
        while (iter.hasNext()) {
            // Drops properties equal to the classification name so it isn't shown twice; for
            // example, name Hotel with properties [Hotel, Pool] gives Hotel  |  Pool.
            iter.next().takeIf { it == classification.name }?.let {
                iter.remove()
            }
        }

        list.forEach {
            sb.append("""  |  $it""")
        }

        // Styles every pipe in the text, including any inside the names themselves.
        setDividerColor(sb, "|", context)

        return SpannedString(sb)
    }
}
