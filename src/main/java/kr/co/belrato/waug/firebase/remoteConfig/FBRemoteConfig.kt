/*
 * Wraps the app's Firebase Remote Config in one shared object that turns remote values into typed
 * Kotlin values. Every value is read through a pair of keys: a production key and a matching key
 * starting with test_. Both keys are passed together to the base class helpers. Each property is a
 * computed getter, so each access looks the value up again and re-parses any JSON; nothing is
 * cached here. fetchAndActivate sets a 900-second fetch interval. When new values become active,
 * it compares the remote splash logo version with the one stored in AppPreferences and queues a
 * background download if they differ. The update checks compare remote version thresholds with the
 * installed version code read by the extension at the bottom.
 */
package kr.co.belrato.waug.firebase.remoteConfig

import android.app.Activity
import android.content.Context

import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager

import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.Gson
import com.google.gson.JsonArray

import kr.co.belrato.core.common.utils.toModel
import kr.co.belrato.core.data.model.response.ota.rentalCars.RCCommonCodeDTO
import kr.co.belrato.core.firebase.model.MainCategories
import kr.co.belrato.waug.bases.RemoteConfigBase
import kr.co.belrato.waug.extensions.utils.toModelList
import kr.co.belrato.waug.model.remoteConfig.AccommodationFairBannerModel
import kr.co.belrato.waug.model.remoteConfig.AppVersionModel
import kr.co.belrato.waug.model.remoteConfig.BookingComPaybackInfoModel
import kr.co.belrato.waug.model.remoteConfig.RenbevanCalendarModel
import kr.co.belrato.waug.model.remoteConfig.RenbevanMainPopupModel
import kr.co.belrato.waug.model.remoteConfig.LogoResource
import kr.co.belrato.waug.model.remoteConfig.MultiLanguageModel
import kr.co.belrato.waug.model.remoteConfig.SearchTabModel
import kr.co.belrato.waug.model.remoteConfig.SplashLogoModel
import kr.co.belrato.waug.model.remoteConfig.TossPaymentEventModel
import kr.co.belrato.waug.model.remoteConfig.WaugMainPopupModel
import kr.co.belrato.waug.model.remoteConfig.rentalCar.RCDeliveryServiceModel
import kr.co.belrato.waug.model.remoteConfig.rentalCar.RCRefundInfoModel
import kr.co.belrato.waug.model.remoteConfig.rentalCar.RentalCarFaqModel
import kr.co.belrato.waug.model.remoteConfig.specials.SpecialPageModel
import kr.co.belrato.waug.services.SplashLogoDownloadService
import settings2.AppPreferences

/**
 * Inherits getString, getLong, getList, getMultiLanguageModel and getRemoteConfig from
 * RemoteConfigBase, which do the actual lookups; this class only chooses the key pair and the
 * target type for each value.
 */
class FBRemoteConfig : RemoteConfigBase() {
    /**
     * Kotlin initializes an object on its first access, so the single FBRemoteConfig is built only
     * when instance is first read.
     */
    private object InstanceHolder {
        val instance = FBRemoteConfig()
    }

