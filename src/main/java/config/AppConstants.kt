package config

import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig

/** App-wide settings of the older screens, read from Remote Config. */
class AppConstants private constructor() {
    companion object {
        private val instance = AppConstants()

        fun instance(): AppConstants = instance
    }

    /** How many days ahead a stay can be booked (the Waus calendar's range). */
    val bookableDays: Long
        get() = FBRemoteConfig.instance.wausCalendarAddDays

    /** The support line's business hours, shown under the contact buttons of the older ticket screen. */
    fun getContactText(): String = FBRemoteConfig.instance.businessHours
}
