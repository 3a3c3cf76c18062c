/*
 * Routes the app's analytics events through one shared logger. The companion creates a single
 * instance lazily, and every accessor returns that instance. `load` stores the Firebase Analytics
 * object once. Each tracking method packs its arguments into one of two forms: a typed event (a
 * `ClickEventBase` subtype) or a literal name with key/value pairs. Calls that serve older screens
 * reroute to the newer methods. Every tracking path ends in `track(ClickEventBase)`. That method
 * drops the event with a warning while nothing is stored; otherwise it turns the event's parameter
 * map into a `Bundle` through `toBundle` and logs it. `load` must therefore run before the first
 * event, or those events are lost.
 */
package analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import tracking.ClickEventBase

/**
 * The app's one analytics logger. [load] binds it to Firebase Analytics; every track call then
 * builds its event (name and parameters from the call's arguments) and hands it to Firebase.
 * Events tracked before [load] are dropped with a warning.
 */
class AnalyticsLogger private constructor() {

    @Volatile
    private var analytics: FirebaseAnalytics? = null

    /** The environment given to [load]; null until then. */
    var environment: AnalyticsClient.Environment? = null
        /**
         * Written only inside `load`, from the options' payload. It stays null if `load` got no
         * options or has not run.
         */
        private set

    /**
     * True once `load` has stored the SDK instance. While it reads false, every event passed to
     * `track` is discarded.
     */
    val isLoaded: Boolean
        get() = analytics != null

    /** Binds the logger to the SDK. A second call keeps the first binding. */
    internal fun load(context: Context, options: OptionalParams? = null) {
        // Checked before anything is assigned, so a repeated `load` neither replaces the SDK
        // instance nor overwrites `environment` with the second call's options.
        if (analytics != null) {
            Log.w(TAG, "AnalyticsLogger is already loaded; load() ignored")
            return
        }
        // Assigned before `analytics`. Because the volatile write comes last, any thread that sees
        // `isLoaded` true also sees this call's `environment`.
        environment = options?.payload
        // `getInstance` is handed the application context rather than whatever context the caller
        // passed, such as a screen's.
        analytics = FirebaseAnalytics.getInstance(context.applicationContext)
    }

    /** The separate analytics client with its own device id; none is set up in this app. */
    fun amplitude(): AnalyticsClient? = null

    /**
     * The single sink for every tracking method in this class and for the extension functions that
     * build a `ClickEventBase` directly.
     */
    fun track(event: ClickEventBase) {
        // The field is read once into a local, so the null check and `logEvent` see the same value
        // and the local can be smart-cast to non-null.
        val analytics = analytics
        if (analytics == null) {
            // Only the event name is written to the log; its parameters are discarded with the
            // event.
            Log.w(TAG, "AnalyticsLogger is not loaded; dropped event ${event.eventName}")
            return
        }
        // Parameters pass through `toBundle`: null values are left out, numbers become long or
        // double, and arrays or collections become comma-joined strings.
        analytics.logEvent(event.eventName, event.params.toBundle())
    }

    /**
     * Builds an untyped event from a literal name and pairs. `mapOf` keeps the last value when a
     * key repeats, so two `"area_id"` pairs would send only the second. With no pairs, as in
     * `trackAppLaunch`, the event carries an empty map and Firebase receives an empty `Bundle`.
     */
    private fun track(eventName: String, vararg params: Pair<String, Any?>) {
        track(ClickEventBase().apply {
            this.eventName = eventName
            this.params = mapOf(*params)
        })
    }

    // Accommodation and activity detail

    fun trackAccommodationCategory(
        accommodationId: String,
        accommodationName: String,
        categoryId: String,
        categoryName: String,
        adultCount: Int? = null,
        areaId: Array<Double>? = null,
        areaName: Array<String>? = null,
        checkInDate: String? = null,
        checkOutDate: String? = null,
        childrenCount: Int? = null,
        isMember: Boolean? = null,
        roomCount: Int? = null
    ) = track(
        AccommodationDetailViewEvent(
            accommodationId, accommodationName, categoryId, categoryName, adultCount, areaId, areaName,
            checkInDate, checkOutDate, childrenCount, isMember, roomCount
        )
    )