    /**
     * Every key constant has a test_ twin, and each getter always passes both, so adding a setting
     * means defining both constants.
     */
    companion object {
        // 메인에서 띄우는 팝업 설정
        const val KEY_RENBEVAN_MAIN_POPUP = "renbevan_main_popup"
        const val KEY_TEST_RENBEVAN_MAIN_POPUP = "test_renbevan_main_popup"
        const val KEY_WAUG_MAIN_POPUP = "waug_main_popup"
        const val KEY_TEST_WAUG_MAIN_POPUP = "test_waug_main_popup"
        // 와그 고객센터 연락처, 메신저 운영 시간
        const val KEY_WAUG_PHONE_NUMBER = "waug_phone_number"
        const val KEY_TEST_WAUG_PHONE_NUMBER = "test_waug_phone_number"
        const val KEY_CHANNEL_TALK_BUSINESS_HOURS = "channel_talk_business_hours"
        const val KEY_TEST_CHANNEL_TALK_BUSINESS_HOURS = "test_channel_talk_business_hours"
        const val KEY_BUSINESS_HOURS = "business_hours"
        const val KEY_TEST_BUSINESS_HOURS = "test_business_hours"
        // 와그 회사 주소
        const val KEY_WAUG_COMPANY_ADDRESS = "waug_company_address"
        const val KEY_TEST_WAUG_COMPANY_ADDRESS = "test_waug_company_address"
        // 통신판매업 신고 문구
        const val KEY_MAIL_ORDER_BUSINESS_DECLARATION = "mail_order_business_declaration"
        const val KEY_TEST_MAIL_ORDER_BUSINESS_DECLARATION = "test_mail_order_business_declaration"
        // 코레일, 환불, 취소 안내 메세지
        const val KEY_MSG_RENBEVAN_MAIN_INFO = "msg_renbevan_main_info"
        const val KEY_TEST_MSG_RENBEVAN_MAIN_INFO = "test_msg_renbevan_main_info"
        const val KEY_MSG_CART_RENBEVAN_INFO = "msg_cart_renbevan_info"
        const val KEY_TEST_MSG_CART_RENBEVAN_INFO = "test_msg_cart_renbevan_info"
        /**
         * The key string ends in _v2 while the constant name does not; match remote entries by the
         * string, not the constant name.
         */
        const val KEY_MSG_RENBEVAN_SELECTED_TICKETS_BOTTOM_DIALOG = "msg_renbevan_selected_tickets_bottom_dialog_v2"
        const val KEY_TEST_MSG_RENBEVAN_SELECTED_TICKETS_BOTTOM_DIALOG = "test_msg_renbevan_selected_tickets_bottom_dialog_v2"
        const val KEY_MSG_RENBEVAN_SELECTED_TICKETS_ZERO_DISCOUNT_BOTTOM_DIALOG = "msg_renbevan_selected_tickets_zero_discount_bottom_dialog"
        const val KEY_TEST_MSG_RENBEVAN_SELECTED_TICKETS_ZERO_DISCOUNT_BOTTOM_DIALOG = "test_msg_renbevan_selected_tickets_zero_discount_bottom_dialog"
        const val KEY_MSG_RENBEVAN_CANCELLED_INFO = "msg_renbevan_cancelled_info"
        const val KEY_TEST_MSG_RENBEVAN_CANCELLED_INFO = "test_msg_renbevan_cancelled_info"
        const val KEY_MSG_RENBEVAN_CANCEL_RESERVATION = "msg_renbevan_cancel_reservation"
        const val KEY_TEST_MSG_RENBEVAN_CANCEL_RESERVATION = "test_msg_renbevan_cancel_reservation"
        const val KEY_MSG_RENBEVAN_TICKET_REFUND_INFO = "msg_renbevan_ticket_refund_info"
        const val KEY_TEST_MSG_RENBEVAN_TICKET_REFUND_INFO = "test_msg_renbevan_ticket_refund_info"
        const val KEY_MSG_RENTAL_CAR_REFUND_INFO = "msg_rental_car_refund_info"
        const val KEY_TEST_MSG_RENTAL_CAR_REFUND_INFO = "test_msg_rental_car_refund_info"
        const val KEY_MSG_RENTAL_CAR_CANCEL_RESERVATION_INFO = "msg_rental_car_cancel_reservation_info"
        const val KEY_TEST_MSG_RENTAL_CAR_CANCEL_RESERVATION_INFO = "test_msg_rental_car_cancel_reservation_info"
        const val KEY_MSG_REFUND_DEFAULT_INFO = "msg_refund_default_info"
        const val KEY_TEST_MSG_REFUND_DEFAULT_INFO = "test_msg_refund_default_info"
        const val KEY_MSG_CANCELLED_INFO = "msg_cancelled_info"
        const val KEY_TEST_MSG_CANCELLED_INFO = "test_msg_cancelled_info"
        const val KEY_MSG_WAUS_BOOKINGS_INFO = "msg_waus_bookings_info"
        const val KEY_TEST_MSG_WAUS_BOOKINGS_INFO = "test_msg_waus_bookings_info"
        const val KEY_MSG_WAUS_DETAIL_DESCRIPTION_WAITING_RESERVATION = "msg_waus_detail_description_waiting_reservation"
        const val KEY_TEST_MSG_WAUS_DETAIL_DESCRIPTION_WAITING_RESERVATION = "test_msg_waus_detail_description_waiting_reservation"
        const val KEY_MSG_WAUG_SUPPORT_INFO = "msg_waug_support_info"
        const val KEY_TEST_MSG_WAUG_SUPPORT_INFO = "test_msg_waug_support_info"
        // 숙소 규정
        const val KEY_MSG_ACCOMMODATION_RULES = "msg_accommodation_rules"
        const val KEY_TEST_MSG_ACCOMMODATION_RULES = "test_msg_accommodation_rules"
        // 숙소 취소수수료 안내
        const val KEY_MSG_ACCOMMODATION_CANCELLATION_FEE = "msg_accommodation_cancellation_fee"
        const val KEY_TEST_MSG_ACCOMMODATION_CANCELLATION_FEE = "test_msg_accommodation_cancellation_fee"
        // 앱 스플래시 로고 이미지 설정
        const val KEY_SPLASH_LOGO = "splash_logo"
        const val KEY_TEST_SPLASH_LOGO = "test_splash_logo"
        // 검색 화면에 탭 목록
        const val KEY_SEARCH_TAB_LIST = "search_tab_list"
        const val KEY_TEST_SEARCH_TAB_LIST = "test_search_tab_list"
        // 기획전 데이터
        const val KEY_SPECIAL_PAGE_LIST = "special_page_list"
        const val KEY_TEST_SPECIAL_PAGE_LIST = "test_special_page_list"
        // 코레일 캘린더 관련 데이터
        const val KEY_RENBEVAN_CALENDAR_VALUES = "renbevan_calendar_values"
        const val KEY_TEST_RENBEVAN_CALENDAR_VALUES = "test_renbevan_calendar_values"
        // 메인 로고, 카테고리 목록
        const val KEY_MAIN_LOGO = "main_logo"
        const val KEY_TEST_MAIN_LOGO = "test_main_logo"
        /**
         * As above, the stored key carries a _v3 suffix that the constant name leaves out.
         */
        const val KEY_MAIN_CATEGORIES = "main_categories_v3"
        const val KEY_TEST_MAIN_CATEGORIES = "test_main_categories_v3"
        // App Version
        const val KEY_APP_VERSION = "app_version"
        const val KEY_TEST_APP_VERSION = "test_app_version"
        // Toss payment event
        const val KEY_TOSS_PAYMENT_EVENT = "toss_payment_event"
        const val KEY_TEST_TOSS_PAYMENT_EVENT = "test_toss_payment_event"
        // Datadog RUM 세션 샘플링
        const val KEY_DATADOG_SAMPLE_RUM_SESSIONS = "datadog_sample_rum_sessions"
        const val KEY_TEST_DATADOG_SAMPLE_RUM_SESSIONS = "test_datadog_sample_rum_sessions"
        // 렌트카 관련 설정
        const val KEY_RENTAL_CAR_FAQ = "rental_car_faq"
        const val KEY_TEST_RENTAL_CAR_FAQ = "test_rental_car_faq"
        const val KEY_MSG_RENTAL_CAR_CANCELLED_INFO = "msg_rental_car_cancelled_info"
        const val KEY_TEST_MSG_RENTAL_CAR_CANCELLED_INFO = "test_msg_rental_car_cancelled_info"
        const val KEY_RENTAL_CAR_CANCELLATION_INFO = "rental_car_cancellation_info"
        const val KEY_TEST_RENTAL_CAR_CANCELLATION_INFO = "test_rental_car_cancellation_info"
        const val KEY_MSG_RENTAL_CAR_CANCEL_RESERVATION_FEE = "msg_rental_car_cancel_reservation_fee"
        const val KEY_TEST_MSG_RENTAL_CAR_CANCEL_RESERVATION_FEE = "test_msg_rental_car_cancel_reservation_fee"
        const val KEY_RENTAL_CAR_MOBILE_CHECK_IN = "rental_car_mobile_check_in"
        const val KEY_TEST_RENTAL_CAR_MOBILE_CHECK_IN = "test_rental_car_mobile_check_in"
        const val KEY_AVAILABLE_DRIVER_LICENSES = "available_driver_licenses"
        const val KEY_TEST_AVAILABLE_DRIVER_LICENSES = "test_available_driver_licenses"
        const val KEY_RENTAL_CAR_DETAIL_DELIVERY_SERVICE_INFO = "rental_car_detail_delivery_service_info"
        const val KEY_TEST_RENTAL_CAR_DETAIL_DELIVERY_SERVICE_INFO = "test_rental_car_detail_delivery_service_info"
        const val KEY_RENTAL_CAR_DELIVERY_SERVICE = "rental_car_delivery_service"
        const val KEY_TEST_RENTAL_CAR_DELIVERY_SERVICE = "test_rental_car_delivery_service"
        // 숙소 취소/환불, 액티비티 환불 문구 설정
        const val KEY_MSG_CANCELLATION_AND_REFUND_OF_ACCOMMODATION_RESERVATIONS_HEADER = "msg_cancellation_and_refund_of_accommodation_reservations_header"
        const val KEY_TEST_MSG_CANCELLATION_AND_REFUND_OF_ACCOMMODATION_RESERVATIONS_HEADER = "test_msg_cancellation_and_refund_of_accommodation_reservations_header"
        const val KEY_MSG_CANCELLATION_AND_REFUND_OF_ACCOMMODATION_RESERVATIONS = "msg_cancellation_and_refund_of_accommodation_reservations"
        const val KEY_TEST_MSG_CANCELLATION_AND_REFUND_OF_ACCOMMODATION_RESERVATIONS = "test_msg_cancellation_and_refund_of_accommodation_reservations"
        /**
         * Unlike these two constant names, the key strings begin with msg_, as do their test
         * pairs.
         */
        const val KEY_ACTIVITY_REFUND_REQUEST_SUCCESS_MESSAGE = "msg_activity_refund_request_success_message"
        const val KEY_TEST_ACTIVITY_REFUND_REQUEST_SUCCESS_MESSAGE = "test_msg_activity_refund_request_success_message"
        const val KEY_ACTIVITY_REFUND_AUTO_SUCCESS_MESSAGE = "msg_activity_refund_auto_success_message"
        const val KEY_TEST_ACTIVITY_REFUND_AUTO_SUCCESS_MESSAGE = "test_msg_activity_refund_auto_success_message"
        // FCM 테스트 계정 설정
        const val KEY_FCM_TEST_ACCOUNTS = "fcm_test_accounts"
        const val KEY_TEST_FCM_TEST_ACCOUNTS = "test_fcm_test_accounts"
        // 숙소 기획전 배너
        const val KEY_ACCOMMODATION_FAIR_DETAIL = "accommodation_fair_detail"
        const val KEY_TEST_ACCOMMODATION_FAIR_DETAIL = "test_accommodation_fair_detail"
        // 상세 화면 가격 문구를 적용하지 않을 상위 카테고리 ID 목록
        const val KEY_ACTIVITY_DETAIL_PRICE_UNTIL_TEXT_IGNORE_PARENT_CATEGORIES = "activity_detail_price_until_text_ignore_parent_categories"
        const val KEY_TEST_ACTIVITY_DETAIL_PRICE_UNTIL_TEXT_IGNORE_PARENT_CATEGORIES = "test_activity_detail_price_until_text_ignore_parent_categories"
        // 부킹닷컴 페이백 안내
        const val KEY_BOOKING_PAYBACK_INFO = "booking_payback_info"
        const val KEY_TEST_BOOKING_PAYBACK_INFO = "test_booking_payback_info"
        // 캘린더 예약 가능일 범위 (일)
        const val KEY_WAUS_CALENDAR_ADD_DAYS = "waus_calendar_add_days"
        const val KEY_TEST_WAUS_CALENDAR_ADD_DAYS = "test_waus_calendar_add_days"

        /**
         * lazy defaults to synchronized mode, and the holder object is initialized once, so all
         * threads get the same object; getInstance, current, remoteConfig and instance below all
         * return this one reference.
         */
        val instance: FBRemoteConfig by lazy { InstanceHolder.instance }

        /** The shared [instance], for callers that ask for it by getter. */
        @JvmName("getSharedInstance")
        fun getInstance(): FBRemoteConfig = instance

        /** The shared [instance], as the Waus detail rows read the current remote values. */
        fun current(): FBRemoteConfig = instance

        /** The shared [instance], as the older rental-car detail rows read it. */
        fun remoteConfig(): FBRemoteConfig = instance

        /** The shared [instance], as the older rental-car booking detail asks for it. */
        fun instance(): FBRemoteConfig = instance
    }

