package stubs.server

import java.time.LocalDateTime
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * The stand-in backend's in-memory data: a catalog it creates at start (countries, areas,
 * categories, activities with their options, magazines, banners, stays, coupon codes, FAQ and
 * policy pages), members and their sign-in tokens, their activity bookings, reviews, points,
 * coupons, wishes and carts, push registrations, e-mail codes, the splash content and the tracking
 * links made. Requests read and change it; nothing is stored elsewhere.
 */
class StandInState {
    /** Every request served, as "METHOD /path", in order. */
    val log: MutableList<String> = CopyOnWriteArrayList()

    /** Every request's query string as sent ("" for none), in order. */
    val queries: MutableList<String> = CopyOnWriteArrayList()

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
        /** Booked for a range of days (a first and a last day) rather than for one day. */
        var rangeBooking: Boolean = false,
    )
    data class Member(
        val idx: Long,
        val id: String,
        var name: String,
        var email: String,
        var point: Double,
        var firstName: String = "",
        var lastName: String = "",
        var localeCode: String = "",
        var profileImg: String = "",
        var password: String = "",
        /** The member's verified phone (country code -1 and no number: none verified). */
        var authenticatedCountryCode: Int = -1,
        var authenticatedNationalNumber: String = "",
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
    data class Coupon(
        val id: Long,
        val memberIdx: Long,
        val title: String,
        val expiresAt: LocalDateTime,
        var usedAt: LocalDateTime? = null,
        val code: String = "",
        val discountType: String = "PRICE",
        val amount: Double = 10.0,
        val registeredAt: LocalDateTime = LocalDateTime.now(),
    )
    /** A coupon code members can register: it gives a [title] coupon worth [amount] for [validDays]. */
    data class CouponCode(val code: String, val title: String, val discountType: String, val amount: Double, val validDays: Long)
    /** A change of a member's points: [amount] earned (positive) or spent (negative), for [goodsTitle] when it is about goods. */
    data class PointEntry(val id: Long, val memberIdx: Long, val category: String, val type: String, val amount: Double, val goodsTitle: String, val at: LocalDateTime)
    /**
     * A member's review of a booking; [likedBy], [reportedBy] and [hiddenFrom] hold the numbers of
     * the members who liked it, reported it and blinded it (it is not shown to them).
     */
    data class Review(
        val id: Long,
        val memberIdx: Long,
        val bookingId: Long,
        val goodsId: Long,
        var rate: Int,
        var message: String,
        val at: LocalDateTime,
        val likedBy: MutableSet<Long> = ConcurrentHashMap.newKeySet(),
        var images: List<String> = emptyList(),
        /** Rate (1 to 5) per [RateItem] idx. */
        var detailRates: Map<Long, Int> = emptyMap(),
        val reportedBy: MutableSet<Long> = ConcurrentHashMap.newKeySet(),
        val hiddenFrom: MutableSet<Long> = ConcurrentHashMap.newKeySet(),
    )
    /** An aspect a review rates besides the overall rate. */
    data class RateItem(val idx: Long, val name: String)
    /** A photo a member uploaded for a review, kept at [path]. */
    data class ReviewPhoto(val id: Long, val memberIdx: Long, val path: String)
    data class Splash(val id: Long, val title: String, val url: String, val isAdvertise: Boolean)
    data class Registration(var isAcceptedPush: Boolean, var acceptedAt: LocalDateTime?)
    /** A banner of the banner group [code] (e.g. "banner_renbevan_main"), its image shown on [platform]. */
    data class Banner(val id: Long, val code: String, val title: String, val subTitle: String, val platform: String, val link: String)
    /** A stay (hotel) of the stays tab, in the city [cityCode]. */
    data class Stay(val code: String, val name: String, val cityCode: String)
    /** A place stays are searched by: a city of the catalog's areas, by code. */
    data class StayCity(val code: String, val name: String, val areaId: Long)
    /** A stays filter code of [kind] ("hotelTypes", "allstayHotelTypes" or "filters"). */
    data class StayCode(val kind: String, val id: Int, val name: String, val isPopular: Boolean)
    data class FaqType(val idx: Long, val name: String)
    data class Faq(val title: String, val content: String, val typeIdx: Long)
    /** A policy document shown as a page: [kind] "service" (terms of service) or "privacy". */
    data class Policy(val kind: String, val html: String)
    /**
     * A bookable option of goods [goodsId]: its items (ticket kinds) and time slots, each at the
     * goods' sale price; the goods is closed on [closedOn] every week.
     */
    data class GoodsOption(val id: Long, val goodsId: Long, val title: String, val items: List<Pair<Long, String>>, val timeSlots: List<Triple<Long, String, String>>, val closedOn: java.time.DayOfWeek)
    /** A code sent to [email] to prove it is theirs, valid until [expiresAt]. */
    data class EmailCode(val email: String, val code: String, val expiresAt: LocalDateTime, var verified: Boolean = false)
    /** An SMS code sent (by [authUuid]) to a member's phone to verify it, valid until [expiresAt]. */
    data class PhoneCode(val authUuid: String, val memberIdx: Long, val countryCode: Int, val nationalNumber: String, val code: String, val expiresAt: LocalDateTime)
    /** A share/tracking link made for [deeplinkUrl] (the app) with [fallbackUrl] (the web). */
    data class TrackingLink(val id: Long, val shortId: String, val channel: String, val deeplinkUrl: String?, val fallbackUrl: String)

    val countries = CopyOnWriteArrayList<Country>()
    val areas = CopyOnWriteArrayList<Area>()
    val categories = CopyOnWriteArrayList<Category>()
    val goods = CopyOnWriteArrayList<Goods>()
    val magazines = CopyOnWriteArrayList<Magazine>()
    /** A theme: a chosen list of the activities [goodsIds], of the areas [areaIds]. */
    data class Theme(val id: Long, val title: String, val subTitle: String, val areaIds: List<Long>, val goodsIds: List<Long>)
    val themes = CopyOnWriteArrayList<Theme>()
    /** A sight of an area, and the area's activities near it. */
    data class Sight(val id: Long, val areaId: Long, val name: String, val goodsIds: List<Long>)
    val sights = CopyOnWriteArrayList<Sight>()
    /**
     * A special (promotion) page's goods [goodsIds], in their recommended order; its goods sections
     * are asked by [sectionCode] and its category filter by [filterCode] (the page's own settings).
     */
    data class Special(val code: String, val title: String, val sectionCode: String, val filterCode: String, val goodsIds: List<Long>, val bannerCode: String = "")
    val specials = CopyOnWriteArrayList<Special>()
    /** Every member known, signed in or not. */
    val members = CopyOnWriteArrayList<Member>()
    val bookings = CopyOnWriteArrayList<Booking>()
    val coupons = CopyOnWriteArrayList<Coupon>()
    val couponCodes = CopyOnWriteArrayList<CouponCode>()
    val points = CopyOnWriteArrayList<PointEntry>()
    val reviews = CopyOnWriteArrayList<Review>()
    /** Sign-in token -> member. */
    val sessions = ConcurrentHashMap<String, Member>()
    /** Push token -> its registration. */
    val registrations = ConcurrentHashMap<String, Registration>()
    /** A cart line: goods [goodsId] for [useDate], with the options (items, time slots, quantities) chosen. */
    data class CartLine(val id: Long, val goodsId: Long, val useDate: String, val options: List<CartOption>)
    data class CartOption(val optionId: Long, val itemId: Long, val timeslotId: Long, val timeslotDescription: String, val quantity: Int)
    /** Member number -> the lines of their cart. */
    val carts = ConcurrentHashMap<Long, MutableList<CartLine>>()
    @Volatile var splash: Splash? = null
    val trackingLinks = CopyOnWriteArrayList<TrackingLink>()
    /** Member number -> wished goods ids. */
    val wishes = ConcurrentHashMap<Long, MutableSet<Long>>()
    val banners = CopyOnWriteArrayList<Banner>()
    val stays = CopyOnWriteArrayList<Stay>()
    val stayCities = CopyOnWriteArrayList<StayCity>()
    val stayCodes = CopyOnWriteArrayList<StayCode>()
    val faqTypes = CopyOnWriteArrayList<FaqType>()
    val faqs = CopyOnWriteArrayList<Faq>()
    val policies = CopyOnWriteArrayList<Policy>()
    /** The payment gateway's terms that card payment shows, each under its name ([Policy.kind]). */
    val pgTerms = CopyOnWriteArrayList<Policy>()
    /** A card issuer's interest-free installment offer: the [months] a card payment may be split into without interest, and its [note]. */
    data class InterestFreePlan(val id: Long, val cardName: String, val months: List<Int>, val note: String)
    val interestFreePlans = CopyOnWriteArrayList<InterestFreePlan>()
    /** An event page, found by its [code]. */
    data class Event(val id: Long, val code: String, val title: String, val content: String)
    val events = CopyOnWriteArrayList<Event>()
    /** A pop-up over an area's home ([areaId]; null: the general one), its banners, and the text that hides it for [blindDay] days. */
    data class Popup(val id: Long, val areaId: Long?, val title: String, val blindDay: Long, val blindText: String, val banners: List<PopupBanner>)
    data class PopupBanner(val id: Long, val title: String, val imageUrl: String, val link: String, val isAd: Boolean)
    val popups = CopyOnWriteArrayList<Popup>()
    val goodsOptions = CopyOnWriteArrayList<GoodsOption>()
    val reviewPhotos = CopyOnWriteArrayList<ReviewPhoto>()
    val rateItems = CopyOnWriteArrayList<RateItem>()
    /** An inconvenience a member reported (the complaint screen of review writing). */
    data class Complaint(val id: Long, val memberIdx: Long, val reason: String, val at: LocalDateTime)
    val complaints = CopyOnWriteArrayList<Complaint>()
    /** "subject:subjectId" -> how many times it was reported (GET /v1/link/count). */
    val linkCounts = ConcurrentHashMap<String, Int>()
    /** reCAPTCHA tokens already assessed (each counts once). */
    val usedCaptchaTokens: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** E-mail -> the last code sent to it. */
    val emailCodes = ConcurrentHashMap<String, EmailCode>()
    /** Auth UUID -> the SMS code sent under it. */
    val phoneCodes = ConcurrentHashMap<String, PhoneCode>()
    /** Ids of the dormant members: their sign-in is refused until they wake the account. */
    val dormantMembers: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** "provider:token" of a social sign-in (kakao, naver, google, facebook) -> the member id it belongs to. */
    val socialAccounts = ConcurrentHashMap<String, String>()
    /** The e-mails a password reset mail was sent to, in order. */
    val passwordMails = CopyOnWriteArrayList<String>()

    /** A host (seller) of activities, on the site since [since]: the goods [goodsIds] it offers. */
    data class Host(val id: Long, val name: String, val since: String, val goodsIds: List<Long>)
    val hosts = CopyOnWriteArrayList<Host>()
    /** A tour course [id] of goods [goodsId]: its days, each the stops (title, time) in order. */
    data class TourCourse(val id: Long, val goodsId: Long, val title: String, val days: List<List<Pair<String, String>>>)
    val tourCourses = CopyOnWriteArrayList<TourCourse>()

    private val ids = AtomicLong(1000)

    /** A new id, unique among everything the state creates. */
    fun nextId(): Long = ids.incrementAndGet()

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
        // Two sights in each area: its even-numbered activities are near the first, the others near the second.
        for (area in areas) for (n in 0 until 2) {
            sights += Sight(area.id * 10 + n, area.id, "Sight ${area.id * 10 + n}", goods.filter { it.areaId == area.id && (it.id % 2).toInt() == n }.map { it.id })
        }
        // A theme per category: its three most bought activities, of whichever areas they are in.
        for (c in categories) {
            val picked = goods.filter { it.categoryId == c.id }.sortedByDescending { it.buyCount }.take(3)
            themes += Theme(70 + c.id, "Theme ${c.name}", "The best of ${c.name}", picked.map { it.areaId }.distinct(), picked.map { it.id })
        }
        // One member (password "password1", phone verified earlier) with a booking history: a used voucher (reviewable), a paid one, a cancelled
        // one and a used one already reviewed; an unused and a used coupon; the points they hold.
        val member = Member(ids.incrementAndGet(), "member1", "member1", "member1@example.test", point = 1200.0, password = "password1",
            authenticatedCountryCode = 82, authenticatedNationalNumber = "1012345678")
        members += member
        listOf("STATUS_CONFIRMED", "STATUS_PAID", "STATUS_CANCELED").forEachIndexed { n, status ->
            val goodsId = goods[n * 3].id
            val id = ids.incrementAndGet()
            bookings += Booking(id, "W$id", member.idx, goodsId, count = n + 1, orderedAt = start.plusDays(30L + n), status = status)
        }
        val reviewedId = ids.incrementAndGet()
        val reviewed = Booking(reviewedId, "W$reviewedId", member.idx, goods[1].id, count = 2, orderedAt = start.plusDays(20), status = "STATUS_CONFIRMED", reviewed = true)
        bookings += reviewed
        reviews += Review(ids.incrementAndGet(), member.idx, reviewed.id, reviewed.goodsId, rate = 5, message = "Review of ${goods[1].name}", at = start.plusDays(25))
        points += PointEntry(ids.incrementAndGet(), member.idx, "SIGN_UP", "SAVE", 200.0, "", start.plusDays(10))
        points += PointEntry(ids.incrementAndGet(), member.idx, "REVIEW", "SAVE", 1000.0, goods[1].name, start.plusDays(25))
        coupons += Coupon(ids.incrementAndGet(), member.idx, "Coupon 1", expiresAt = start.plusYears(5), code = "COUPON1", registeredAt = start.plusDays(10))
        coupons += Coupon(ids.incrementAndGet(), member.idx, "Coupon 2", expiresAt = start.plusYears(5), usedAt = start.plusDays(31), code = "COUPON2", registeredAt = start.plusDays(10))
        couponCodes += CouponCode("WELCOME10", "Welcome coupon", "PERCENT", 10.0, validDays = 30)
        couponCodes += CouponCode("SAVE5", "Five off", "PRICE", 5.0, validDays = 90)
        // Banners of the tab main screens, two each, shown on the app, each linking to an activity's page of the site.
        for (code in listOf("banner_renbevan_main", "banner_allstay_main", "banner_allstay_hotel_list", "banner_rental_car_main",
            "banner_rental_car_main_info", "banner_rental_car_main_contents", "banner_rail_europe_main")) {
            repeat(2) { n -> banners += Banner(ids.incrementAndGet(), code, "$code ${n + 1}", "", platform = "app", link = "https://www.tripshop.example/en/activities/${goods[n].id}") }
        }
        // Stays: the filter codes, one city per area and four or five stays in each (more in more popular areas).
        listOf("hotelTypes" to listOf("Hotel", "Resort", "Guesthouse"), "allstayHotelTypes" to listOf("Hotel", "Motel", "Pension"),
            "filters" to listOf("Free breakfast", "Pool", "Parking")).forEach { (kind, names) ->
            names.forEachIndexed { i, name -> stayCodes += StayCode(kind, i + 1, name, isPopular = i == 0) }
        }
        // Each goods: one option with an adult ticket, a morning and an afternoon slot, closed one weekday.
        for (g in goods) {
            goodsOptions += GoodsOption(g.id * 10 + 1, g.id, "Standard", listOf(g.id * 100 + 11 to "Adult"),
                listOf(Triple(g.id * 100 + 21, "09:00", "12:00"), Triple(g.id * 100 + 22, "14:00", "17:00")),
                closedOn = java.time.DayOfWeek.of((g.id % 7).toInt() + 1))
        }
        listOf("Value", "Guide", "Schedule").forEachIndexed { i, name -> rateItems += RateItem(i + 1L, name) }
        // FAQ: three types of two entries each; the two policy pages.
        repeat(3) { t ->
            val type = FaqType(t + 1L, "FAQ type ${t + 1}")
            faqTypes += type
            repeat(2) { n -> faqs += Faq("Question ${type.idx}-${n + 1}", "Answer ${type.idx}-${n + 1}", type.idx) }
        }
        policies += Policy("service", "<h1>Terms of service</h1>")
        policies += Policy("privacy", "<h1>Privacy policy</h1>")
        listOf("Electronic payment terms", "Payment data use").forEach { pgTerms += Policy(it, "<p>$it</p>") }
        interestFreePlans += InterestFreePlan(1, "Card A", listOf(2, 3, 6), "From 50000 KRW")
        interestFreePlans += InterestFreePlan(2, "Card B", listOf(2, 3), "")
        listOf("SPRING", "SUMMER").forEach { code -> events += Event(ids.incrementAndGet(), code, "Event $code", "<p>Event $code</p>") }
        for (area in areas) {
            val city = StayCity("C${area.id}", area.title, area.id)
            stayCities += city
            repeat(3 + (area.popularity / 40)) { n ->
                stays += Stay("H${area.id}${n + 1}", "Stay ${area.id}-${n + 1}", city.code)
            }
        }
        // A host per area, offering that area's goods; a two-day tour course of each goods (fixed ids, not from the counter).
        for (area in areas) hosts += Host(500 + area.id, "Host ${area.id}", "Host of ${area.title}", goods.filter { it.areaId == area.id }.map { it.id })
        for (g in goods) tourCourses += TourCourse(g.id * 10 + 5, g.id, "Tour of ${g.name}",
            listOf(listOf("Meet at ${g.id}" to "09:00", "Visit ${g.id}" to "10:00"), listOf("Walk ${g.id}" to "09:30")))
        // another member's review (of goods the first member may report)
        val other = Member(ids.incrementAndGet(), "traveller1", "traveller1", "traveller1@example.test", point = 0.0).also { members += it }
        reviews += Review(ids.incrementAndGet(), other.idx, 0, goods.last().id, rate = 3, message = "Review of ${goods.last().name}", at = start.plusDays(26))
    }

    /** The one rate table of the stand-in: what one EUR is worth in each currency it prices in. */
    val rates = mapOf("EUR" to 1.0, "USD" to 1.1, "KRW" to 1500.0, "JPY" to 160.0, "HKD" to 8.5, "SGD" to 1.45, "PHP" to 62.0, "TWD" to 35.0)

    /** The currency [request] asks prices in (its Accept-Currency) when the table has it, else [default]. */
    fun currencyOf(request: Request, default: String = "USD"): String =
        request.headers["accept-currency"]?.uppercase()?.takeIf { it in rates } ?: default

    /** [amount] of [from] in [to]: whole units of KRW and JPY, cents of the others. */
    fun convert(amount: Double, from: String, to: String): Double {
        val value = amount * rates.getValue(to) / rates.getValue(from)
        return if (to == "KRW" || to == "JPY") Math.round(value).toDouble() else Math.round(value * 100) / 100.0
    }

    /** The symbol prices in [currency] are shown with. */
    fun symbolOf(currency: String): String = mapOf("USD" to "$", "KRW" to "₩", "EUR" to "€", "JPY" to "¥")[currency] ?: currency

    /** Signs a member in (creating them the first time) and returns a new token for them. */
    fun signIn(memberId: String, name: String = memberId): String {
        val member = members.firstOrNull { it.id == memberId }
            ?: Member(ids.incrementAndGet(), memberId, name, "$memberId@example.test", point = 0.0).also { members += it }
        val token = UUID.randomUUID().toString()
        sessions[token] = member
        return token
    }

    /** The member of the request's token: sent bare, as "Bearer <token>" or as "Token <token>" (the app's AuthTokenStore). */
    fun memberOf(request: Request): Member? =
        sessions[request.headers["authorization"].orEmpty().removePrefix("Bearer ").removePrefix("Token ").trim()]

    /** The older goods page's questions on goods (WriteQnaActivity), each by its member. */
    data class GoodsQna(val id: Long, val goodsId: Long, val memberIdx: Long, var contents: String)
    val goodsQnas = CopyOnWriteArrayList<GoodsQna>()
    /** Goods id -> its place (latitude, longitude) near its area, for the older area map; the last goods of each area has none. */
    val goodsPlaces = ConcurrentHashMap<Long, Pair<Double, Double>>().also { places ->
        for (g in goods) if (g.id % 100 != 3L) places[g.id] = (37.0 + g.areaId + (g.id % 100) * 0.01) to (127.0 + g.areaId + (g.id % 100) * 0.02)
    }
    /**
     * The payment gateway's stand-in (LegacyPayRoutes): it answers unpaid. Only what a test puts here is paid:
     * an order number, or "rebill:<member id>" for a member's card registration.
     */
    val paidPayments: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** A payment page the gateway served: its [method], the member, the order (null: a card registration), the form's fields and whether it reported paid. */
    data class PayAttempt(val method: String, val memberIdx: Long, val orderNumber: String?, val fields: Map<String, String>, val paid: Boolean)
    val payAttempts = CopyOnWriteArrayList<PayAttempt>()
    /** The affiliate sales reported for paid orders: the order number and the affiliate's code. */
    val affiliateSales = java.util.concurrent.CopyOnWriteArrayList<Pair<String, String>>()
    /** A free voucher given with an order goods (the order detail's free-voucher section); one with member1's first confirmed order (fixed id). */
    data class FreeVoucher(val id: Long, val orderGoodsId: Long, val voucherGoodId: Long?, val title: String, val subTitle: String, val voucherUrl: String)
    val freeVouchers = CopyOnWriteArrayList<FreeVoucher>().apply {
        bookings.firstOrNull { it.status == "STATUS_CONFIRMED" }?.let { add(FreeVoucher(it.id * 10 + 7, it.id, it.goodsId, "Free voucher of ${it.orderNumber}", "With ${it.orderNumber}", "https://example.test/vouchers/${it.id}")) }
    }

    /**
     * Remote Config: the values the console publishes as written there (key -> text); RemoteConfigRoutes
     * serves them with those it builds from the data above (special pages, search tabs, rental-car FAQ).
     */
    val remoteConfig = ConcurrentHashMap<String, String>()
    /** An entry of the rental-car FAQ: a question and its answer, in its [group]. */
    data class RentalCarFaq(val group: String, val question: String, val answer: String)
    val rentalCarFaqs = CopyOnWriteArrayList<RentalCarFaq>()

    init {
        // A special page of the best-rated goods with two banners (fixed ids, not from the counter).
        val best = Special("BEST", "Best rated", "best-sections", "best-filter", goods.sortedByDescending { it.rate }.take(6).map { it.id }, "banner_special_best")
        specials += best
        repeat(2) { n -> banners += Banner(900L + n, best.bannerCode, "${best.title} ${n + 1}", "", platform = "app", link = "") }
        listOf("Booking", "Insurance").forEach { g -> repeat(2) { n -> rentalCarFaqs += RentalCarFaq(g, "$g question ${n + 1}", "$g answer ${n + 1}") } }
        fun text(t: String) = """{"ko":"$t","en":"$t","ja":"$t"}"""
        val today = java.time.LocalDate.now()
        remoteConfig += mapOf(
            "waug_phone_number" to "+82-2-0000-0000",
            "is_show_renbevan_seat_selection" to "true",
            "renbevan_calendar_values" to """{"start":1,"end":30}""",
            "available_driver_licenses" to """[{"code":"1","value":"Class 1 licence"},{"code":"2","value":"Class 2 licence"}]""",
            "msg_accommodation_rules" to text("Accommodation rules"),
            "msg_renbevan_ticket_refund_info" to text("Train ticket refund info"),
            "msg_renbevan_ticket_refund_info_v2" to """{"refundInfos":[${text("Train ticket refund info")}],
                "refundSubInfos":[{"title":${text("Refund fees")},"infos":[${text("Refund fee before departure")}]}]}""",
            "booking_payback_info" to """{"title":${text("Stays payback")},"url":${text("https://example.test/payback")},
                "startDate":"${today.minusDays(30)}","endDate":"${today.plusDays(60)}"}""",
        )
    }
}