    /**
     * The id and name arrays are passed through as given, and their lengths are not compared.
     * `toBundle` later sends each array as one string; for example, `categoryId` `arrayOf(3.0,
     * 7.0)` arrives as `"3.0,7.0"`.
     */
    fun trackActivityCategoryClick(
        activityId: Double,
        activityName: String,
        categoryId: Array<Double>,
        categoryName: Array<String>,
        continentId: Array<Double>,
        continentName: Array<String>,
        countryId: Array<Double>,
        countryName: Array<String>,
        parentCategoryId: Array<Double>,
        parentCategoryName: Array<String>,
        areaId: Array<Double>? = null,
        areaName: Array<String>? = null,
        isMember: Boolean? = null
    ) = track(
        ActivityDetailViewEvent(
            activityId, activityName, categoryId, categoryName, continentId, continentName, countryId,
            countryName, parentCategoryId, parentCategoryName, areaId, areaName, isMember
        )
    )

    // The activity detail banners: the ranking is the banner's system tag, the activity the
    // campaign it belongs to.

    fun trackActivityDetailBannerView(bannerId: Int, bannerName: String, position: Double, campaignId: String, systemTag: Int) =
        track(ActivityDetailBannerT1ClickEvent(bannerId, bannerName, systemTag, position, campaignId))

    /**
     * Same arguments as `trackActivityDetailBannerView`, but builds
     * `ActivityDetailBannerT1ClickEvent2`. In all four banner methods the event receives
     * `systemTag` before `position`, the reverse of the method's own parameter order.
     */
    fun trackActivityDetailBannerImpression(bannerId: Int, bannerName: String, position: Double, campaignId: String, systemTag: Int) =
        track(ActivityDetailBannerT1ClickEvent2(bannerId, bannerName, systemTag, position, campaignId))

    /**
     * Builds `ActivityDetailBannerT2ClickEvent`, with the same reordering of `systemTag` and
     * `position`.
     */
    fun trackActivityDetailBannerClick(bannerId: Int, bannerName: String, position: Double, campaignId: String, systemTag: Int) =
        track(ActivityDetailBannerT2ClickEvent(bannerId, bannerName, systemTag, position, campaignId))

    /**
     * Builds `ActivityDetailBannerT2ClickEvent2`, the fourth event type fed by the same banner
     * fields.
     */
    fun trackActivityDetailBannerSwipe(bannerId: Int, bannerName: String, position: Double, campaignId: String, systemTag: Int) =
        track(ActivityDetailBannerT2ClickEvent2(bannerId, bannerName, systemTag, position, campaignId))

    /**
     * Builds `RecentlyViewedProductsClickEvent`, the same event
     * `EventLogger.RecentActivity.logClick` sends. The `Long` id is widened to `Double`; above
     * 2^53 the conversion rounds, so 9007199254740993 becomes 9007199254740992.0.
     */
    fun trackActivityView(activityId: Long, activityName: String) =
        track(RecentlyViewedProductsClickEvent(activityId.toDouble(), activityName))

    /**
     * Builds `ActivityDetailClickStartRevenueEvent` from the id (as `Double`) and the name.
     */
    fun trackActivityFavorite(activityId: Long, activityName: String) =
        track(ActivityDetailClickStartRevenueEvent(activityId.toDouble(), activityName))

    /**
     * Builds `Top20ClickEvent` from the id (as `Double`) and the name.
     */
    fun trackActivityShare(activityId: Long, activityName: String) =
        track(Top20ClickEvent(activityId.toDouble(), activityName))

    /**
     * Builds `NearActivityCardClickEvent`. The four arrays are handed over unchanged, and each
     * reaches Firebase as one comma-joined string.
     */
    fun trackActivityCategories(
        activityId: Long,
        activityName: String,
        categoryIds: Array<Double>,
        categoryNames: Array<String>,
        parentCategoryIds: Array<Double>,
        parentCategoryNames: Array<String>
    ) = track(
        NearActivityCardClickEvent(
            activityId.toDouble(), activityName, categoryIds, categoryNames, parentCategoryIds, parentCategoryNames
        )
    )