    /**
     * Applies the fetch interval, then fetches and activates. When a real change is activated, it
     * may queue a splash logo download. It calls callback once the task completes, whether or not
     * the fetch succeeded.
     */
    fun fetchAndActivate(activity: Activity, callback: (() -> Unit)? = null) {
        getRemoteConfig().run {
            val remoteConfigSettings = remoteConfigSettings {
                // 900 seconds is 15 minutes: a fetch requested within 15 minutes of the last
                // successful one is served from the locally cached values instead of going to the
                // server.
                minimumFetchIntervalInSeconds = 900
            }
            setConfigSettingsAsync(remoteConfigSettings)

            fetchAndActivate()
                .addOnCompleteListener(activity) {
                    // The task result is true only when freshly fetched values were activated;
                    // false means the already active values were kept. So the logo check runs only
                    // after the active config has changed.
                    if (it.isSuccessful && it.result) {
                        // Activate 되었을 시 스플래시 로고 이미지가 변경되었는지 검사
                        splashLogo.let { remoteVersionData ->
                            AppPreferences.getInstance(activity).run {
                                // Examples: stored -1 (no logo saved yet) downloads; stored 3 with
                                // remote 4 downloads; stored 4 with remote 4 does nothing. Any
                                // inequality counts, so a lower remote version also triggers a
                                // download.
                                val appVersionData = getSplashLogo()
                                // 저장된 로고가 없거나(-1) 버전이 다르면 다운로드
                                if (appVersionData.versionCode == -1L ||
                                    remoteVersionData.versionCode != appVersionData.versionCode) {
                                    // KEEP with the fixed name splash_logo_worker means that while
                                    // a download under this name is still pending or running, a
                                    // new request is dropped rather than replacing it.
                                    WorkManager.getInstance(activity)
                                        .enqueueUniqueWork(
                                            "splash_logo_worker",
                                            ExistingWorkPolicy.KEEP,
                                            SplashLogoDownloadService.buildWorkRequest(remoteVersionData)
                                        )
                                }
                            }
                        }
                    }
                    // Runs after both success and failure. Because the listener is registered with
                    // the activity, the task library removes it if the activity stops first, and
                    // the callback then never fires.
                    callback?.invoke()
                }
        }
    }

