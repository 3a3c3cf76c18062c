/*
 * Holds a rental agency's detail texts, provider contacts and delivery options, and turns the
 * three shuttle fields into one display text built from localized string resources.
 */
package kr.co.belrato.waug.model.rentarCar.details

import android.app.Activity
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.rentarCar.AgencyModel

class ObneVanModel : AgencyModel () {
    /** 차량공급업체 소개 (값이 없을 수 있음) **/
    var introduction: String = ""

    /** 픽업장소 안내 **/
    var pickupGuide :String =""

    /** 셔틀 **/
    var shuttleLocation:String = ""
    var shuttleTime:String = ""
    var shuttleMovingTime:String = ""

    /** 주의 사항 **/
    var cautionInformation:String = ""

    /** 기타 유의사항 **/
    var etcInformation :String =""

    /**  대여/반납 규칙  **/
    var generalRule :String =""

    var deliveryList = arrayListOf<DeliveryModel>()

    /** 공급처 정보 **/
    val providerInfo: ProviderInfo = ProviderInfo()

    //=============================================================## 내부 Model
    class ProviderInfo{
        var name:String = ""
        var tel:String  = ""
        var address:String = ""
        var email:String = ""
    }

    /**
     * Shuttle Info
     */
    fun getShuttleInfoText(activity: Activity):String{
        // Collects up to three localized lines, one for each non-empty shuttle field, in the order
        // location, time, moving time.
        val sb = StringBuilder()

        if(shuttleLocation.isNotEmpty()){
            sb.append(activity.getString(R.string.term_shuttle_detail_information_1,shuttleLocation))
        }

        if(shuttleTime.isNotEmpty()){
            // A newline is added only after an earlier line, so there is never a leading break.
            // For example, with only time and moving time set, the result is two lines with one
            // break between them.
            if(sb.isNotEmpty()){
                sb.append("\n")
            }
            sb.append(activity.getString(R.string.term_shuttle_detail_information_2,shuttleTime))
        }

        if(shuttleMovingTime.isNotEmpty()){
            if(sb.isNotEmpty()){
                sb.append("\n")
            }
            sb.append(activity.getString(R.string.term_shuttle_detail_information_3,shuttleMovingTime))
        }

        // An empty string comes back when all three shuttle fields are empty.
        return sb.toString()
    }
}
