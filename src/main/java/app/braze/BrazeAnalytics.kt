/*
 * Sends named custom events, each with a bag of properties, to the Braze SDK for screen views and
 * searches. One shared BrazeAnalytics holds a Braze client that stays unset until initialize runs.
 * BrazeManager.initializeBraze makes that call, and it must happen before any log method, or
 * reading the lateinit client throws. Each log method builds a fresh BrazeProperties, adds one key
 * per argument and passes it to logCustomEvent under a fixed event name. Nothing but the client is
 * kept between calls.
 */
package app.braze

import android.content.Context
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties

/**
 * BrazeManager only initializes the object returned by lazyInstance, so log calls must go through
 * the companion accessors; a separately constructed BrazeAnalytics never has its client set.
 */
class BrazeAnalytics {
    companion object {
        /**
         * The delegate reads InstanceHolder on first access. Kotlin's lazy is synchronized by
         * default and the JVM initializes the holder object once, so every caller gets the same
         * object.
         */
        val lazyInstance by lazy { InstanceHolder.instance }

        /** The same shared instance as [lazyInstance]. */
        val instance: BrazeAnalytics
            /**
             * Without this JvmName the getter would compile to getInstance(), which would clash on
             * the JVM with the function below; Java callers see it as instance().
             */
            @JvmName("instance") get() = lazyInstance

        fun getInstance(): BrazeAnalytics = lazyInstance
    }

    /**
     * The holder's instance is created when the holder class first loads, which happens only when
     * lazyInstance is first evaluated.
     */
    private object InstanceHolder {
        val instance = BrazeAnalytics()
    }

    /**
     * Only initialize sets this. Every log method reads it in its final logCustomEvent call, so
     * logging before initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var braze: Braze

    /**
     * Calling this again simply replaces the client with whatever Braze.getInstance returns for
     * the given context.
     */
    internal fun initialize(context: Context) {
        braze = Braze.getInstance(context)
    }

    /**
     * The area code goes out under area_id as a Long, the same key and type that logAreaMain and
     * logRentalCarSearch use.
     */
    fun logAreaSearchResult(areaCode: Long, areaName: String, keyword: String) {
        val properties = BrazeProperties()
        properties.addProperty("area_id", areaCode)
        properties.addProperty("area_name", areaName)
        properties.addProperty("keyword", keyword)
        braze.logCustomEvent("page_view_area_search_result", properties)
    }

    fun logCategoryIconClick(iconName: String) {
        val properties = BrazeProperties()
        properties.addProperty("icon_name", iconName)
        braze.logCustomEvent("page_view_main_click_category_icon", properties)
    }

    fun logSearchKeyword(keyword: String) {
        val properties = BrazeProperties()
        properties.addProperty("keyword", keyword)
        braze.logCustomEvent("page_view_search_keyword", properties)
    }

    /**
     * An empty BrazeProperties is still passed, so this event carries no custom properties.
     */
    fun logHomeView() {
        val properties = BrazeProperties()
        braze.logCustomEvent("page_view_main_home", properties)
    }

    fun logAccommodationDetail(
        accommodationCode: Long,
        accommodationName: String,
        checkInDate: String,
        checkOutDate: String,
        categoryId: Long,
        categoryName: String,
        areaNames: List<String?>,
        areaIds: List<Long>,
        roomCounts: Int,
        adultCounts: Int,
        childrenCounts: Int,
        isLogin: Boolean
    ) {
        // Here area_name and area_id carry lists, while logAreaSearchResult sends single values
        // under the same keys. Entries in areaNames may be null and are handed to BrazeProperties
        // as they are.
        val properties = BrazeProperties()
        properties.addProperty("accommodation_id", accommodationCode)
        properties.addProperty("accommodation_name", accommodationName)
        properties.addProperty("check_in_date", checkInDate)
        properties.addProperty("check_out_date", checkOutDate)
        properties.addProperty("category_id", categoryId)
        properties.addProperty("category_name", categoryName)
        properties.addProperty("area_name", areaNames)
        properties.addProperty("area_id", areaIds)
        properties.addProperty("room_counts", roomCounts)
        properties.addProperty("adult_counts", adultCounts)
        properties.addProperty("children_counts", childrenCounts)
        properties.addProperty("is_login", isLogin)
        braze.logCustomEvent("page_view_accommodation_detail", properties)
    }

    /**
     * Each location and category level is sent as a pair of name and id lists. Nothing checks that
     * paired lists match in length, so the i-th name lines up with the i-th id only if callers
     * build them in the same order.
     */
    fun logActivityDetail(
        continentNames: List<String>,
        continentIds: List<Long>,
        countryNames: List<String>,
        countryIds: List<Long>,
        areaNames: List<String>,
        areaIds: List<Long>,
        parentCategoryNames: List<String>,
        parentCategoryIds: List<Long>,
        categoryNames: List<String>,
        categoryIds: List<Long>,
        activityId: Long,
        activityName: String,
        isLogin: Boolean
    ) {
        val properties = BrazeProperties()
        properties.addProperty("continent_names", continentNames)
        properties.addProperty("continent_ids", continentIds)
        properties.addProperty("country_names", countryNames)
        properties.addProperty("country_ids", countryIds)
        properties.addProperty("area_names", areaNames)
        properties.addProperty("area_ids", areaIds)
        properties.addProperty("parent_category_names", parentCategoryNames)
        properties.addProperty("parent_category_ids", parentCategoryIds)
        properties.addProperty("category_names", categoryNames)
        properties.addProperty("category_ids", categoryIds)
        properties.addProperty("activity_id", activityId)
        properties.addProperty("activity_name", activityName)
        properties.addProperty("is_login", isLogin)
        braze.logCustomEvent("page_view_activity_detail", properties)
    }