    /**
     * Private; parsed again by each of updatedVersionName, isForcedUpdate and isRequiredUpdate, so
     * one update check reads the remote value once.
     */
    private val appVersion: AppVersionModel
        get() = getString(KEY_APP_VERSION, KEY_TEST_APP_VERSION).toModel(AppVersionModel::class.java)

    // 업데이트 버전 이름
    val updatedVersionName: String
        get() = appVersion.versionName

    /**
     * Parsed from the calendar JSON into RenbevanCalendarModel on every read.
     */
    val renbevanCalendar: RenbevanCalendarModel
        get() = getString(KEY_RENBEVAN_CALENDAR_VALUES, KEY_TEST_RENBEVAN_CALENDAR_VALUES).toModel(RenbevanCalendarModel::class.java)
    // 강제, 권장 업데이트
    fun isForcedUpdate(context: Context): Boolean = appVersion.forcedUpdateVersion > context.getCurrentAppVersionCode()
    /**
     * Both checks are strictly greater-than: with a threshold of 120, installed 119 gives true and
     * installed 120 gives false. If the package info can't be read, the installed code is 0 and
     * any positive threshold gives true.
     */
    fun isRequiredUpdate(context: Context): Boolean = appVersion.requiredUpdateVersion > context.getCurrentAppVersionCode()
    /**
     * Falls back to a default-constructed SplashLogoModel when toModel yields null, so
     * fetchAndActivate always has a versionCode to compare against the stored one.
     */
    private val splashLogo: SplashLogoModel
        get() = getString(KEY_SPLASH_LOGO, KEY_TEST_SPLASH_LOGO).toModel(SplashLogoModel::class.java) ?: SplashLogoModel()
    val renbevanMainPopup: RenbevanMainPopupModel
        get() = getString(KEY_RENBEVAN_MAIN_POPUP, KEY_TEST_RENBEVAN_MAIN_POPUP).toModel(RenbevanMainPopupModel::class.java)
    val waugMainPopup: WaugMainPopupModel
        get() = getString(KEY_WAUG_MAIN_POPUP, KEY_TEST_WAUG_MAIN_POPUP).toModel(WaugMainPopupModel::class.java)
    /**
     * Returned as the raw remote string with no JSON parsing, unlike most values here.
     */
    val waugPhoneNumber: String
        get() = getString(KEY_WAUG_PHONE_NUMBER, KEY_TEST_WAUG_PHONE_NUMBER)
    /**
     * Unwraps the MultiLanguageModel to its content string; businessHours, waugCompanyAddress and
     * mainOrderBusinessDeclaration below use the same pattern.
     */
    val chatBusinessHours: String
        get() = getMultiLanguageModel(KEY_CHANNEL_TALK_BUSINESS_HOURS, KEY_TEST_CHANNEL_TALK_BUSINESS_HOURS).content
    val businessHours: String
        get() = getMultiLanguageModel(KEY_BUSINESS_HOURS, KEY_TEST_BUSINESS_HOURS).content
    val waugCompanyAddress: String
        get() = getMultiLanguageModel(KEY_WAUG_COMPANY_ADDRESS, KEY_TEST_WAUG_COMPANY_ADDRESS).content
    val mainOrderBusinessDeclaration: String
        get() = getMultiLanguageModel(KEY_MAIL_ORDER_BUSINESS_DECLARATION, KEY_TEST_MAIL_ORDER_BUSINESS_DECLARATION).content
    /**
     * From here on, the msg properties return the whole MultiLanguageModel, and callers read its
     * fields themselves.
     */
    val msgRenbevanMainInfo: MultiLanguageModel
        get() = getMultiLanguageModel(KEY_MSG_RENBEVAN_MAIN_INFO, KEY_TEST_MSG_RENBEVAN_MAIN_INFO)
    val msgCartRenbevanInfo: MultiLanguageModel
        get() = getMultiLanguageModel(KEY_MSG_CART_RENBEVAN_INFO, KEY_TEST_MSG_CART_RENBEVAN_INFO)
    val msgRenbevanSelectedTicketsBottomDialog: MultiLanguageModel
        get() = getMultiLanguageModel(KEY_MSG_RENBEVAN_SELECTED_TICKETS_BOTTOM_DIALOG, KEY_TEST_MSG_RENBEVAN_SELECTED_TICKETS_BOTTOM_DIALOG)
    val msgRenbevanSelectedTicketsZeroDiscountBottomDialog: MultiLanguageModel
        get() = getMultiLanguageModel(KEY_MSG_RENBEVAN_SELECTED_TICKETS_ZERO_DISCOUNT_BOTTOM_DIALOG, KEY_TEST_MSG_RENBEVAN_SELECTED_TICKETS_ZERO_DISCOUNT_BOTTOM_DIALOG)
    val msgRenbevanCancelledInfo: MultiLanguageModel
        get() = getMultiLanguageModel(KEY_MSG_RENBEVAN_CANCELLED_INFO, KEY_TEST_MSG_RENBEVAN_CANCELLED_INFO)
    val msgRenbevanCancelReservation: MultiLanguageModel
        get() = getMultiLanguageModel(KEY_MSG_RENBEVAN_CANCEL_RESERVATION, KEY_TEST_MSG_RENBEVAN_CANCEL_RESERVATION)
    val msgRenbevanTicketRefundInfo: MultiLanguageModel
        get() = getMultiLanguageModel(KEY_MSG_RENBEVAN_TICKET_REFUND_INFO, KEY_TEST_MSG_RENBEVAN_TICKET_REFUND_INFO)
    /**
     * The remote value is a JSON array, turned into a list of RCRefundInfoModel by toModelList.
     */
    val msgRentalCarRefundInfo: ArrayList<RCRefundInfoModel>
        get() = getString(KEY_MSG_RENTAL_CAR_REFUND_INFO, KEY_TEST_MSG_RENTAL_CAR_REFUND_INFO).toModelList(RCRefundInfoModel::class.java)
    /**
     * Parsed straight from the string with toModel instead of going through getMultiLanguageModel.
     * rentalCarCancellationInfo, rentalCarMobileCheckIn and rentalCarDetailDeliveryServiceInfo
     * take the same direct path.
     */
    val msgRentalCarCancelReservationInfo: MultiLanguageModel
        get() = getString(KEY_MSG_RENTAL_CAR_CANCEL_RESERVATION_INFO, KEY_TEST_MSG_RENTAL_CAR_CANCEL_RESERVATION_INFO).toModel(MultiLanguageModel::class.java)
    val refundDefaultInfo: MultiLanguageModel
        get() = getMultiLanguageModel(KEY_MSG_REFUND_DEFAULT_INFO, KEY_TEST_MSG_REFUND_DEFAULT_INFO)
    val cancelledInfo: MultiLanguageModel
        get() = getMultiLanguageModel(KEY_MSG_CANCELLED_INFO, KEY_TEST_MSG_CANCELLED_INFO)
    val waugBookingsInfo: MultiLanguageModel
        get() = getMultiLanguageModel(KEY_MSG_WAUS_BOOKINGS_INFO, KEY_TEST_MSG_WAUS_BOOKINGS_INFO)
    val waugSupportInfo: MultiLanguageModel
        get() = getMultiLanguageModel(KEY_MSG_WAUG_SUPPORT_INFO, KEY_TEST_MSG_WAUG_SUPPORT_INFO)
    val wausDetailDescriptionWaitingReservation: MultiLanguageModel
        get() = getMultiLanguageModel(KEY_MSG_WAUS_DETAIL_DESCRIPTION_WAITING_RESERVATION, KEY_TEST_MSG_WAUS_DETAIL_DESCRIPTION_WAITING_RESERVATION)
    val accommodationRules: MultiLanguageModel
        get() = getMultiLanguageModel(KEY_MSG_ACCOMMODATION_RULES, KEY_TEST_MSG_ACCOMMODATION_RULES)
    val accommodationCancellationFee: MultiLanguageModel
        get() = getMultiLanguageModel(KEY_MSG_ACCOMMODATION_CANCELLATION_FEE, KEY_TEST_MSG_ACCOMMODATION_CANCELLATION_FEE)
    // 검색 화면용 소스
    val searchTabs: ArrayList<SearchTabModel>
        get() = getList(KEY_SEARCH_TAB_LIST, KEY_TEST_SEARCH_TAB_LIST, SearchTabModel::class.java)
    // 기획전 설정
    val specialPageList: ArrayList<SpecialPageModel>
        get() = getList(KEY_SPECIAL_PAGE_LIST, KEY_TEST_SPECIAL_PAGE_LIST, SpecialPageModel::class.java)
    // 메인 로고, 카테고리
    val mainLogo: LogoResource
        get() = getString(KEY_MAIN_LOGO, KEY_TEST_MAIN_LOGO).toModel(LogoResource::class.java)
    val mainCategories: MainCategories
        get() = getString(KEY_MAIN_CATEGORIES, KEY_TEST_MAIN_CATEGORIES).toModel(MainCategories::class.java)
    /**
     * Any exception while reading or parsing the event gives null, so callers must handle an
     * absent event. Only this getter and the category-ID list below catch exceptions themselves.
     */
    val tossPaymentEvent: TossPaymentEventModel?
        get() {
            return try {
                // On success, the value is whatever toModel returns for the event JSON.
                getString(KEY_TOSS_PAYMENT_EVENT, KEY_TEST_TOSS_PAYMENT_EVENT).toModel(TossPaymentEventModel::class.java)
            } catch (e: Exception) {
                null
            }
        }
    // Datadog RUM 세션 샘플링 비율
    val datadogSampleRumSessions: Long
        get() = getLong(KEY_DATADOG_SAMPLE_RUM_SESSIONS, KEY_TEST_DATADOG_SAMPLE_RUM_SESSIONS, 10L)
    // 렌트카 관련 설정
    val rentalCarFaq: ArrayList<RentalCarFaqModel>
        get() = getString(KEY_RENTAL_CAR_FAQ, KEY_TEST_RENTAL_CAR_FAQ).toModelList(RentalCarFaqModel::class.java)
    /**
     * Read through getMultiLanguageModel, unlike the neighbouring rental car values parsed
     * directly with toModel.
     */
    val msgRentalCarCancelledInfo: MultiLanguageModel
        get() = getMultiLanguageModel(KEY_MSG_RENTAL_CAR_CANCELLED_INFO, KEY_TEST_MSG_RENTAL_CAR_CANCELLED_INFO)
    val rentalCarCancellationInfo: MultiLanguageModel
        get() = getString(KEY_RENTAL_CAR_CANCELLATION_INFO, KEY_TEST_RENTAL_CAR_CANCELLATION_INFO).toModel(MultiLanguageModel::class.java)
    val msgRentalCarCancelReservationFee: MultiLanguageModel
        get() = getMultiLanguageModel(KEY_MSG_RENTAL_CAR_CANCEL_RESERVATION_FEE, KEY_TEST_MSG_RENTAL_CAR_CANCEL_RESERVATION_FEE)
    val rentalCarMobileCheckIn: MultiLanguageModel
        get() = getString(KEY_RENTAL_CAR_MOBILE_CHECK_IN, KEY_TEST_RENTAL_CAR_MOBILE_CHECK_IN).toModel(MultiLanguageModel::class.java)
    /**
     * The remote value is a JSON array of common-code entries, parsed into RCCommonCodeDTO items
     * with toModelList.
     */
    val availableDriverLicenses: ArrayList<RCCommonCodeDTO>
        get() = getString(KEY_AVAILABLE_DRIVER_LICENSES, KEY_TEST_AVAILABLE_DRIVER_LICENSES).toModelList(RCCommonCodeDTO::class.java)
    val rentalCarDetailDeliveryServiceInfo: MultiLanguageModel
        get() = getString(KEY_RENTAL_CAR_DETAIL_DELIVERY_SERVICE_INFO, KEY_TEST_RENTAL_CAR_DETAIL_DELIVERY_SERVICE_INFO).toModel(MultiLanguageModel::class.java)
    /**
     * A single JSON object rather than a list, parsed into RCDeliveryServiceModel.
     */
    val rentalCarDeliveryService: RCDeliveryServiceModel
        get() = getString(KEY_RENTAL_CAR_DELIVERY_SERVICE, KEY_TEST_RENTAL_CAR_DELIVERY_SERVICE).toModel(RCDeliveryServiceModel::class.java)
    // 숙소 취소/환불, 액티비티 환불 문구 설정
    val cancellationAndRefundOfAccommodationReservationsHeader: MultiLanguageModel
        get() = getMultiLanguageModel(KEY_MSG_CANCELLATION_AND_REFUND_OF_ACCOMMODATION_RESERVATIONS_HEADER, KEY_TEST_MSG_CANCELLATION_AND_REFUND_OF_ACCOMMODATION_RESERVATIONS_HEADER)
    val cancellationAndRefundOfAccommodationReservations: MultiLanguageModel
        get() = getMultiLanguageModel(KEY_MSG_CANCELLATION_AND_REFUND_OF_ACCOMMODATION_RESERVATIONS, KEY_TEST_MSG_CANCELLATION_AND_REFUND_OF_ACCOMMODATION_RESERVATIONS)
    /**
     * Like the next property, this returns only the content string of the MultiLanguageModel.
     */
    val activityRefundRequestSuccessMessage: String
        get() = getMultiLanguageModel(KEY_ACTIVITY_REFUND_REQUEST_SUCCESS_MESSAGE, KEY_TEST_ACTIVITY_REFUND_REQUEST_SUCCESS_MESSAGE).content
    val activityRefundAutoSuccessMessage: String
        get() = getMultiLanguageModel(KEY_ACTIVITY_REFUND_AUTO_SUCCESS_MESSAGE, KEY_TEST_ACTIVITY_REFUND_AUTO_SUCCESS_MESSAGE).content
    // FCM 테스트 계정 설정
    val FCMTestAccounts: ArrayList<String>
        get() = getList(KEY_FCM_TEST_ACCOUNTS, KEY_TEST_FCM_TEST_ACCOUNTS, String::class.java)
    /**
     * Parsed with toModelList from the raw string, whereas searchTabs, specialPageList and
     * FCMTestAccounts go through the base class getList.
     */
    val accommodationFairDetail: ArrayList<AccommodationFairBannerModel>
        get() = getString(KEY_ACCOMMODATION_FAIR_DETAIL, KEY_TEST_ACCOMMODATION_FAIR_DETAIL).toModelList(AccommodationFairBannerModel::class.java)

