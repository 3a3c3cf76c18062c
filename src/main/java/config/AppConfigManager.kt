package config

import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.model.remoteConfig.MultiLanguageModel

/** The customer centre's settings the older voucher screen shows, read from Remote Config. */
class AppConfigManager private constructor() {
    companion object {
        private val instance = AppConfigManager()

        fun getInstance(): AppConfigManager = instance
    }

    /** The customer centre's business hours. */
    fun getCustomerSupportTime(): String = FBRemoteConfig.instance.businessHours

    /** The customer centre's support contact, in Korean and English. */
    fun getCustomerSupportNumber(): MultiLanguageModel = FBRemoteConfig.instance.waugSupportInfo
}
