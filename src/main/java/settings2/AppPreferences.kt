package settings2

import android.content.Context
import app.preferences.PreferenceStore
import com.google.gson.Gson
import kr.co.belrato.waug.model.remoteConfig.SplashLogoModel
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Locale

/**
 * Each create() builds a new instance. The key strings below are the stored names, so renaming one
 * makes earlier saved values unreachable.
 */
class AppPreferences(context: Context) : PreferenceStore(context) {

    fun getAffiliateActivityId(): Long = getLong(AFFILIATE_ACTIVITY_ID, 0L)
    fun setAffiliateActivityId(value: Long) = putLong(AFFILIATE_ACTIVITY_ID, value)

    fun getAffiliateCode(): String? = getString(AFFILIATE_CODE)
    /**
     * A null argument leaves the previous value in place rather than clearing it.
     */
    fun setAffiliateCode(value: String?) {
        if (value != null) {
            putString(AFFILIATE_CODE, value)
        }
    }

    /**
     * A missing or unparsable value yields now plus 7 days. That value is not stored, so each call
     * returns a later time.
     */
    fun getAffiliateExpiresAt(): LocalDateTime = runCatching {
        getString(AFFILIATE_EXPIRES_AT)?.let { LocalDateTime.parse(it) }
            ?: LocalDateTime.now().plusDays(7)
    }.getOrElse { LocalDateTime.now().plusDays(7) }

    fun setAffiliateExpiresAt(value: LocalDateTime) =
        putString(AFFILIATE_EXPIRES_AT, value.toString())

    // The affiliate values as properties, for callers that assign them; JVM names kept apart from
    // the get/set functions above, which these go through
    var affiliateActivityId: Long
        @JvmName("affiliateActivityId") get() = getAffiliateActivityId()
        @JvmName("affiliateActivityId") set(value) = setAffiliateActivityId(value)

    var affiliateCode: String?
        @JvmName("affiliateCode") get() = getAffiliateCode()
        @JvmName("affiliateCode") set(value) = setAffiliateCode(value)

    var affiliateExpiresAt: LocalDateTime
        @JvmName("affiliateExpiresAt") get() = getAffiliateExpiresAt()
        @JvmName("affiliateExpiresAt") set(value) = setAffiliateExpiresAt(value)

    /**
     * An empty string stands for "no token", whether the key is missing or was cleared.
     */
    fun getAuthToken(): String = getString(WAUG_AUTH_TOKEN) ?: ""
    fun setAuthToken(value: String) = putString(WAUG_AUTH_TOKEN, value)

    fun getCurrencySetting(): String = getString(WAUG_CURRENCY_SETTING) ?: ""
    fun setCurrencySetting(value: String) = putString(WAUG_CURRENCY_SETTING, value)
    /** The currency setting under the name the web screens' currency cookie reads it by. */
    fun currencyId(): String = getCurrencySetting()

    /**
     * Legacy short codes are mapped to underscore form, for example "en-hk" becomes "en_HK". The
     * result is written back on every read, so this getter also writes. Unrecognised values pass
     * through unchanged.
     */
    fun getLanguageSetting(): String =
        (getString(WAUG_LANGUAGE_SETTING) ?: "")
            .let {
                when (it) {
                    "ko" -> Locale.KOREA.toString()
                    "en" -> Locale.US.toString()
                    "en-hk" -> "en_HK"
                    "en-sg" -> "en_SG"
                    "en-ph" -> "en_PH"
                    else -> it
                }
            }
            .also { putString(WAUG_LANGUAGE_SETTING, it) }

    fun setLanguageSetting(value: String) = putString(WAUG_LANGUAGE_SETTING, value)

    fun getDeferredDeepLink(): String = getString(DEFERRED_DEEP_LINK) ?: ""
    fun setDeferredDeepLink(value: String) = putString(DEFERRED_DEEP_LINK, value)

    fun getRenbevanMainPopupNextDate(): String = getString(RENBEVAN_MAIN_POPUP_NEXT_DATE) ?: ""
    fun setRenbevanMainPopupNextDate(value: String) = putString(RENBEVAN_MAIN_POPUP_NEXT_DATE, value)

    fun getNewVersionNextDateV2(): String = getString(WAUG_NEW_VERSION_NEXT_DATE_V2) ?: ""
    fun setNewVersionNextDateV2(value: String) = putString(WAUG_NEW_VERSION_NEXT_DATE_V2, value)

    fun getOutLinkAdditionalInfo(): String? = getString(OUT_LINK_ADDITIONAL_INFO)
    /**
     * A null argument leaves the previous value in place. Use clearOutLinkData() to remove it.
     */
    fun setOutLinkAdditionalInfo(value: String?) {
        if (value != null) {
            putString(OUT_LINK_ADDITIONAL_INFO, value)
        }
    }

    /**
     * A missing or unparsable date gives null rather than throwing.
     */
    fun getOutLinkExpireDate(): LocalDate? =
        runCatching { getString(OUT_LINK_EXPIRE_DATE)?.let { LocalDate.parse(it) } }.getOrNull()