    /**
     * Parent category IDs whose detail screens skip the price text, parsed with Gson as a JSON
     * array. Example: [12, 34] gives [12, 34]; a quoted "12" also converts, because Gson's asLong
     * parses string primitives.
     */
    val activityDetailPriceUntilTextIgnoreParentCategories: List<Long>
        get() = try {
            // Gson returns null for empty input, so the map call then throws, and that case falls
            // into the catch below as well.
            Gson().fromJson(
                getString(
                    KEY_ACTIVITY_DETAIL_PRICE_UNTIL_TEXT_IGNORE_PARENT_CATEGORIES,
                    KEY_TEST_ACTIVITY_DETAIL_PRICE_UNTIL_TEXT_IGNORE_PARENT_CATEGORIES
                ),
                JsonArray::class.java
            ).map { it.asLong }
        } catch (e: Exception) {
            // Malformed JSON, a non-numeric element or a nested array all end here with an empty
            // list, so no parent category is ignored.
            listOf()
        }

    /**
     * Parsed from the payback info JSON into BookingComPaybackInfoModel on every read.
     */
    val bookingComPaybackInfo: BookingComPaybackInfoModel
        get() = getString(KEY_BOOKING_PAYBACK_INFO, KEY_TEST_BOOKING_PAYBACK_INFO).toModel(BookingComPaybackInfoModel::class.java)

    /**
     * Reading 90 when the remote value is absent means a 90-day bookable range in the calendar.
     */
    val wausCalendarAddDays: Long
        get() = getLong(KEY_WAUS_CALENDAR_ADD_DAYS, KEY_TEST_WAUS_CALENDAR_ADD_DAYS, 90L)

}

/** The installed app's version code (0 when the package can't be read). */
private fun Context.getCurrentAppVersionCode(): Int =
    runCatching {
        // getLongVersionCode puts the major version in the high 32 bits; toInt keeps the low 32
        // bits, which is versionCode. Any exception, such as an unknown package, is caught by
        // runCatching and turned into 0 by getOrDefault.
        androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0)).toInt()
    }.getOrDefault(0)
