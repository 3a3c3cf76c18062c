package app.analytics.events

/**
 * The registry's group for marketing-channel events.
 * SchemaRegistry holds the one shared instance; no screen sends an event through it.
 */
class ChannelTracker
