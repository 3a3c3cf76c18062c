package app.tracking

/**
 * The registry's group for travel events.
 * SchemaRegistry holds the one shared instance; no screen sends an event through it.
 */
class TravelTracker
