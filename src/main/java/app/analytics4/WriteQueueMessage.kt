/*
 * Pairs a queue message type with an optional analytics event.
 */
package app.analytics4

import app.analytics4.event.AnalyticsEvent

data class WriteQueueMessage(
    val type: QueueMessageType,
    val event: AnalyticsEvent?,
)
