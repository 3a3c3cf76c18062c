package app.tracking

/**
 * The registry's group for promotion events.
 * SchemaRegistry holds the one shared instance; no screen sends an event through it.
 */
class PromotionTracker