    /**
     * Sends one continent, one country and one area as singular keys with single values, unlike
     * the list keys of logActivityDetail.
     */
    fun logAreaMain(continentName: String, continentCode: Long, countryName: String, countryCode: Long, areaCode: Long, areaName: String) {
        val properties = BrazeProperties()
        properties.addProperty("continent_name", continentName)
        properties.addProperty("continent_id", continentCode)
        properties.addProperty("country_name", countryName)
        properties.addProperty("country_id", countryCode)
        properties.addProperty("area_id", areaCode)
        properties.addProperty("area_name", areaName)
        braze.logCustomEvent("page_view_area_main", properties)
    }

    /**
     * The traveller counts use the adult_counts and children_counts keys shared with the
     * accommodation and weldalor events, and is_login carries the caller's flag as a boolean.
     */
    fun logRenbevanSearch(
        renbevanType: String,
        departureDate: String,
        departureStationCode: String,
        departureStationName: String,
        arrivalStationCode: String,
        arrivalStationName: String,
        adultCounts: Int,
        childrenCounts: Int,
        isLogin: Boolean
    ) {
        val properties = BrazeProperties()
        properties.addProperty("renbevan_type", renbevanType)
        properties.addProperty("departure_date", departureDate)
        properties.addProperty("departure_station_code", departureStationCode)
        properties.addProperty("departure_station_name", departureStationName)
        properties.addProperty("arrival_station_code", arrivalStationCode)
        properties.addProperty("arrival_station_name", arrivalStationName)
        properties.addProperty("adult_counts", adultCounts)
        properties.addProperty("children_counts", childrenCounts)
        properties.addProperty("is_login", isLogin)
        braze.logCustomEvent("page_view_renbevan_main_click_search", properties)
    }

    /**
     * Ids are typed as Number, so Int and Long ids can sit in one list, and the name lists may
     * contain nulls. Unlike logActivityDetail, this event sends no is_login key.
     */
    fun logNearActivityClick(
        parentCategoryNames: List<String?>,
        parentCategoryIds: List<Number>,
        categoryNames: List<String?>,
        categoryIds: List<Number>,
        activityName: String,
        activityId: Long
    ) {
        val properties = BrazeProperties()
        properties.addProperty("parent_category_names", parentCategoryNames)
        properties.addProperty("parent_category_ids", parentCategoryIds)
        properties.addProperty("category_names", categoryNames)
        properties.addProperty("category_ids", categoryIds)
        properties.addProperty("activity_name", activityName)
        properties.addProperty("activity_id", activityId)
        braze.logCustomEvent("page_view_near_activities_click_activity_card", properties)
    }

    /**
     * Adds senior_counts to the adult and children counts, plus a country name for each station;
     * the Renbevan search sends neither.
     */
    fun logWeldaLorPtpSearch(
        weldaLorPTPDepartureDate: String,
        departureCountryName: String,
        departureStationCode: String,
        departureStationName: String,
        arrivalCountryName: String,
        arrivalStationCode: String,
        arrivalStationName: String,
        adultCounts: Int,
        childrenCounts: Int,
        seniorCounts: Int,
        isLogin: Boolean
    ) {
        val properties = BrazeProperties()
        // The PTP date goes under the shared departure_date key, the same key the Renbevan and pass
        // searches use.
        properties.addProperty("departure_date", weldaLorPTPDepartureDate)
        properties.addProperty("departure_country_name", departureCountryName)
        properties.addProperty("departure_station_code", departureStationCode)
        properties.addProperty("departure_station_name", departureStationName)
        properties.addProperty("arrival_country_name", arrivalCountryName)
        properties.addProperty("arrival_station_code", arrivalStationCode)
        properties.addProperty("arrival_station_name", arrivalStationName)
        properties.addProperty("adult_counts", adultCounts)
        properties.addProperty("children_counts", childrenCounts)
        properties.addProperty("senior_counts", seniorCounts)
        properties.addProperty("is_login", isLogin)
        braze.logCustomEvent("page_view_weldalor_ptp_main_click_search", properties)
    }

    /**
     * Shares departure_date and the three counts with the PTP search but identifies the pass by
     * name and code instead of by stations.
     */
    fun logWeldaLorPassSearch(
        departureDate: String,
        weldaLorPassName: String,
        weldaLorPassCode: String,
        adultCounts: Int,
        childrenCounts: Int,
        seniorCounts: Int,
        isLogin: Boolean
    ) {
        val properties = BrazeProperties()
        properties.addProperty("departure_date", departureDate)
        properties.addProperty("weldalor_pass_name", weldaLorPassName)
        properties.addProperty("weldalor_pass_code", weldaLorPassCode)
        properties.addProperty("adult_counts", adultCounts)
        properties.addProperty("children_counts", childrenCounts)
        properties.addProperty("senior_counts", seniorCounts)
        properties.addProperty("is_login", isLogin)

        braze.logCustomEvent("page_view_weldalor_pass_main_click_search", properties)
    }

    /**
     * The rent and return dates are passed through as the caller's strings, and no date format is
     * enforced here.
     */
    fun logRentalCarSearch(
        areaId: Long,
        areaName: String,
        rentalCarRentDate: String,
        rentalCarReturnDate: String,
        isLogin: Boolean
    ) {
        val properties = BrazeProperties()
        properties.addProperty("area_id", areaId)
        properties.addProperty("area_name", areaName)
        properties.addProperty("rentalcar_rent_date", rentalCarRentDate)
        properties.addProperty("rentalcar_return_date", rentalCarReturnDate)
        properties.addProperty("is_login", isLogin)
        braze.logCustomEvent("page_view_rentalcar_main_click_search", properties)
    }
}
