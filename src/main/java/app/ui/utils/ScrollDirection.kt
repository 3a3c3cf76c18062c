package app.ui.utils

/**
 * Which way a scroll position moved since the previous reading (see [ScrollDeltaCollector]).
 */
internal enum class ScrollDirection {
    UP,
    DOWN,
    STATIONARY,
}
