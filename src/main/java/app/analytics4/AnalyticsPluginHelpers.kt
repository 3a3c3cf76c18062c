/*
 * Shared plugin helpers: passThrough returns the event unchanged, while forwardAmplitude hands an
 * Amplitude event to plugin.sendAmplitude.
 */
package app.analytics4

import app.analytics4.amplitude.AmplitudeEvent
import app.analytics4.event.AnalyticsEvent

object AnalyticsPluginHelpers {
    fun passThrough(plugin: AnalyticsPlugin, event: AnalyticsEvent): AnalyticsEvent = event

    fun forwardAmplitude(plugin: AnalyticsPlugin, amplitude: AmplitudeEvent) {
        plugin.sendAmplitude(amplitude)
    }
}
