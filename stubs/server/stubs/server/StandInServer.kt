package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/**
 * Stand-in for the app's backend, which can't be had here: an HTTP server on 127.0.0.1 whose port
 * comes from the system property `stub.port` (0 picks a free one). Its data lives in [StandInState],
 * created at start and changed by the requests; every answer is computed from the request and that
 * state. [startForApp] also points the app's base-URL setting (`app.api.baseUrl`) at it.
 */
class StandInServer(port: Int = Integer.getInteger("stub.port", 0)) {
    val state = StandInState()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val routes = Routes(state).all() + OrderRoutes(state).all() + AccommodationRoutes(state).all() + ViewersRoutes(state).all() + ReviewRoutes(state).all() + RentalCarRoutes(state).all() + RailRoutes(state).all() + RailBookingRoutes(state).all() + BookingRoutes(state).all() + TrainRoutes(state).all() + EditorialRoutes(state).all() + SpecialRoutes(state).all() + ActivityRoutes(state).all() + StartRoutes(state).all() + AuthRoutes(state).all() + AllStayRoutes(state).all() + LegacyRoutes(state).all() + LegacyGoodsRoutes(state).all() + LegacyMapRoutes(state).all() + LegacyPushRoutes(state).all() + LegacyReviewRoutes(state).all() + LegacyPayRoutes(state).all() + RemoteConfigRoutes(state).all()
    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    init {
        server.executor = Executors.newFixedThreadPool(4)
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start(): StandInServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val request = Request(
            method = exchange.requestMethod,
            path = exchange.requestURI.path,
            query = parseQuery(exchange.requestURI.rawQuery),
            headers = exchange.requestHeaders.mapKeys { it.key.lowercase() }.mapValues { it.value.first() },
            body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        )
        state.log += "${request.method} ${request.path}"
        state.queries += exchange.requestURI.rawQuery.orEmpty()
        val response = routes.firstNotNullOfOrNull { it.match(request) }
            ?: Response(404, mapOf("code" to 404, "message" to "no route for ${request.method} ${request.path}"))
        val body = response.body
        val bytes = if (body is Bytes) body.value else (if (body is Text) body.value else gson.toJson(body)).toByteArray()
        exchange.responseHeaders.add("Content-Type", if (body is Bytes) body.type else if (body is Text) "${body.type}; charset=utf-8" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(response.status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        val gson = Gson()

        /** Starts a server and points the app's base-URL setting at it. */
        fun startForApp(): StandInServer = StandInServer().start().also {
            System.setProperty("app.api.baseUrl", it.baseUrl)
        }

        /** The query's parameters; one given several times (a list, as Retrofit sends it) has its values comma-joined. */
        private fun parseQuery(raw: String?): Map<String, String> =
            raw.orEmpty().split('&').filter { it.isNotEmpty() }.map {
                val (k, v) = (it.split('=', limit = 2) + "").take(2)
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
            }.groupBy({ it.first }, { it.second }).mapValues { it.value.joinToString(",") }
    }
}

data class Request(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: String,
) {
    val json: JsonElement? by lazy { runCatching { JsonParser.parseString(body) }.getOrNull() }
    /** The body's fields as a form post (name=value&...) sends them. */
    val form: Map<String, String> by lazy {
        body.split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
    }
    val signedIn: Boolean get() = headers["authorization"].orEmpty().removePrefix("Bearer ").isNotBlank()
}

data class Response(val status: Int, val body: Any?)

/** A body sent as it is, not as JSON (the calls whose answer the app reads as a plain String). */
data class Text(val value: String, val type: String = "text/html")

/** A body of bytes sent as they are (files the app downloads, such as images). */
class Bytes(val value: ByteArray, val type: String)

/**
 * A route: a method and a path pattern whose `{name}` parts are handed to the handler; `{name:regex}`
 * takes only a part that the regex (with no groups of its own) matches.
 */
class Route(private val method: String, pattern: String, private val handler: (Request, Map<String, String>) -> Response) {
    private val placeholder = Regex("\\{(\\w+)(?::([^}]+))?}")
    private val names = placeholder.findAll(pattern).map { it.groupValues[1] }.toList()
    private val regex = Regex("^" + placeholder.replace(pattern) { "(" + it.groupValues[2].ifEmpty { "[^/]+" } + ")" } + "/?$")

    fun match(request: Request): Response? {
        if (request.method != method) return null
        val m = regex.matchEntire(request.path) ?: return null
        return handler(request, names.zip(m.groupValues.drop(1)).toMap())
    }
}
