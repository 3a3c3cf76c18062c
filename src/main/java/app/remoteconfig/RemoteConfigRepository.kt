/*
 * Reads typed values out of Firebase Remote Config for many screens of the app. Most getters pair
 * a key with a test_-prefixed key and hand both to a reader inherited from RemoteConfigReader. Raw
 * strings come from the inherited getString2 or readString, and a Moshi instance built on each
 * call turns the JSON into DTOs or lists, so nothing parsed is cached and every call reads and
 * parses again. List getters turn any parse failure into an empty ArrayList, while object getters
 * fall back to parsing "{}" and throw only when that also fails. fetchRemoteConfig refreshes the
 * source values, and one shared instance is reached through the companion.
 */
package app.remoteconfig

import android.app.Activity
import android.content.Context
import app.remoteconfig2.RemoteConfigReader
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kr.co.belrato.core.model.dto.ota.rentalCars.RCCommonCodeDTO
import kr.co.belrato.core.model.firebase.remoteConfig.AccommodationFairBannerDTO
import kr.co.belrato.core.model.firebase.remoteConfig.AppVersionDTO
import kr.co.belrato.core.model.firebase.remoteConfig.MainHomeSearchPlaceHolderMessageDTO
import kr.co.belrato.core.model.firebase.remoteConfig.MultiLanguageDTO
import kr.co.belrato.core.model.firebase.remoteConfig.renbevan.RenbevanCalendarDTO
import kr.co.belrato.core.model.firebase.remoteConfig.renbevan.RenbevanMainPopupDTO
import kr.co.belrato.core.model.firebase.remoteConfig.renbevan.RenbevanTicketRefundInfoDTO
import kr.co.belrato.core.model.firebase.remoteConfig.logo.SplashLogoDTO
import kr.co.belrato.core.model.firebase.remoteConfig.rentalCar.RCDeliveryServiceDTO
import kr.co.belrato.core.model.firebase.remoteConfig.rentalCar.RCRefundInfoDTO
import kr.co.belrato.core.model.firebase.remoteConfig.rentalCar.RentalCarFaqDTO
import kr.co.belrato.core.model.firebase.remoteConfig.specials.SpecialPageDTO

/**
 * Declares no fields of its own: each getter passes both keys to inherited members, so the choice
 * between them is made in RemoteConfigReader, not here.
 */
class RemoteConfigRepository : RemoteConfigReader() {
    /**
     * The single instance lives in this nested object. The JVM runs its initializer once, on first
     * access, under class-initialization locking.
     */
    object InstanceHolder {
        private val instance = RemoteConfigRepository()
        fun getInstance(): RemoteConfigRepository = instance
    }

    companion object {
        /**
         * lazy runs in its default synchronized mode, so the first read triggers InstanceHolder
         * initialization and every later read returns that same object.
         */
        val lazyInstance: Lazy<RemoteConfigRepository> = lazy { InstanceHolder.getInstance() }

        val instance: RemoteConfigRepository
            get() = lazyInstance.value

        /**
         * The companion property instance already compiles to a JVM getter named getInstance, so
         * for Java this function is renamed getSharedInstance to avoid two methods with the same
         * signature. Kotlin callers still write getInstance() or instance.
         */
        @JvmStatic
        @JvmName("getSharedInstance")
        fun getInstance(): RemoteConfigRepository = instance
    }