    /**
     * Builds `SpecialExperienceBannerClickEvent`. If `areaId`, `areaName` or `bannerClickType` is
     * null and reaches the event's parameter map as null, `toBundle` leaves that key out.
     */
    fun trackActivityClick(
        activityId: Long,
        activityName: String,
        areaId: Double?,
        areaName: String?,
        bannerClickType: SpecialExperienceBannerClickEvent.SpecialBannerType?
    ) = track(SpecialExperienceBannerClickEvent(activityId.toDouble(), activityName, areaId, areaName, bannerClickType))

    // Ads

    fun trackAdSplashView(adSplashId: Int, adSplashName: String) =
        track(AdSplashImpressionEvent(adSplashId, adSplashName))

    /**
     * Builds `AdPopupClickEvent`, so `popupType` must be that class's nested `PopupType`. `value`
     * and `note` default to null.
     */
    fun trackAdPopupView(
        popupId: Int,
        adId: Int,
        adPopupName: String,
        position: String,
        popupType: AdPopupClickEvent.PopupType,
        value: Double? = null,
        note: String? = null
    ) = track(AdPopupClickEvent(popupId, adId, adPopupName, position, popupType, value, note))

    /**
     * Builds `AdPopupImpressionEvent` from the same fields. Its `PopupType` is a separate enum
     * from the one `trackAdPopupView` takes, so values of one cannot be passed to the other.
     */
    fun trackAdPopupClick(
        popupId: Int,
        adId: Int,
        adPopupName: String,
        position: String,
        popupType: AdPopupImpressionEvent.PopupType,
        value: Double? = null,
        note: String? = null
    ) = track(AdPopupImpressionEvent(popupId, adId, adPopupName, position, popupType, value, note))

    /**
     * Builds `AdIconClickEvent`. The ranking is a nullable `String`, not a number, and is passed
     * through as given.
     */
    fun trackAdIconView(
        adIconName: String,
        adIconType: AdIconClickEvent.AdIconType,
        adIconRanking: String?,
        areaId: Double?,
        areaName: String?
    ) = track(AdIconClickEvent(adIconName, adIconType, adIconRanking, areaId, areaName))

    /**
     * The four ad banner methods take the same fields. They differ only in the event class they
     * build (T1 click, T1 impression, T2 click, T2 impression) and in the `BannerType` enum nested
     * in that class. Here it is `AdBannerT1ClickEvent`.
     */
    fun trackAdBannerClick(
        adBannerId: Int,
        adBannerRanking: String,
        bannerGroupId: String,
        bannerName: String,
        areaId: Double?,
        areaName: String?,
        bannerType: AdBannerT1ClickEvent.BannerType?
    ) = track(AdBannerT1ClickEvent(adBannerId, adBannerRanking, bannerGroupId, bannerName, areaId, areaName, bannerType))

    /**
     * Builds `AdBannerT1ImpressionEvent`, so `bannerType` comes from that class's own enum.
     */
    fun trackAdBannerView(
        adBannerId: Int,
        adBannerRanking: String,
        bannerGroupId: String,
        bannerName: String,
        areaId: Double?,
        areaName: String?,
        bannerType: AdBannerT1ImpressionEvent.BannerType?
    ) = track(AdBannerT1ImpressionEvent(adBannerId, adBannerRanking, bannerGroupId, bannerName, areaId, areaName, bannerType))

    /**
     * Builds `AdBannerT2ClickEvent` from the same seven fields.
     */
    fun trackAdBannerClose(
        adBannerId: Int,
        adBannerRanking: String,
        bannerGroupId: String,
        bannerName: String,
        areaId: Double?,
        areaName: String?,
        bannerType: AdBannerT2ClickEvent.BannerType?
    ) = track(AdBannerT2ClickEvent(adBannerId, adBannerRanking, bannerGroupId, bannerName, areaId, areaName, bannerType))

    /**
     * Builds `AdBannerT2ImpressionEvent` from the same seven fields.
     */
    fun trackAdBannerSwipe(
        adBannerId: Int,
        adBannerRanking: String,
        bannerGroupId: String,
        bannerName: String,
        areaId: Double?,
        areaName: String?,
        bannerType: AdBannerT2ImpressionEvent.BannerType?
    ) = track(AdBannerT2ImpressionEvent(adBannerId, adBannerRanking, bannerGroupId, bannerName, areaId, areaName, bannerType))

