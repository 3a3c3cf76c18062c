/*
 * Base for Observe-type plugins whose final transformEvent yields null; track forwards Amplitude
 * events through the helper to sendAmplitude, and subclasses supply screen enter/exit callbacks.
 */
package app.analytics4

import app.analytics4.amplitude.AmplitudeEvent
import app.analytics4.event.AnalyticsEvent

abstract class BaseAnalyticsPlugin : AnalyticsPlugin {
    override val type = AnalyticsPlugin.EventType.Observe
    final override fun transformEvent(event: AnalyticsEvent): AnalyticsEvent? = null

    override fun track(amplitude: AmplitudeEvent) {
        AnalyticsPluginHelpers.forwardAmplitude(this, amplitude)
    }

    abstract fun onScreenEnter(screenName: String)
    abstract fun onScreenExit(screenName: String)
}
