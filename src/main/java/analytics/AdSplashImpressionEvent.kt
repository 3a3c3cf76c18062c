/*
 * Builds an ad splash impression event: the parameterized constructor sets the event name and
 * stores both required arguments as properties, while the no-argument constructor leaves both
 * unset.
 */
package analytics

import tracking.ClickEventBase

class AdSplashImpressionEvent() : ClickEventBase() {

    /**
     * @param adSplashId 광고 스플래시 ID
     * @param adSplashName 광고 스플래시 명
     */
    constructor(
        adSplashId: Int,
        adSplashName: String,
    ) : this() {
        setEventName("ad_splash_impression")

        val paramsList = mutableListOf<Pair<String, Any?>>()
        paramsList += ("ad_splash_id" to adSplashId)
        paramsList += ("ad_splash_name" to adSplashName)

        setEventProperties(mutableMapOf(*paramsList.toTypedArray()))
    }
}