    // Banners

    fun trackBannerClick(bannerGroupId: String, bannerName: String, bannerType: BannerMoreClickEvent.BannerType?) =
        track(BannerMoreClickEvent(bannerGroupId, bannerName, bannerType))

    /**
     * Builds `BannerV2ClickEvent`. `logBanner` below builds the same event with a null ranking and
     * the `AREA` type.
     */
    fun trackBannerView(
        bannerGroupId: String,
        bannerName: String,
        areaId: Double?,
        areaName: String?,
        bannerRanking: String?,
        bannerType: BannerV2ClickEvent.BannerV2Type?
    ) = track(BannerV2ClickEvent(bannerGroupId, bannerName, areaId, areaName, bannerRanking, bannerType))

    // Area, icons, themes, specials

    fun trackContinentCountry(
        continentId: Long,
        continentName: String,
        countryId: Long,
        countryName: String,
        areaId: Double?,
        areaName: String?
    ) = track(AreaMainViewEvent(continentId.toDouble(), continentName, countryId.toDouble(), countryName, areaId, areaName))

    /** The area main page opened from a category's continent list, with the category it came from. */
    fun trackParentCategoryView(
        continentId: Long,
        continentName: String,
        countryId: Long,
        countryName: String,
        parentCategoryId: String,
        parentCategoryName: String,
        areaId: Long,
        areaName: String
    ) = track(
        "page_view_area_main",
        "continent_id" to continentId.toDouble(),
        "continent_name" to continentName,
        "country_id" to countryId.toDouble(),
        "country_name" to countryName,
        "parent_category_id" to parentCategoryId,
        "parent_category_name" to parentCategoryName,
        "area_id" to areaId.toDouble(),
        "area_name" to areaName,
    )

    /**
     * Builds `MainCategoryClickEvent` from the icon name alone.
     */
    fun trackIconView(iconName: String) = track(MainCategoryClickEvent(iconName))

    /**
     * Builds `CategoryIconClickEvent`. `iconType` is a plain `String` here, passed through
     * unchanged.
     */
    fun trackIconClick(iconName: String, iconType: String, areaId: Double?, areaName: String?) =
        track(CategoryIconClickEvent(iconName, iconType, areaId, areaName))

    /**
     * Sent under the literal name `"icon_select"`. A null `areaId` or `areaName` adds no key, so
     * the event may carry only `"icon_name"`. `logCategory` reaches this same event.
     */
    fun trackIconSelect(iconName: String, areaId: Double?, areaName: String?) =
        track("icon_select", "icon_name" to iconName, "area_id" to areaId, "area_name" to areaName)

    /**
     * Builds `AreaMainThemeCardClickEvent`, with the theme id widened to `Double`.
     */
    fun trackThemeView(themeId: Long, themeName: String, areaId: Double?, areaName: String?) =
        track(AreaMainThemeCardClickEvent(themeId.toDouble(), themeName, areaId, areaName))

    /**
     * Builds `ThemePageViewEvent`, with the theme id widened to `Double`.
     */
    fun trackThemeClick(themeId: Long, themeName: String) =
        track(ThemePageViewEvent(themeId.toDouble(), themeName))

    /**
     * The event takes the name before the code. `trackPage` and `AnalyticsManager.Page.logView`
     * both end in this same `SpecialsPageViewEvent`.
     */
    fun trackSpecialView(specialName: String, specialCode: String?) =
        track(SpecialsPageViewEvent(specialName, specialCode))

    /** A special page [code] titled [title] was viewed. */
    fun trackPage(code: String, title: String) = trackSpecialView(title, code)

    /**
     * Builds `MinoZoHomeEvent` from the service code alone.
     */
    fun trackServiceClick(serviceCode: String) = track(MinoZoHomeEvent(serviceCode))

    // Search

    fun mainSearchKeyword(
        areaId: Double?,
        areaName: String?,
        keyword: String?,
        pageKeywordType: MainSearchEvent.SearchKeywordType?
    ) = track(MainSearchEvent(areaId, areaName, keyword, pageKeywordType))