    /**
     * Remote Config 의 JSON 문자열을 객체로 변환
     * 변환 실패 시 "{}" 로 기본값 생성
     * @param T 생성할 객체의 타입
     */
    private inline fun <reified T : Any> getObjectValue(remoteConfigKey: String, defaultRemoteConfig: String) : T {
        // The read happens outside runCatching, so an exception thrown by getString2 reaches the
        // caller instead of triggering the "{}" fallback.
        val jsonString = getString2(
            remoteConfigKey     = remoteConfigKey,
            defaultRemoteConfig = defaultRemoteConfig
        )
        // A fresh Moshi with reflective Kotlin support is built on every call.
        // KotlinJsonAdapterFactory honours constructor defaults and nullability, which decides
        // whether the "{}" fallback below can succeed.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        // The reified T lets the typeOf-based adapter extension resolve generic and nested DTO
        // types without a Class argument being passed in.
        val adapter = moshi.adapter<T>()

        // runCatching catches any Throwable from parsing, including malformed JSON, a type
        // mismatch or a missing required non-null property. For example, an empty string throws
        // EOFException and control moves on to the fallback.
        return runCatching {
            // A literal JSON null parses to null, which cannot be returned as a non-null T, so it
            // is turned into an exception that takes the same fallback path.
            adapter.fromJson(jsonString)
                ?: throw IllegalArgumentException("Primary JSON string '$jsonString' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { e ->
            try {
                // "{}" yields an object only when every property of T is nullable or has a default
                // value; if T has a required non-null field, this throws as well.
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (fallbackException : Exception) {
                // The thrown exception carries the primary parse failure e as its cause and puts
                // the raw input string into its message. Callers shown here, such as getAppVersion
                // and the update checks, let it propagate.
                throw IllegalStateException("Failed to convert JSON string to model of type ${T::class.java.simpleName}. " +
                                            "Primary parsing failed for input: '$jsonString', " +
                                            "and fallback parsing for '{}' also failed.", e)
            }
        }
    }

    /**
     * Remote Config 의 JSON 문자열을 MultiLanguageDTO 목록으로 변환
     * 변환 실패 시 빈 목록 반환
     */
    private fun getMultiLanguageDTOList(remoteConfigKey: String, defaultRemoteConfig: String) : List<MultiLanguageDTO> {
        // This helper reads with readString rather than getString2. The read sits outside
        // runCatching, so only failures in parsing are turned into an empty list.
        val multiLanguageListString = readString(
            remoteConfigKey     = remoteConfigKey,
            defaultRemoteConfig = defaultRemoteConfig
        )
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        // Bad JSON, an element of the wrong shape or a literal null all end in an empty ArrayList,
        // so a caller cannot tell an absent value from a broken one. Example: [{...},{...}] gives
        // two items, while a single object {...} is not an array and gives an empty list.
        return runCatching {
            val adapter           = moshi.adapter<List<MultiLanguageDTO>>()
            val multiLanguageList = adapter.fromJson(multiLanguageListString)

            if(multiLanguageList == null) {
                arrayListOf()
            } else {
                // Copying into ArrayList hands each caller its own mutable list, even though the
                // declared return type is List.
                ArrayList(multiLanguageList)
            }
        }.getOrDefault(arrayListOf())
    }

    /* 기본 */

    fun getCompanyPhoneNumber() : String {
        return getString2(
            remoteConfigKey     = "waug_phone_number",
            defaultRemoteConfig = "test_waug_phone_number"
        )
    }
    fun getCompanyAddress() : String {
        // getMultiLanguage belongs to the base reader; these String getters expose only the
        // content of the DTO it returns.
        return getMultiLanguage(
            remoteConfigKey     = "waug_company_address",
            defaultRemoteConfig = "test_waug_company_address"
        ).content
    }
    fun getMailOrderBusinessDeclaration() : String {
        return getMultiLanguage(
            remoteConfigKey     = "mail_order_business_declaration",
            defaultRemoteConfig = "test_mail_order_business_declaration"
        ).content
    }
    fun getChannelTalkBusinessHours() : String {
        return getMultiLanguage(
            remoteConfigKey     = "channel_talk_business_hours",
            defaultRemoteConfig = "test_channel_talk_business_hours"
        ).content
    }
    fun getBusinessHours() : String {
        return getMultiLanguage(
            remoteConfigKey     = "business_hours",
            defaultRemoteConfig = "test_business_hours"
        ).content
    }
    /**
     * Goes through getObjectValue, so a payload that fails to parse gives a DTO built from "{}"
     * instead of an error, unless "{}" also fails.
     */
    fun getMainHomeSearchPlaceHolderMessages() : MainHomeSearchPlaceHolderMessageDTO {
        return getObjectValue(
            remoteConfigKey     = "main_home_search_placeholder_messages",
            defaultRemoteConfig = "test_main_home_search_placeholder_messages"
        )
    }
    /**
     * Follows the same parse-into-ArrayList pattern as getMultiLanguageDTOList but for strings.
     * Example: ["a","b"] gives two entries, while a JSON object in place of an array gives an
     * empty list.
     */
    fun getFcmTestAccounts() : ArrayList<String> {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val fcmTestAccountsString = readString(
            remoteConfigKey     = "fcm_test_accounts",
            defaultRemoteConfig = "test_fcm_test_accounts"
        )

        return runCatching {
            val adapter             = moshi.adapter<List<String>>()
            val fcmTestAccountsList = adapter.fromJson(fcmTestAccountsString)

            if(fcmTestAccountsList == null) {
                arrayListOf()
            } else {
                ArrayList(fcmTestAccountsList)
            }
        }.getOrDefault(arrayListOf())
    }
    fun getSplashLogo() : SplashLogoDTO {
        return getObjectValue(
            remoteConfigKey     = "splash_logo_v2",
            defaultRemoteConfig = "test_splash_logo_v2"
        )
    }

    /**
     * Both update checks below read this DTO. Because getObjectValue throws when neither the
     * payload nor "{}" parses, those checks can throw too.
     */
    fun getAppVersion() : AppVersionDTO {
        return getObjectValue(
            remoteConfigKey     = "app_version",
            defaultRemoteConfig = "test_app_version"
        )
    }

    /* 성수기 */

    fun getCalendarAddDays() : Long {
        // 90L is handed to getLong2 as its default; when that default is used instead of a remote
        // value is decided in the base reader.
        return getLong2(
            remoteConfigKey = "waus_calendar_add_days",
            defaultRemoteConfig = "test_waus_calendar_add_days",
            default = 90L
        )
    }

    /* 특가 */

    fun getSpecialPageList() : ArrayList<SpecialPageDTO> {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val specialPageListString = readString(
            remoteConfigKey     = "special_page_list",
            defaultRemoteConfig = "test_special_page_list"
        )

        //Json 문자열을 SpecialPageDTO 객체로 변환
        return runCatching {
            // The adapter is looked up inside runCatching, so a failure to build an adapter for
            // SpecialPageDTO also ends in an empty list rather than an exception.
            val adapter = moshi.adapter<List<SpecialPageDTO>>()
            val specialPageList = adapter.fromJson(specialPageListString)

            if(specialPageList == null) {
                arrayListOf()
            } else {
                ArrayList(specialPageList)
            }
        }.getOrDefault(arrayListOf())
    }

    /* 코레일 */

    fun getRenbevanCalendarValues() : RenbevanCalendarDTO {
        return getObjectValue(
            remoteConfigKey     = "renbevan_calendar_values",
            defaultRemoteConfig = "test_renbevan_calendar_values"
        )
    }
    /**
     * The value is an ArrayList copy made by getMultiLanguageDTOList; an empty result means either
     * no entries or a payload that failed to parse.
     */
    fun getMsgCartRenbevanInfoV2() : List<MultiLanguageDTO> {
        return getMultiLanguageDTOList(
            remoteConfigKey     = "msg_cart_renbevan_info_v2",
            defaultRemoteConfig = "test_msg_cart_renbevan_info_v2"
        )
    }
    fun getSubMsgRenbevanSelectedTicketsBottomDialog() : MultiLanguageDTO {
        return getMultiLanguage(
            remoteConfigKey     = "sub_msg_renbevan_selected_tickets_bottom_dialog",
            defaultRemoteConfig = "test_sub_msg_renbevan_selected_tickets_bottom_dialog"
        )
    }
    fun getRenbevanSelectedTicketsBottomDialog() : MultiLanguageDTO {
        return getMultiLanguage(
            remoteConfigKey     = "msg_renbevan_selected_tickets_bottom_dialog_v3",
            defaultRemoteConfig = "test_msg_renbevan_selected_tickets_bottom_dialog_v3"
        )
    }
    fun getRenbevanSelectedTicketsZeroDiscountBottomDialog() : MultiLanguageDTO {
        return getMultiLanguage(
            remoteConfigKey     = "msg_renbevan_selected_tickets_zero_discount_bottom_dialog_v2",
            defaultRemoteConfig = "test_msg_renbevan_selected_tickets_zero_discount_bottom_dialog_v2"
        )
    }
    fun getRenbevanMainInfo() : MultiLanguageDTO {
        return getMultiLanguage(
            remoteConfigKey     = "msg_renbevan_main_info",
            defaultRemoteConfig = "test_msg_renbevan_main_info"
        )
    }
    fun getRenbevanTicketRefundInfo() : RenbevanTicketRefundInfoDTO {
        return getObjectValue(
            remoteConfigKey     = "msg_renbevan_ticket_refund_info_v2",
            defaultRemoteConfig = "test_msg_renbevan_ticket_refund_info_v2"
        )
    }

    fun getRenbevanCancelledInfo() : List<MultiLanguageDTO> {
        return getMultiLanguageDTOList(
            remoteConfigKey     = "msg_renbevan_cancelled_info_v2",
            defaultRemoteConfig = "test_msg_renbevan_cancelled_info_v2"
        )
    }
    fun getRenbevanCancelReservationMessage() : MultiLanguageDTO {
        return getMultiLanguage(
            remoteConfigKey     = "msg_renbevan_cancel_reservation_v2",
            defaultRemoteConfig = "test_msg_renbevan_cancel_reservation_v2"
        )
    }
    fun getRenbevanMainPopup() : RenbevanMainPopupDTO {
        return getObjectValue(
            remoteConfigKey     = "renbevan_main_popup",
            defaultRemoteConfig = "test_renbevan_main_popup"
        )
    }
    /**
     * false is passed to getBoolean2 as the default for this flag; the base reader decides when it
     * applies.
     */
    fun isRenbevanSeatSelectionShown() : Boolean {
        return getBoolean2(
            remoteConfigKey     = "is_show_renbevan_seat_selection",
            defaultRemoteConfig = "test_is_show_renbevan_seat_selection",
            default             = false
        )
    }

    /* 결제 */

    fun getPaymentPageComplexDiscountInfo() : MultiLanguageDTO {
        return getMultiLanguage(
            remoteConfigKey     = "payment_page_payment_info_complex_discount",
            defaultRemoteConfig = "test_payment_page_payment_info_complex_discount"
        )
    }
    fun getMsgRenbevanRefundInfoInPaymentPage() : List<MultiLanguageDTO> {
        return getMultiLanguageDTOList(
            remoteConfigKey     = "msg_renbevan_refund_info_in_payment_page",
            defaultRemoteConfig = "test_msg_renbevan_refund_info_in_payment_page"
        )
    }
    fun getRefundDefaultInfo() : List<MultiLanguageDTO> {
        return getMultiLanguageDTOList(
            remoteConfigKey     = "msg_refund_default_info_v2",
            defaultRemoteConfig = "test_msg_refund_default_info_v2"
        )
    }

    /* 취소 */

    fun getMsgCancelledInfo() : List<MultiLanguageDTO> {
        return getMultiLanguageDTOList(
            remoteConfigKey     = "msg_cancelled_info_v2",
            defaultRemoteConfig = "test_msg_cancelled_info_v2"
        )
    }

    /* 숙소 */

    fun getAccommodationFairDetail() : ArrayList<AccommodationFairBannerDTO> {
        // Reads with getString2, whereas getMultiLanguageDTOList and getSpecialPageList use
        // readString. The parse and the empty-list fallback are the same.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val accommodationFairDetailString = getString2(
            remoteConfigKey     = "accommodation_fair_detail",
            defaultRemoteConfig = "test_accommodation_fair_detail"
        )

        //Json 문자열을 AccommodationFairBannerDTO 객체로 변환
        return runCatching {
            val adapter                     = moshi.adapter<List<AccommodationFairBannerDTO>>()
            val accommodationFairDetailList = adapter.fromJson(accommodationFairDetailString)

            if(accommodationFairDetailList == null) {
                arrayListOf()
            } else {
                ArrayList(accommodationFairDetailList)
            }
        }.getOrDefault(arrayListOf())
    }

    /* 렌터카 */

    fun getRentalCarCancellationInfo() : MultiLanguageDTO {
        // Parses MultiLanguageDTO as a whole JSON object through getObjectValue, while most other
        // MultiLanguageDTO getters use the base reader's getMultiLanguage. This path applies the
        // "{}" fallback and can throw.
        return getObjectValue(
            remoteConfigKey     = "rental_car_cancellation_info",
            defaultRemoteConfig = "test_rental_car_cancellation_info"
        )
    }
    fun getRentalCarDetailDeliveryServiceInfo() : MultiLanguageDTO {
        return getObjectValue(
            remoteConfigKey     = "rental_car_detail_delivery_service_info",
            defaultRemoteConfig = "test_rental_car_detail_delivery_service_info"
        )
    }

    fun getRentalCarCancelReservationFee() : MultiLanguageDTO {
        return getObjectValue(
            remoteConfigKey     = "msg_rental_car_cancel_reservation_fee",
            defaultRemoteConfig = "test_msg_rental_car_cancel_reservation_fee"
        )
    }

    /**
     * A non-array payload or a refund entry of the wrong shape gives an empty list here, so
     * screens showing refund rules receive no rows rather than an error.
     */
    fun getRentalCarRefundInfo() : ArrayList<RCRefundInfoDTO> {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

        val rentalCarRefundInfoString = getString2(
            remoteConfigKey     = "msg_rental_car_refund_info_v2",
            defaultRemoteConfig = "test_msg_rental_car_refund_info_v2"
        )
        //Json 문자열을 RCRefundInfoDTO 객체로 변환
        return runCatching {
            val adapter                     = moshi.adapter<List<RCRefundInfoDTO>>()
            val rentalCarRefundInfoList     = adapter.fromJson(rentalCarRefundInfoString)

            if(rentalCarRefundInfoList == null) {
                arrayListOf()
            } else {
                ArrayList(rentalCarRefundInfoList)
            }
        }.getOrDefault(arrayListOf())
    }

    fun getRentalCarFaq() : ArrayList<RentalCarFaqDTO> {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val iphonePlatinumFaqString = getString2(
            remoteConfigKey     = "rental_car_faq",
            defaultRemoteConfig = "test_rental_car_faq"
        )

        //Json 문자열을 RentalCarFaqDTO 객체로 변환
        return runCatching {
            val adapter = moshi.adapter<List<RentalCarFaqDTO>>()
            // A literal null payload parses to null and is mapped to an empty list by the branch
            // below, just like a parse exception.
            val faqList = adapter.fromJson(iphonePlatinumFaqString)

            if(faqList == null) {
                arrayListOf()
            } else {
                ArrayList(faqList)
            }
        }.getOrDefault(arrayListOf())
    }

    fun getAvailableDriverLicenses() : ArrayList<RCCommonCodeDTO> {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val availableDriverLicensesString = getString2(
            remoteConfigKey     = "available_driver_licenses",
            defaultRemoteConfig = "test_available_driver_licenses"
        )

        //Json 문자열을 RCCommonCodeDTO 객체로 변환
        return runCatching {
            val adapter                     = moshi.adapter<List<RCCommonCodeDTO>>()
            // Example: a two-element JSON array of code objects gives a two-item ArrayList of
            // RCCommonCodeDTO; an object in place of the array gives an empty list.
            val availableDriverLicensesList = adapter.fromJson(availableDriverLicensesString)

            if(availableDriverLicensesList == null) {
                arrayListOf()
            } else {
                ArrayList(availableDriverLicensesList)
            }
        }.getOrDefault(arrayListOf())
    }

    /**
     * Object getter backed by getObjectValue; if RCDeliveryServiceDTO has a required non-null
     * property, a broken payload throws IllegalStateException instead of falling back.
     */
    fun getRentalCarDeliveryService() : RCDeliveryServiceDTO {
        return getObjectValue(
            remoteConfigKey     = "rental_car_delivery_service",
            defaultRemoteConfig = "test_rental_car_delivery_service"
        )
    }

    fun getRentalCarMobileCheckIn() : MultiLanguageDTO {
        return getObjectValue(
            remoteConfigKey     = "rental_car_mobile_check_in",
            defaultRemoteConfig = "test_rental_car_mobile_check_in"
        )
    }

    fun getMsgRentalCarCancelReservationInfo() : List<MultiLanguageDTO> {
        return getMultiLanguageDTOList(
            remoteConfigKey     = "msg_rental_car_cancel_reservation_info_v2",
            defaultRemoteConfig = "test_msg_rental_car_cancel_reservation_info_v2"
        )
    }

    fun getMsgRentalCarCancelledInfo() : List<MultiLanguageDTO> {
        return getMultiLanguageDTOList(
            remoteConfigKey     = "msg_rental_car_cancelled_info_v2",
            defaultRemoteConfig = "test_msg_rental_car_cancelled_info_v2"
        )
    }

    fun getMsgCartActivityInfo() : List<MultiLanguageDTO> {
        return getMultiLanguageDTOList(
            remoteConfigKey     = "msg_cart_activity_info",
            defaultRemoteConfig = "test_msg_cart_activity_info"
        )
    }

    /* 체험 상세 */

    fun getActivityDetailPriceUntilTexts() : List<Long> {
        // addLast puts the Kotlin factory after any factories registered with add. None are
        // registered here, so the factory order is the same as in the other getters.
        val moshi = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build()

        // Unlike the other getters, the read sits inside runCatching, so a failure from getString2
        // also ends in an empty list.
        return runCatching {
            val activityDetailPriceUntilTextString = getString2(
                remoteConfigKey     = "activity_detail_price_until_text_ignore_parent_categories",
                defaultRemoteConfig = "test_activity_detail_price_until_text_ignore_parent_categories"
            )
            val adapter = moshi.adapter<List<Long>>()

            // An empty payload returns an empty list without parsing. Otherwise [3, 7] becomes
            // [3L, 7L], while a literal null or an element such as "x" ends in an empty list.
            if(activityDetailPriceUntilTextString.isEmpty()) {
                emptyList()
            } else {
                adapter.fromJson(activityDetailPriceUntilTextString) ?: emptyList()
            }
        }.getOrDefault(emptyList())
    }

    fun getMsgActivityRefundAutoSuccessMessage() : String {
        return getMultiLanguage(
            remoteConfigKey     = "msg_activity_refund_auto_success_message",
            defaultRemoteConfig = "test_msg_activity_refund_auto_success_message"
        ).content
    }

    fun getMsgActivityRefundRequestSuccessMessage() : String {
        return getMultiLanguage(
            remoteConfigKey     = "msg_activity_refund_request_success_message",
            defaultRemoteConfig = "test_msg_activity_refund_request_success_message"
        ).content
    }

    // ---- 기능 ----

    fun isForcedUpdateRequired(context: Context) : Boolean {
        // The comparison is strictly greater-than. A forcedUpdateVersion of 120 against an
        // installed version code of 119 gives true; at 120 it gives false.
        return getAppVersion().forcedUpdateVersion > context.getVersionCode()
    }

    /**
     * Same comparison, against requiredUpdateVersion. Each check reads and parses app_version
     * again, so calling both parses it twice.
     */
    fun isRequiredUpdateRequired(context: Context) : Boolean {
        return getAppVersion().requiredUpdateVersion > context.getVersionCode()
    }

    /**
     * firebase remote config fetch
     * @param callback 받아오기 작업 완료 후 수행할 작업
     */
    fun fetchRemoteConfig(activity: Activity, callback: (() -> Unit)?) {
        // The settings below are applied again on every call, to whatever object getRemoteConfig
        // returns.
        val remoteConfig = getRemoteConfig()

        // 최소 fetch 간격 15분
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
            minimumFetchIntervalInSeconds = 900L
        })

