package analytics

/**
 * A category tapped on the main or an area page. It is sent as CategoryIconClickEvent, with the
 * page as its icon type.
 */
class CategoryClickEvent {

    enum class Screen(val value: String) {
        MAIN("main"),
        AREA("area");
    }
}
