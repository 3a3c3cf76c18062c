/*
 * Holds the string codes for special pages and checks whether a code appears in the remote config
 * specialPageList.
 */
package kr.co.belrato.waug.specials

import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig

object SpecialManager {
    const val TYPE_AIR_TEL = "airtel"
    const val TYPE_EURAIL = "eurail"
    const val TYPE_PICKUP = "pickup"
    const val TYPE_JR = "jr"
    const val TYPE_FNB = "fnb"
    const val TYPE_GOLF = "golf"
    const val TYPE_STAY = "stay"
    const val TYPE_USIM = "usim"

    /**
     * Returns true only when some entry's specialCode equals type exactly. An empty list gives
     * false.
     */
    fun isSupportNative(type: String): Boolean {
        return FBRemoteConfig.instance.specialPageList.map { it.specialCode }.contains(type)
    }
}
