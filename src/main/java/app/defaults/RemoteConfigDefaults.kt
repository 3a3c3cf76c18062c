package app.defaults

/**
 * In-app Remote Config defaults: the value a key has before the first fetch, or when the fetched
 * config lacks it. Only the keys whose readers (RemoteConfigRepository) pass a default value are
 * here, each under both its real key and its "test_" key with that same default.
 */
object RemoteConfigDefaults {
    @JvmField
    val defaults: Map<String, Any> = mapOf(
        "waus_calendar_add_days" to 90L,
        "test_waus_calendar_add_days" to 90L,
        "is_show_renbevan_seat_selection" to false,
        "test_is_show_renbevan_seat_selection" to false,
        // RemoteConfigRepository.getAppVersion reads a missing value as "{}": no update required
        "app_version" to "{}",
        "test_app_version" to "{}",
    )
}
