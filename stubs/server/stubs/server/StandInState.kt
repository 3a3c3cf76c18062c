package stubs.server

import java.time.LocalDateTime
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * The stand-in backend's in-memory data: a catalog it creates at start (countries, areas,
 * categories, activities, magazines), members and their sign-in tokens, their activity bookings and
 * coupons, push registrations, carts and the splash content.
 * Requests read and change it; nothing is stored elsewhere.
 */
class StandInState {
    /** Every request served, as "METHOD /path", in order. */
    val log: MutableList<String> = CopyOnWriteArrayList()

    data class Country(val id: Long, val name: String, val continent: String)
    data class Area(val id: Long, val title: String, val continent: String, val popularity: Int, val countryId: Long)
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
    data class Magazine(
        val id: Long,
        val title: String,
        val editorName: String,
        val areaId: Long,
        val categoryIds: List<Long>,
        var viewCount: Int,
        val addedAt: LocalDateTime,
    )
    /** An activity booking (order) of a member: the voucher of [goodsId] for [count] people. */
    data class Booking(
        val id: Long,
        val orderNumber: String,
        val memberIdx: Long,
        val goodsId: Long,
        val count: Int,
        val orderedAt: LocalDateTime,
        var status: String,
        var reviewed: Boolean = false,
    )
    data class Coupon(val id: Long, val memberIdx: Long, val title: String, val expiresAt: LocalDateTime, var usedAt: LocalDateTime? = null)
    data class Splash(val id: Long, val title: String, val url: String, val isAdvertise: Boolean)
    data class Registration(var isAcceptedPush: Boolean, var acceptedAt: LocalDateTime?)

    val countries = CopyOnWriteArrayList<Country>()
    val areas = CopyOnWriteArrayList<Area>()
    val categories = CopyOnWriteArrayList<Category>()
    val goods = CopyOnWriteArrayList<Goods>()
    val magazines = CopyOnWriteArrayList<Magazine>()
    /** Every member known, signed in or not. */
    val members = CopyOnWriteArrayList<Member>()
    val bookings = CopyOnWriteArrayList<Booking>()
    val coupons = CopyOnWriteArrayList<Coupon>()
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
        continents.forEachIndexed { i, continent -> countries += Country(i + 1L, "Country ${i + 1}", continent) }
        repeat(4) { i ->
            areas += Area(i + 1L, "Area ${i + 1}", continents[i % 2], popularity = 100 - i * 10, countryId = countries[i % 2].id)
        }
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
            for (n in 0 until 2) {
                val id = area.id * 10 + n
                magazines += Magazine(
                    id = id,
                    title = "Magazine $id",
                    editorName = "Editor ${n + 1}",
                    areaId = area.id,
                    categoryIds = listOf(categories[(area.id.toInt() + n) % categories.size].id),
                    viewCount = area.popularity * (n + 1),
                    addedAt = start.plusDays(id),
                )
            }
        }
        // One member with a booking history: a used voucher (reviewable), a paid one and a
        // cancelled one, and an unused and a used coupon.
        val member = Member(ids.incrementAndGet(), "member1", "member1", "member1@example.test", point = 1200.0)
        members += member
        listOf("STATUS_CONFIRMED", "STATUS_PAID", "STATUS_CANCELED").forEachIndexed { n, status ->
            val goodsId = goods[n * 3].id
            val id = ids.incrementAndGet()
            bookings += Booking(id, "W$id", member.idx, goodsId, count = n + 1, orderedAt = start.plusDays(30L + n), status = status)
        }
        coupons += Coupon(ids.incrementAndGet(), member.idx, "Coupon 1", expiresAt = start.plusYears(5))
        coupons += Coupon(ids.incrementAndGet(), member.idx, "Coupon 2", expiresAt = start.plusYears(5), usedAt = start.plusDays(31))
    }

    /** Signs a member in (creating them the first time) and returns a new token for them. */
    fun signIn(memberId: String, name: String = memberId): String {
        val member = members.firstOrNull { it.id == memberId }
            ?: Member(ids.incrementAndGet(), memberId, name, "$memberId@example.test", point = 0.0).also { members += it }
        val token = UUID.randomUUID().toString()
        sessions[token] = member
        return token
    }

    fun memberOf(request: Request): Member? =
        sessions[request.headers["authorization"].orEmpty().removePrefix("Bearer ").trim()]
}
