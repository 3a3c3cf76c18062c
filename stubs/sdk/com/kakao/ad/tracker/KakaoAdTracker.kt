// Stand-in for the Kakao ad tracker (com.kakao.ad:tracker, com.kakao.ad.tracker.KakaoAdTracker and
// its send function), which the registry does not serve. Ads tracking only: events are not sent
// anywhere.
package com.kakao.ad.tracker

import android.content.Context
import com.kakao.ad.common.json.Event

object KakaoAdTracker {
    @Volatile
    private var trackId: String? = null

    @JvmStatic
    fun isInitialized(): Boolean = trackId != null

    @JvmStatic
    fun init(context: Context, trackId: String) {
        this.trackId = trackId
    }
}

/** Hands an event to the tracker; the stand-in has no server, so the event goes nowhere. */
fun send(event: Event) {
    if (!KakaoAdTracker.isInitialized()) return
}