    fun setOutLinkExpireDate(value: LocalDate?) {
        if (value != null) {
            putString(OUT_LINK_EXPIRE_DATE, value.toString())
        }
    }

    fun getOutLinkToken(): String? = getString(OUT_LINK_TOKEN)
    fun setOutLinkToken(value: String?) {
        if (value != null) {
            putString(OUT_LINK_TOKEN, value)
        }
    }

    fun getRateUsReviewNextDateV2(): String = getString(RATE_US_REVIEW_NEXT_DATE_V2) ?: ""
    fun setRateUsReviewNextDateV2(value: String) = putString(RATE_US_REVIEW_NEXT_DATE_V2, value)

    fun getRecentlyAreaId(): Long = getLong(RECENTLY_AREA_ID, 0L)
    fun setRecentlyAreaId(value: Long) = putLong(RECENTLY_AREA_ID, value)

    fun getWaugdayMarketingV2(): String = getString(WAUGDAY_MARKETING_V2) ?: ""
    fun setWaugdayMarketingV2(value: String) = putString(WAUGDAY_MARKETING_V2, value)

    fun isAcceptMarketing(): Boolean = getBoolean(WAUG_ACCEPT_MARKETING, false)
    fun setAcceptMarketing(value: Boolean) = putBoolean(WAUG_ACCEPT_MARKETING, value)

    /**
     * Defaults to true, so the popup counts as shown until explicitly set to false.
     */
    fun isShowWelriViaInfoPopup(): Boolean = getBoolean(IS_SHOW_NEAR_ACTIVITIES_INFO_POPUP, true)
    fun setShowWelriViaInfoPopup(value: Boolean) = putBoolean(IS_SHOW_NEAR_ACTIVITIES_INFO_POPUP, value)

    fun isTestAccount(): Boolean = getBoolean(WAUG_TEST_ACCOUNT, false)
    fun setTestAccount(value: Boolean) = putBoolean(WAUG_TEST_ACCOUNT, value)

    var isWasShownPermissionPopup: Boolean
        get() = getBoolean(WAS_SHOWN_PERMISSION_POPUP, false)
        set(value) = putBoolean(WAS_SHOWN_PERMISSION_POPUP, value)

    /** Whether the search screen's guide is shown expanded; collapsed until the user opens it. */
    var isExpanded: Boolean
        get() = getBoolean(SEARCH_GUIDE_EXPANDED, false)
        set(value) = putBoolean(SEARCH_GUIDE_EXPANDED, value)

    /** Phone-code requests sent since the last successful phone verification (sent with each request). */
    val retryCount: Int
        get() = getLong(PHONE_AUTH_RETRY_COUNT, 0L).toInt()

    fun incrementRetryCount() = putLong(PHONE_AUTH_RETRY_COUNT, retryCount + 1L)
    fun resetRetryCount() = putLong(PHONE_AUTH_RETRY_COUNT, 0L)

    /** When the marketing-consent prompt may show again; empty when it was never hidden. */
    var marketingPopupHideUntil: String
        get() = getString(MARKETING_POPUP_HIDE_UNTIL) ?: ""
        set(value) = putString(MARKETING_POPUP_HIDE_UNTIL, value)

    // JVM names kept apart from get/setRenbevanMainPopupNextDate() above, which do the same
    var renbevanMainPopupNextDate: String
        @JvmName("renbevanMainPopupNextDate") get() = getString(RENBEVAN_MAIN_POPUP_NEXT_DATE) ?: ""
        @JvmName("renbevanMainPopupNextDate") set(value) = putString(RENBEVAN_MAIN_POPUP_NEXT_DATE, value)

    // When the rate-us review prompt may show again; empty when no date was ever stored. JVM
    // names kept apart from get/setRateUsReviewNextDateV2() above, which do the same
    var rateUsReviewNextDateV2: String
        @JvmName("rateUsReviewNextDateV2") get() = getString(RATE_US_REVIEW_NEXT_DATE_V2) ?: ""
        @JvmName("rateUsReviewNextDateV2") set(value) = putString(RATE_US_REVIEW_NEXT_DATE_V2, value)

    // The rate-us prompts (RateUsPopupManager): the review prompt waits until the date above; the
    // login prompt counts days with a start (at most one a day, from loginNextCheck) and is then held
    // off until loginSuppressUntil. Dates are LocalDateTime strings, empty when none was stored
    var reviewSuppressUntil: String by ::rateUsReviewNextDateV2

    var loginCount: Int
        get() = getLong(RATE_US_LOGIN_COUNT, 0L).toInt()
        set(value) = putLong(RATE_US_LOGIN_COUNT, value.toLong())

    var loginNextCheck: String
        get() = getString(RATE_US_LOGIN_NEXT_CHECK) ?: ""
        set(value) = putString(RATE_US_LOGIN_NEXT_CHECK, value)

    var loginSuppressUntil: String
        get() = getString(RATE_US_LOGIN_SUPPRESS_UNTIL) ?: ""
        set(value) = putString(RATE_US_LOGIN_SUPPRESS_UNTIL, value)

