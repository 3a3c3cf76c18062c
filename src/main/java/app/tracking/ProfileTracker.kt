package app.tracking

/**
 * The registry's group for profile (member) events.
 * SchemaRegistry holds the one shared instance; no screen sends an event through it.
 */
class ProfileTracker
