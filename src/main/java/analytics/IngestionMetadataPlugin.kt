package analytics

import client.AnalyticsClient
import events.AnalyticsEvent
import app.analytics4.AnalyticsPlugin

/**
 * Ingestion Metadata Plugin
 * Adds ingestion metadata to every event it processes
 */
class IngestionMetadataPlugin : AnalyticsPlugin {

    override val type: AnalyticsPlugin.EventType = AnalyticsPlugin.EventType.Before

    override lateinit var client: AnalyticsClient

    override fun execute(event: AnalyticsEvent): AnalyticsEvent {
        // Add ingestion metadata to event properties
        val currentProperties = event.properties ?: emptyMap()

        // Map plus replaces any existing "ampli" property with this nested metadata. Null
        // properties start from an empty map, so every event gets it.
        val updatedProperties = currentProperties + mapOf("ampli" to mapOf("ingestionMetadata" to mapOf("sourceName" to "android-kotlin-ampli", "sourceVersion" to "2.0.0")))

        event.properties = updatedProperties

        return event
    }
}