    // The currency the app shows prices in. JVM names kept apart from get/setCurrencySetting()
    // above, which do the same
    var currencySetting: String
        @JvmName("currencySetting") get() = getCurrencySetting()
        @JvmName("currencySetting") set(value) = setCurrencySetting(value)

    /** The date the rail main popup was last closed (the date it may show again after). */
    fun getRenbevanPopupClosedDate(): String = getRenbevanMainPopupNextDate()

    /** The id of the main popup last seen; 0 when none was stored. */
    fun loadMainPopupId(): Long = getLong(MAIN_POPUP_ID, 0L)
    fun saveMainPopupId(value: Long) = putLong(MAIN_POPUP_ID, value)

    /** The ISO date the main popup was last shown; empty when it was not shown yet. */
    fun loadMainPopupShownDate(): String = getString(MAIN_POPUP_SHOWN_DATE) ?: ""
    fun saveMainPopupShownDate(value: String) = putString(MAIN_POPUP_SHOWN_DATE, value)

    /** The splash logo whose images were cached, stored as JSON. */
    fun saveSplashLogo(value: SplashLogoModel) = putString(SPLASH_LOGO, Gson().toJson(value))

    /** The splash logo saved last; one with versionCode -1 when none was saved. */
    fun getSplashLogo(): SplashLogoModel =
        getString(SPLASH_LOGO)?.let { runCatching { Gson().fromJson(it, SplashLogoModel::class.java) }.getOrNull() }
            ?: SplashLogoModel()

    /**
     * The three out-link keys are removed together so no partial out-link state remains.
     */
    fun clearOutLinkData() {
        remove(OUT_LINK_TOKEN)
        remove(OUT_LINK_ADDITIONAL_INFO)
        remove(OUT_LINK_EXPIRE_DATE)
    }

    companion object {
        private const val AFFILIATE_ACTIVITY_ID = "AFFILIATE_ACTIVITY_ID"
        private const val AFFILIATE_CODE = "AFFILIATE_CODE"
        private const val AFFILIATE_EXPIRES_AT = "AFFILIATE_EXPIRES_AT"
        private const val DEFERRED_DEEP_LINK = "DEFERRED_DEEP_LINK"
        private const val MARKETING_POPUP_HIDE_UNTIL = "MARKETING_POPUP_HIDE_UNTIL"
        private const val IS_SHOW_NEAR_ACTIVITIES_INFO_POPUP = "IS_SHOW_NEAR_ACTIVITIES_INFO_POPUP"
        private const val RENBEVAN_MAIN_POPUP_NEXT_DATE = "RENBEVAN_MAIN_POPUP_NEXT_DATE"
        private const val WAUG_NEW_VERSION_NEXT_DATE_V2 = "WAUG_NEW_VERSION_NEXT_DATE_V2"
        private const val OUT_LINK_ADDITIONAL_INFO = "OUT_LINK_ADDITIONAL_INFO"
        private const val OUT_LINK_EXPIRE_DATE = "OUT_LINK_EXPIRE_DATE"
        private const val OUT_LINK_TOKEN = "OUT_LINK_TOKEN"
        private const val RATE_US_REVIEW_NEXT_DATE_V2 = "RATE_US_REVIEW_NEXT_DATE_V2"
        private const val RATE_US_LOGIN_COUNT = "RATE_US_LOGIN_COUNT"
        private const val RATE_US_LOGIN_NEXT_CHECK = "RATE_US_LOGIN_NEXT_CHECK"
        private const val RATE_US_LOGIN_SUPPRESS_UNTIL = "RATE_US_LOGIN_SUPPRESS_UNTIL"
        private const val RECENTLY_AREA_ID = "RECENTLY_AREA_ID"
        private const val WAUG_ACCEPT_MARKETING = "WAUG_ACCEPT_MARKETING"
        private const val WAUG_AUTH_TOKEN = "WAUG_AUTH_TOKEN"
        private const val WAUG_CURRENCY_SETTING = "WAUG_CURRENCY_SETTING"
        private const val WAUG_LANGUAGE_SETTING = "WAUG_LANGUAGE_SETTING"
        private const val WAUG_TEST_ACCOUNT = "WAUG_TEST_ACCOUNT"
        private const val WAUGDAY_MARKETING_V2 = "WAUGDAY_MARKETING_V2"
        private const val WAS_SHOWN_PERMISSION_POPUP = "WAS_SHOWN_PERMISSION_POPUP"
        private const val MAIN_POPUP_ID = "MAIN_POPUP_ID"
        private const val MAIN_POPUP_SHOWN_DATE = "MAIN_POPUP_SHOWN_DATE"
        private const val SPLASH_LOGO = "SPLASH_LOGO"
        private const val SEARCH_GUIDE_EXPANDED = "SEARCH_GUIDE_EXPANDED"
        private const val PHONE_AUTH_RETRY_COUNT = "PHONE_AUTH_RETRY_COUNT"

        fun create(context: Context): AppPreferences = AppPreferences(context)
        fun get(context: Context): AppPreferences = create(context)
        fun getInstance(context: Context?): AppPreferences = create(requireNotNull(context))

        /** This companion, under the name its callers reach it by. */
        val factory: Companion get() = this
    }
}
