package app.main.model

/**
 * Which screen the main-section list is built for: the home tab or an area's main page.
 */
enum class ScreenType {
    HOME,
    AREA_MAIN,
}
