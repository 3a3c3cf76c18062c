/*
 * Holds an order voucher mapped from JSON by Gson, with key names given by SerializedName: a
 * scannable code image, seller logo and wallet links, customer details, reservation details and
 * usage guidance. Nested classes and the shared label/value holders are filled by deserialization,
 * and each nested field starts with a non-null default object. Computed properties turn the stored
 * values into display forms: a decoded Bitmap for the code, newline-joined option lines and an
 * HTML-tagged order summary.
 */
package kr.co.belrato.waug.model.internal.orderGoods

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import com.google.gson.annotations.SerializedName

import java.util.Locale

class OrdersRaldeNixModel{

    @SerializedName("code_info")
    var codeInfo: CodeInfo = CodeInfo()
    class CodeInfo{
        var code: String = ""
        @SerializedName("code_data")
        var codeData: String = ""
        @SerializedName("code_type")
        var codeType: String = ""

        // The match is exact and case-sensitive, so any other type, including the empty default,
        // reads as false.
        val isQRCode: Boolean
            get(){
                return codeType == "QRCODE"
            }

        // codeData is a data URI; the Base64 payload follows the first comma
        val barCodeBitmap: Bitmap
            get(){
                // The bitmap is decoded again on every read. If there is no comma, indexOf returns
                // -1, so the substring starts at 0 and the whole string is decoded.
                val imageDataBytes =
                    Base64.decode(codeData.substring(codeData.indexOf(",") + 1), Base64.DEFAULT)
                return BitmapFactory.decodeByteArray(imageDataBytes, 0, imageDataBytes.size)
            }
    }

    @SerializedName("seller_logo")
    var sellerLogo: String? = null

    @SerializedName("wallet_url")
    var walletUrl: String? = null

    @SerializedName("customer_info")
    var customerInfo: CustomerInfo = CustomerInfo()
    class CustomerInfo{

        var option: LabelListModel = LabelListModel()

        @SerializedName("good_title")
        var goodTitle: String = ""

        @SerializedName("visit_date")
        var visitDate: LabelValueModel = LabelValueModel()

        var name: LabelValueModel = LabelValueModel()

        var mobile: LabelValueModel = LabelValueModel()
        
        var passport: LabelValueModel = LabelValueModel()

        @SerializedName("agency_code")
        var agencyCode: String = ""
        
        val optionValueText: String
            get(){
                // This joins the option lines with a newline between items and none after the last
                // one. For example, ["A","B"] gives "A\nB", and an empty list gives "".
                val alrLabelList = option.value
                val builder: StringBuilder = StringBuilder()
                alrLabelList.forEach { s ->
                    if(builder.isNotEmpty()){
                        builder.append("\n")
                    }

                    builder.append(s)
                }

                return builder.toString()
            }
    }

    @SerializedName("reservation_details")
    var reservationDetails: ReservationDetails = ReservationDetails()
    class ReservationDetails{

        var label: String = ""

        @SerializedName("emergency_contact_label")
        var emergencyContactLabel: String = ""

        @SerializedName("emergency_phone")
        var emergencyPhone: LabelValueModel = LabelValueModel()

        @SerializedName("emergency_email")
        var emergencyEmail: LabelValueModel = LabelValueModel()

        @SerializedName("emergency_address")
        var emergencyAddress: LabelValueModel = LabelValueModel()

        // LinkedHashMap keeps insertion order, so orderInfoText lists entries in the order they
        // were put into the map.
        @SerializedName("order_info")
        var orderInfo: LinkedHashMap<String, String> = LinkedHashMap()

        val orderInfoText: String
            get(){
                val keys = orderInfo.keys
                val builder: StringBuilder = StringBuilder()
                keys.forEach { key ->
                    if(builder.isNotEmpty()){
                        builder.append("\n")
                    }

                    val value: String? = orderInfo[key]

                    // Each entry becomes "<b>key</b> :<br>value<br>". For example, key "Date" and
                    // value "X" give "<b>Date</b> :<br>X<br>". A null value is printed as "null"
                    // by %s.
                    builder.append(String.format(
                        Locale.getDefault(),
                        "%s:<br>%s",
                        "<b>" + key + "</b> ",
                        value
                    ))
                    builder.append("<br>")
                }

                return builder.toString()
            }

        @SerializedName("reservation_details_memo")
        var reservationDetailsMemo: String = ""

    }

    @SerializedName("how_to_use")
    var howToUse: LabelValueModel = LabelValueModel()

    class LabelValueModel{
        var label: String = ""
        var value: String = ""
    }

    class LabelListModel{
        var value: ArrayList<String> = ArrayList()
    }
}
