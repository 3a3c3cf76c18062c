package app.tracking

/**
 * The registry's group for event-page (promotion event) tracking.
 * SchemaRegistry holds the one shared instance; no screen sends an event through it.
 */
class EventHub
