package stubs.server

import java.time.LocalDateTime
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * The stand-in backend's in-memory data: a catalog it creates at start (areas, categories,
 * activities), members and their sign-in tokens, push registrations, carts and the splash content.
 * Requests read and change it; nothing is stored elsewhere.
 */
class StandInState {
    /** Every request served, as "METHOD /path", in order. */
    val log: MutableList<String> = CopyOnWriteArrayList()

    data class Area(val id: Long, val title: String, val continent: String, val popularity: Int)
    data class Category(val id: Long, val name: String)
    data class Goods(
        val id: Long,
        val name: String,
        val areaId: Long,
        val categoryId: Long,
        val price: Double,
        val salePrice: Double,
        var buyCount: Long,
        val rate: Float,
        val addedAt: LocalDateTime,
    )
    data class Member(
        val idx: Long,
        val id: String,
        var name: String,
        var email: String,
        var point: Double,
    )
    data class Splash(val id: Long, val title: String, val url: String, val isAdvertise: Boolean)
    data class Registration(var isAcceptedPush: Boolean, var acceptedAt: LocalDateTime?)

    val areas = CopyOnWriteArrayList<Area>()
    val categories = CopyOnWriteArrayList<Category>()
    val goods = CopyOnWriteArrayList<Goods>()
    /** Sign-in token -> member. */
    val sessions = ConcurrentHashMap<String, Member>()
    /** Push token -> its registration. */
    val registrations = ConcurrentHashMap<String, Registration>()
    /** Member number -> goods ids in the cart. */
    val carts = ConcurrentHashMap<Long, MutableList<Long>>()
    @Volatile var splash: Splash? = null

    private val ids = AtomicLong(1000)

    init {
        val continents = listOf("ASIA", "EUROPE")
        repeat(4) { i -> areas += Area(i + 1L, "Area ${i + 1}", continents[i % 2], popularity = 100 - i * 10) }
        repeat(3) { i -> categories += Category(i + 1L, "Category ${i + 1}") }
        val start = LocalDateTime.of(2026, 1, 1, 9, 0)
        for (area in areas) {
            for (n in 0 until 4) {
                val id = area.id * 100 + n
                goods += Goods(
                    id = id,
                    name = "Activity $id",
                    areaId = area.id,
                    categoryId = categories[n % categories.size].id,
                    price = 100.0 + n * 20,
                    salePrice = 90.0 + n * 20,
                    buyCount = (area.popularity + n * 7).toLong(),
                    rate = 4.0f + n / 10f,
                    addedAt = start.plusDays(id),
                )
            }
        }
    }

    /** Signs a member in (creating them the first time) and returns a new token for them. */
    fun signIn(memberId: String, name: String = memberId): String {
        val member = sessions.values.firstOrNull { it.id == memberId }
            ?: Member(ids.incrementAndGet(), memberId, name, "$memberId@example.test", point = 0.0)
        val token = UUID.randomUUID().toString()
        sessions[token] = member
        return token
    }

    fun memberOf(request: Request): Member? =
        sessions[request.headers["authorization"].orEmpty().removePrefix("Bearer ").trim()]
}