        //remoteConfig 값 fetch
        remoteConfig.fetchAndActivate().addOnCompleteListener(activity) {
            // The listener is tied to the activity, so Play services drops it when the activity
            // stops. When it does run, the callback fires whether fetch and activation succeeded
            // or failed, and a null callback is skipped.
            callback?.invoke()
        }
    }

    /* The same values under the property names callers read them by. */
    @get:JvmName("splashLogoValue")
    val splashLogo: SplashLogoDTO get() = getSplashLogo()
    @get:JvmName("businessHoursValue")
    val businessHours: String get() = getBusinessHours()
    @get:JvmName("phoneNumberValue")
    val phoneNumber: String get() = getCompanyPhoneNumber()
    @get:JvmName("channelTalkBusinessHoursValue")
    val channelTalkBusinessHours: String get() = getChannelTalkBusinessHours()
    @get:JvmName("companyAddressValue")
    val companyAddress: String get() = getCompanyAddress()
    @get:JvmName("calendarAddDaysValue")
    val calendarAddDays: Long get() = getCalendarAddDays()
    /**
     * Each read returns the new ArrayList built by getSpecialPageList, so changes made to one
     * result never show up in the next.
     */
    @get:JvmName("specialPageListValue")
    val specialPageList: ArrayList<SpecialPageDTO> get() = getSpecialPageList()
    @get:JvmName("refundDefaultInfoValue")
    val refundDefaultInfo: List<MultiLanguageDTO> get() = getRefundDefaultInfo()
    @get:JvmName("availableDriverLicensesValue")
    val availableDriverLicenses: ArrayList<RCCommonCodeDTO> get() = getAvailableDriverLicenses()
    @get:JvmName("msgActivityRefundAutoSuccessMessageValue")
    val msgActivityRefundAutoSuccessMessage: String get() = getMsgActivityRefundAutoSuccessMessage()
    @get:JvmName("msgActivityRefundRequestSuccessMessageValue")
    val msgActivityRefundRequestSuccessMessage: String get() = getMsgActivityRefundRequestSuccessMessage()
    @get:JvmName("msgRenbevanRefundInfoInPaymentPageValue")
    val msgRenbevanRefundInfoInPaymentPage: List<MultiLanguageDTO> get() = getMsgRenbevanRefundInfoInPaymentPage()
    /**
     * Reading this property twice parses the refund JSON twice and returns two distinct lists.
     */
    @get:JvmName("rentalCarRefundInfoValue")
    val rentalCarRefundInfo: ArrayList<RCRefundInfoDTO> get() = getRentalCarRefundInfo()
}