    /**
     * Builds `SearchButtonClickEvent`. `sendSearchClick` calls this with the `MAIN` type.
     */
    fun trackSearchClick(searchClickType: SearchButtonClickEvent.SearchClickType) =
        track(SearchButtonClickEvent(searchClickType))

    /** The older home's search button: a search click on the main screen. */
    fun sendSearchClick() = trackSearchClick(SearchButtonClickEvent.SearchClickType.MAIN)

    /**
     * Builds `PopularAreaClickEvent` from the nullable area id and name.
     */
    fun trackSearchResultView(areaId: Double?, areaName: String?) =
        track(PopularAreaClickEvent(areaId, areaName))

    /**
     * Builds `PopularAreaSearchClickEvent` from the nullable area id and name.
     */
    fun trackTicketSelection(areaId: Double?, areaName: String?) =
        track(PopularAreaSearchClickEvent(areaId, areaName))

    /**
     * Builds `AddCalendarInPopupEvent`. Both types are nullable enums nested in that event class.
     */
    fun trackSearchResultFilter(
        productType: AddCalendarInPopupEvent.AddCalendarInPopupProductType?,
        screenType: AddCalendarInPopupEvent.AddCalendarInPopupScreenType?
    ) = track(AddCalendarInPopupEvent(productType, screenType))

    /**
     * Builds `AddedCalendarEvent`, with that class's own nested product and screen enums.
     */
    fun trackFilterApplied(
        productType: AddedCalendarEvent.AddedCalendarProductType?,
        screenType: AddedCalendarEvent.AddedCalendarScreenType?
    ) = track(AddedCalendarEvent(productType, screenType))

    // Bookings: trains, rail passes, rental cars

    fun trackTrainSearch(
        arrivalStationName: String,
        departureStationName: String,
        adultCounts: Int?,
        arrivalStationCode: String?,
        childrenCounts: Int?,
        departureDate: String?,
        departureStationCode: String?,
        isLogin: Boolean?,
        tripType: RenbevanSearchClickEvent.TripType?
    ) = track(
        RenbevanSearchClickEvent(
            arrivalStationName, departureStationName, adultCounts, arrivalStationCode, childrenCounts,
            departureDate, departureStationCode, isLogin, tripType
        )
    )

    /**
     * Builds `WeldalorPtpSearchClickEvent`. Unlike `trackTrainSearch`, it adds country names and a
     * senior count and has no trip type.
     */
    fun trackTrainRouteSearch(
        arrivalCountryName: String,
        arrivalStationName: String,
        departureCountryName: String,
        departureStationName: String,
        adultCounts: Int?,
        arrivalStationCode: String?,
        childrenCounts: Int?,
        departureDate: String?,
        departureStationCode: String?,
        isLogin: Boolean?,
        seniorCounts: Int?
    ) = track(
        WeldalorPtpSearchClickEvent(
            arrivalCountryName, arrivalStationName, departureCountryName, departureStationName, adultCounts,
            arrivalStationCode, childrenCounts, departureDate, departureStationCode, isLogin, seniorCounts
        )
    )

    /**
     * Builds `WeldalorPassSearchClickEvent`. Dates and codes are strings passed through as given.
     */
    fun trackWeldaLorPassView(
        weldalorPassName: String,
        adultCounts: Int?,
        childrenCounts: Int?,
        departureDate: String?,
        isLogin: Boolean?,
        weldalorPassCode: String?,
        seniorCounts: Int?
    ) = track(
        WeldalorPassSearchClickEvent(
            weldalorPassName, adultCounts, childrenCounts, departureDate, isLogin, weldalorPassCode, seniorCounts
        )
    )

    /**
     * Builds `RentalcarSearchClickEvent`. The rent and return dates stay strings in the caller's
     * own format.
     */
    fun trackBookingStart(
        areaId: Double?,
        areaName: String?,
        isLogin: Boolean?,
        rentalcarRentDate: String?,
        rentalcarReturnDate: String?
    ) = track(RentalcarSearchClickEvent(areaId, areaName, isLogin, rentalcarRentDate, rentalcarReturnDate))

