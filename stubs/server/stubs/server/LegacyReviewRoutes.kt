package stubs.server

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * The pre-rewrite Java review screens' calls (`ApiUrls.getGoodsReviewListUrl` and `getGoodsReviewWriteUrl`): a goods'
 * reviews, newest first, and a member's review: new, on the member's used booking of the goods not reviewed yet, or a
 * change of the member's review comment_idx. A review comes as a form post, or multipart with its new photos as files.
 */
class LegacyReviewRoutes(private val state: StandInState) {
    private val routes = Routes(state)

    fun all(): List<Route> = listOf(
        Route("GET", "/legacy/goods/reviews") { r, _ ->
            val goodsIdx = r.query["goods_idx"]?.toLongOrNull()
            val viewer = state.memberOf(r)
            Response(200, state.reviews.filter { it.goodsId == goodsIdx && (viewer == null || viewer.idx !in it.hiddenFrom) }
                .sortedByDescending { it.at }.map { v ->
                    mapOf("idx" to v.id, "member_name" to state.members.firstOrNull { it.idx == v.memberIdx }?.name.orEmpty(),
                        "rating" to v.rate, "contents" to v.message, "images" to v.images,
                        "reg_date" to v.at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")), "is_mine" to (viewer?.idx == v.memberIdx))
                })
        },
        Route("POST", "/legacy/goods/review") { r, _ -> routes.withMember(r) { m -> write(r, m) } },
    )

    private fun write(r: Request, m: StandInState.Member): Response {
        val (fields, files) = parts(r)
        val goodsIdx = fields["goods_idx"]?.toLongOrNull()
        val rating = fields["rating"]?.toIntOrNull()?.takeIf { it in 1..5 } ?: return routes.error(400, "rating must be 1 to 5")
        val commentIdx = fields["comment_idx"]?.toLongOrNull()
        val review = commentIdx?.let { idx -> state.reviews.firstOrNull { it.id == idx && it.memberIdx == m.idx && it.goodsId == goodsIdx } }
        if (commentIdx != null && review == null) return routes.error(404, "no review $commentIdx of yours on goods $goodsIdx")
        val booking = if (review == null) state.bookings.firstOrNull {
            it.memberIdx == m.idx && it.goodsId == goodsIdx && it.status == "STATUS_CONFIRMED" && !it.reviewed
        } ?: return routes.error(400, "no used booking of goods $goodsIdx to review") else null
        val uploaded = files.map { name -> StandInState.ReviewPhoto(state.nextId(), m.idx, "comments/${m.idx}/$name").also { state.reviewPhotos += it }.path }
        val written = review?.apply {
            rate = rating
            message = fields["contents"].orEmpty()
            images = fields.filterKeys { it.startsWith("image_list") }.values.filter { it in images } + uploaded
        } ?: StandInState.Review(state.nextId(), m.idx, booking!!.id, booking.goodsId, rating, fields["contents"].orEmpty(),
            LocalDateTime.now().withNano(0), images = uploaded).also { booking.reviewed = true; state.reviews += it }
        return Response(200, mapOf("result" to "success", "idx" to written.id))
    }

    /** The body's fields and its files' names: a multipart body's parts, or a plain form post's fields. */
    private fun parts(r: Request): Pair<Map<String, String>, List<String>> {
        if (!r.body.contains("form-data; name=")) return r.form to emptyList()
        val fields = HashMap<String, String>()
        val files = ArrayList<String>()
        for (part in r.body.split(r.body.lineSequence().first().trim())) {
            val head = part.substringBefore("\r\n\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            if (file != null) files += file else fields[name] = part.substringAfter("\r\n\r\n", "").removeSuffix("\r\n")
        }
        return fields to files
    }
}
