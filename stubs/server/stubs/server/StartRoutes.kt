package stubs.server

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * The stand-in backend's answers for the start's pop-ups: an area home's pop-up (the policy of the
 * area asked for by id) and the general one (the quick menu), each from the pop-ups in [state];
 * no data when there is none. Also an event page by id (the push's event action) and the images
 * the start's settings link to (the splash logos): a one-pixel PNG whose colour comes from its name.
 */
class StartRoutes(private val state: StandInState) {
    private val routes = Routes(state)

    fun all(): List<Route> = listOf(
        Route("GET", "/v1/policy") { r, _ -> routes.ok(state.popups.firstOrNull { it.areaId != null && it.areaId.toString() == r.query["id"] }?.let(::popupJson)) },
        Route("GET", "/v1/quick/menu") { _, _ -> routes.ok(state.popups.firstOrNull { it.areaId == null }?.let(::popupJson)) },
        // An event page by id, as the older page API answers it (the push's event action opens it).
        Route("GET", "/v1/pages/events/{id}") { _, p ->
            state.events.firstOrNull { it.id.toString() == p.getValue("id") }
                ?.let { Response(200, mapOf("title" to it.title, "content" to it.content)) }
                ?: routes.error(404, "no event ${p.getValue("id")}")
        },
        Route("GET", "/images/{name}.png") { _, p -> Response(200, Bytes(png(p.getValue("name")), "image/png")) },
    )

    private fun png(name: String): ByteArray {
        val image = BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, name.hashCode() and 0xFFFFFF) }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun popupJson(p: StandInState.Popup) = mapOf(
        "id" to p.id, "title" to p.title, "blindDay" to p.blindDay, "blindText" to p.blindText,
        "contents" to p.banners.mapIndexed { i, b ->
            mapOf("id" to b.id, "title" to b.title, "url" to b.imageUrl, "link" to b.link, "sortNo" to i, "isAdvertise" to b.isAd)
        },
    )
}