    /**
     * Builds `Top20InOrderSuccessClickEvent`, with both ids widened to `Double`. `orderNumber` may
     * be null.
     */
    fun trackLocation(activityId: Long, fromActivityId: Long, orderNumber: String?) =
        track(Top20InOrderSuccessClickEvent(activityId.toDouble(), fromActivityId.toDouble(), orderNumber))

    /**
     * Builds `LocationApiCalledEvent`. The timestamp is a string formatted by the caller.
     */
    fun trackLocationApiRequest(locationApiRequestTimestamp: String) =
        track(LocationApiCalledEvent(locationApiRequestTimestamp))

    // Content: magazines, sections, collections, hot places

    fun trackMagazineClick(magazineClickUrl: String, magazineId: String, magazineName: String) =
        track(MagazineContentClickEvent(magazineClickUrl, magazineId, magazineName))

    /**
     * Builds `AreaMagazineClickEvent` from the magazine id and name plus the nullable area.
     */
    fun trackMagazineView(magazineId: String, magazineName: String, areaId: Double?, areaName: String?) =
        track(AreaMagazineClickEvent(magazineId, magazineName, areaId, areaName))

    /**
     * Builds `MagazineSectionClickEvent`. The area defaults to null for callers outside an area
     * page.
     */
    fun trackMagazineSection(
        magazineSectionId: String,
        magazineSectionName: String,
        areaId: Double? = null,
        areaName: String? = null
    ) = track(MagazineSectionClickEvent(magazineSectionId, magazineSectionName, areaId, areaName))

    /**
     * Takes the product both as a `String` id and as an optional `Double` id. `logSectionItem` and
     * `sendItemClick` fill both from one `Double`, so 1234.0 is sent as `"1234"` and as 1234.0.
     */
    fun trackSectionProductClick(
        productId: String,
        productName: String,
        sectionName: String,
        areaId: Double?,
        areaName: String?,
        id: Double? = null,
        name: String? = null,
        productType: SectionClickEvent.ProductType? = null,
        sectionCode: String? = null
    ) = track(SectionClickEvent(productId, productName, sectionName, areaId, areaName, id, name, productType, sectionCode))

    /**
     * Builds `SectionPlusButtonClickEvent`. `logSectionAll` and `sendLinkClick` both route here,
     * the latter with no area.
     */
    fun trackSectionClick(sectionName: String, areaId: Double?, areaName: String?, sectionCode: String?) =
        track(SectionPlusButtonClickEvent(sectionName, areaId, areaName, sectionCode))

    // The older area screen's calls

    /** A category of the area screen picked: logged as an icon selection in that area. */
    fun logCategory(areaId: Double, areaName: String, categoryName: String) =
        trackIconSelect(categoryName, areaId, areaName)

    /** A banner of the area screen tapped. */
    fun logBanner(bannerGroupId: String, bannerName: String, areaId: Double, areaName: String) =
        track(BannerV2ClickEvent(bannerGroupId, bannerName, areaId, areaName, null, BannerV2ClickEvent.BannerV2Type.AREA))

    /** The "all" button of an area section tapped. */
    fun logSectionAll(sectionCode: String, sectionName: String, areaId: Double, areaName: String) =
        trackSectionClick(sectionName, areaId, areaName, sectionCode)

    /** A product of an area section tapped. */
    fun logSectionItem(
        sectionCode: String,
        sectionName: String,
        areaId: Double,
        areaName: String,
        productId: Double,
        productName: String,
        productType: AnalyticsItemType
    ) = trackSectionProductClick(
        productId.toLong().toString(), productName, sectionName, areaId, areaName,
        productId, productName, productType, sectionCode
    )

    /** The area screen shown, with its continent and country. */
    fun logAreaPage(
        areaId: Double,
        areaName: String,
        continentId: Double,
        continentName: String,
        countryId: Double,
        countryName: String
    ) = track(AreaMainViewEvent(continentId, continentName, countryId, countryName, areaId, areaName))

    /**
     * Builds `AddToCollectionEvent`, with the item id widened to `Double`.
     */
    fun trackCollectionItemClick(
        collectionId: String,
        collectionName: String,
        itemCategory: AddToCollectionEvent.AddToCollectionItemCategory,
        itemId: Long,
        itemName: String
    ) = track(AddToCollectionEvent(collectionId, collectionName, itemCategory, itemId.toDouble(), itemName))

