package stubs.server

import com.google.gson.JsonElement

/**
 * The stand-in backend's Remote Config: the values its console publishes for the keys the app
 * reads, at Firebase's fetch path (the Remote Config stand-in fetches them at the base-URL
 * setting). The console's own texts are [StandInState.remoteConfig]; the rest is built from the
 * state: its special pages (goods sections, filters, banners), the search tabs of its stays
 * services, its rental-car FAQ, the home search's placeholders (its most popular
 * areas) and the main logo (an image it serves).
 */
class RemoteConfigRoutes(private val state: StandInState) {

    fun all(): List<Route> = listOf(
        Route("POST", "/v1/projects/{project}/namespaces/firebase:fetch") { r, _ ->
            Response(200, mapOf("entries" to entries(r), "state" to "UPDATE"))
        },
    )

    private fun entries(r: Request): Map<String, String> = state.remoteConfig + mapOf(
        "special_page_list" to json(state.specials.map { s ->
            mapOf("specialCode" to s.code, "specialPageTitle" to text(s.title), "goodSectionCode" to s.sectionCode, "bannerCode" to s.bannerCode,
                "filters" to listOf(mapOf("filterCode" to s.filterCode, "filterTitle" to text("${s.title} categories"))))
        }),
        "search_tab_list" to json(searchTabs()),
        "rental_car_faq" to json(state.rentalCarFaqs.groupBy { it.group }.map { (group, faqs) ->
            mapOf("title" to group, "contents" to faqs.map { mapOf("title" to it.question, "info" to it.answer) })
        }),
        "main_home_search_placeholder_messages" to json(state.areas.sortedByDescending { it.popularity }.take(3).map { "Activities in ${it.title}" }
            .let { mapOf("messages" to mapOf("ko" to it, "en" to it, "ja" to it), "delay" to 3000) }),
        "main_logo" to json(mapOf("type" to "image", "link" to "http://${r.headers["host"]}/images/main_logo.png")),
    )

    /** A tab per stays service (the older stays search), the all-stays tab, the trains' and the activities'. */
    private fun searchTabs(): List<Map<String, String>> {
        val services = accommodationRoutesOf(state)?.all()?.let { answer(it, "/v1/accommodations/bookings") }?.get("services")?.asJsonArray
        return services?.map { mapOf("name" to it.asJsonObject["name"].asString, "type" to "waus", "code" to it.asJsonObject["code"].asString) }.orEmpty() +
            listOfNotNull(
                mapOf("name" to "All stays", "type" to "allstay", "code" to "").takeIf { state.stays.isNotEmpty() },
                mapOf("name" to "Trains", "type" to "renbevan", "code" to ""),
                mapOf("name" to "Activities", "type" to "activity", "code" to "").takeIf { state.goods.isNotEmpty() },
            )
    }

    /** The data of what [routes] answer a GET of [path]. */
    private fun answer(routes: List<Route>, path: String): com.google.gson.JsonObject? =
        routes.firstNotNullOfOrNull { it.match(Request("GET", path, emptyMap(), emptyMap(), "")) }
            ?.let { StandInServer.gson.toJsonTree(it.body).asJsonObject["data"]?.asJsonObject }

    private fun text(t: String) = mapOf("ko" to t, "en" to t, "ja" to t)

    private fun json(value: Any): String = if (value is JsonElement) value.toString() else StandInServer.gson.toJson(value)
}