    /**
     * Builds `ShareButtonClickEvent`. The area arrays, when present, reach Firebase as
     * comma-joined strings.
     */
    fun trackContentView(
        contentId: String,
        contentName: String,
        areaIds: Array<Double>?,
        areaNames: Array<String>?,
        productType: ShareButtonClickEvent.ShareContentType?
    ) = track(ShareButtonClickEvent(contentId, contentName, areaIds, areaNames, productType))

    /**
     * Builds `CollectionShareButtonClickEvent` from the document id alone.
     */
    fun trackDocumentView(documentId: String) = track(CollectionShareButtonClickEvent(documentId))

    /**
     * Builds `HotplaceClickEvent`. The area and click type are nullable.
     */
    fun trackHotplaceClick(
        hotplaceId: String,
        hotplaceName: String,
        areaId: Double?,
        areaName: String?,
        hotplaceClickType: HotplaceClickEvent.HotplaceClickType?
    ) = track(HotplaceClickEvent(hotplaceId, hotplaceName, areaId, areaName, hotplaceClickType))

    // App session

    fun trackAppLaunch() = track("app_launch")

    /**
     * Like `trackAppLaunch`, an event with a literal name and no parameters, so Firebase gets an
     * empty `Bundle`.
     */
    fun trackAppExit() = track("app_exit")

    /**
     * A literal-name event with no parameters, like `trackAppExit`.
     */
    fun trackSignOut() = track("sign_out")

    // Coupons

    /** The coupon codes of a successful coupon download. */
    fun logCouponCodes(codes: Array<String>) = track("coupon_download", "coupon_codes" to codes)


    // Orders

    /** The order number of an order whose user-info input screen is opened. */
    fun logOrderNumber(orderNumber: String) = track("order_user_info", "order_number" to orderNumber)

    /**
     * Holds the single logger. Every accessor below returns the same instance, so any screen,
     * whichever name it calls, shares the binding made by `load`.
     */
    companion object {
        // Tag used for the warnings logged by `load` and `track`.
        private const val TAG = "AnalyticsLogger"

        // `by lazy` defaults to synchronized initialization, so concurrent first calls still
        // create only one logger.
        private val shared by lazy { AnalyticsLogger() }

        // `@JvmStatic` lets Java callers write `AnalyticsLogger.getInstance()` without going
        // through `.Companion`.
        @JvmStatic
        fun getInstance(): AnalyticsLogger = shared

        // Same instance as `getInstance`. `analyticsLogger()`, `getAnalyticsLogger()` and
        // `AnalyticsManager` use this name.
        @JvmStatic
        fun get(): AnalyticsLogger = shared

        // Same instance as `getInstance`.
        @JvmStatic
        fun getLogger(): AnalyticsLogger = shared

        // Same instance as `getInstance`. The property below gets a different JVM getter name so
        // it does not clash with this method.
        @JvmStatic
        fun instance(): AnalyticsLogger = shared

        /** [instance] as the property some older screens read. */
        @get:JvmName("instanceProperty")
        val instance: AnalyticsLogger get() = shared

        // Same instance as `getInstance`.
        @JvmStatic
        fun client(): AnalyticsLogger = shared

        /** Firebase takes String, long and double values; other values go as their text. */
        private fun Map<String, Any?>.toBundle(): Bundle = Bundle().also { bundle ->
            for ((key, value) in this) {
                // `String` is matched before `Array` and `Collection`. `Int` is widened, so 5 goes
                // as 5L, and `Float` 1.5f goes as 1.5. A `Boolean` falls to `else` and is sent as
                // `"true"` or `"false"`.
                when (value) {
                    // A null value adds no key at all, so the event omits that parameter rather
                    // than sending an empty one.
                    null -> Unit
                    is String -> bundle.putString(key, value)
                    is Int -> bundle.putLong(key, value.toLong())
                    is Long -> bundle.putLong(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Float -> bundle.putDouble(key, value.toDouble())
                    is Array<*> -> bundle.putString(key, value.joinToString(","))
                    is Collection<*> -> bundle.putString(key, value.joinToString(","))
                    else -> bundle.putString(key, value.toString())
                }
            }
        }
    }
}
