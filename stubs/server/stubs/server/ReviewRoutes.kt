package stubs.server

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * The stand-in backend's review-side calls besides those Routes serves: how many reviews the member
 * wrote, a member's complaint about an inconvenience, sent from review writing
 * (WaugApiService.submitComplaint), and the older reviews screens' list and photos of a subject's
 * content (WaugService.getComments and getCommentPhotos: the activities' reviews of [state] for
 * subject goods; no other subject has reviews here) and the older goods page's review summary
 * (WaugService.getCommentDetail), and the older review writer's calls (its rate items, photo uploads, writing and changing a review),
 * and a goods' pay promotions that its detail shows beside its reviews.
 */
class ReviewRoutes(private val state: StandInState) {
    private val routes = Routes(state)

    fun all(): List<Route> = listOf(
        Route("GET", "/v2/member/comments/counts") { r, _ ->
            routes.withMember(r) { m -> routes.ok(mapOf("totalCount" to state.reviews.count { it.memberIdx == m.idx })) }
        },
        Route("GET", "/v1/comments/{subject}") { r, p ->
            val size = 20
            val page = r.query["page"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
            val found = sorted(reviewsOf(p.getValue("subject"), r, state.memberOf(r)), r.query["sortKey"])
            routes.ok(mapOf("totalSize" to found.size, "comments" to found.drop(page * size).take(size).map { commentJson(it, r, p.getValue("subject")) }))
        },
        Route("GET", "/v1/comment/{subject}/photos") { r, p ->
            val size = r.query["size"]?.toIntOrNull()?.takeIf { it > 0 } ?: 20
            val page = r.query["page"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
            val withPhotos = reviewsOf(p.getValue("subject"), r, state.memberOf(r)).filter { it.images.isNotEmpty() }.sortedByDescending { it.at }
            val photos = withPhotos.flatMap { v -> v.images.mapIndexed { i, path -> mapOf("commentId" to v.id, "photoUrl" to path, "photoOrder" to i + 1) } }
            routes.ok(mapOf("photos" to photos.drop(page * size).take(size), "comments" to withPhotos.map { commentJson(it, r, p.getValue("subject")) },
                "totalSize" to photos.size))
        },
        // The older goods page's review summary: the average and the count of each rate, each rated aspect's average,
        // the best review (most liked, then best rated, newest), the total and the reviews with photos.
        Route("GET", "/v1/comment/{subject}/detail") { r, p ->
            val all = reviewsOf(p.getValue("subject"), r, state.memberOf(r))
            val best = all.sortedWith(compareByDescending<StandInState.Review> { it.likedBy.size }.thenByDescending { it.rate }.thenByDescending { it.at }).firstOrNull()
            val withPhotos = all.filter { it.images.isNotEmpty() }.sortedByDescending { it.at }
            fun avg(rates: List<Int>) = rates.average().takeIf { !it.isNaN() }?.let { Math.round(it * 10) / 10f } ?: 0f
            routes.ok(mapOf(
                "rate" to mapOf("rateAvg" to avg(all.map { it.rate }), "ratingMap" to (1..5).associateWith { n -> all.count { it.rate == n } },
                    "detailRate" to state.rateItems.map { i -> mapOf("name" to i.name, "avg" to avg(all.mapNotNull { it.detailRates[i.idx] })) }),
                "comment" to mapOf("bestComment" to best?.let { commentJson(it, r, p.getValue("subject")) }, "commentTotalSize" to all.size).filterValues { it != null },
                "photoComments" to mapOf("photos" to withPhotos.flatMap { v -> v.images.mapIndexed { i, path -> mapOf("commentId" to v.id, "photoUrl" to path, "photoOrder" to i + 1) } },
                    "comments" to withPhotos.map { commentJson(it, r, p.getValue("subject")) }, "totalSize" to withPhotos.sumOf { it.images.size }),
            ))
        },
        // A goods' pay promotions (PaymentApi.fetchPayPromotions): the card issuers' interest-free plans as one card benefit.
        Route("GET", "/v1/pay/promotions") { r, _ ->
            if (state.goods.none { it.id.toString() == r.query["goodsId"] }) return@Route routes.error(404, "no goods ${r.query["goodsId"]}")
            val cards = state.interestFreePlans.map { mapOf("cardName" to it.cardName, "promotionType" to "INTEREST_FREE",
                "maxDiscountMessage" to it.note, "cardPromotionInfos" to it.months.map { n -> "$n months interest-free" }) }
            val benefit = mapOf("type" to "CARD", "icon" to "", "title" to "Interest-free installments", "maxDiscountMessage" to "", "cardInfos" to cards)
            routes.ok(mapOf("paymentBenefitInfos" to listOfNotNull(benefit.takeIf { cards.isNotEmpty() }), "interestFreeUrl" to ""))
        },
        // The older detail pages' review calls (WaugService.getCommentContent, getCommentSummary and setCommentLike): a
        // review's text, its first line cut to 80 characters, and the member's like of a review of the subject's content.
        Route("GET", "/v1/comment/{commentId:\\d+}/content") { _, p -> review(p)?.let { routes.ok(it.message) } ?: routes.error(404, "no review ${p.getValue("commentId")}") },
        Route("GET", "/v1/comment/{commentId:\\d+}/summary") { _, p ->
            review(p)?.let { routes.ok(it.message.lineSequence().first().take(80)) } ?: routes.error(404, "no review ${p.getValue("commentId")}")
        },
        Route("PUT", "/v1/comment/{subject}/like") { r, p ->
            routes.withMember(r) { m ->
                val review = reviewsOf(p.getValue("subject"), r, m).firstOrNull { it.id.toString() == r.query["commentId"] }
                    ?: return@withMember routes.error(404, "no review ${r.query["commentId"]} of ${p.getValue("subject")} ${r.query["contentId"]}")
                if (r.query["isLiked"] == "true") review.likedBy += m.idx else review.likedBy -= m.idx
                routes.ok(mapOf("flag" to (m.idx in review.likedBy), "count" to review.likedBy.size))
            }
        },
        // The older review writer (WaugService.getCommentWriteDetail, createComment, getWrittenComment, updateComment and
        // uploadCommentImages): the rate items of a booking the member may review, the review written on it, the member's
        // review as it was written, its change, and the photos uploaded for a review (their ids).
        Route("GET", "/v1/comment/{subject}/write/detail") { r, p ->
            routes.withMember(r) { m ->
                val booking = state.bookings.firstOrNull { it.id.toString() == r.query["orderGoodIdx"] && it.memberIdx == m.idx &&
                    it.status == "STATUS_CONFIRMED" && !it.reviewed && it.goodsId.toString() == r.query["contentId"] }
                    ?: return@withMember routes.error(400, "order goods ${r.query["orderGoodIdx"]} of ${p.getValue("subject")} ${r.query["contentId"]} is not one to review")
                val name = state.goods.firstOrNull { it.id == booking.goodsId }?.name.orEmpty()
                routes.ok(mapOf("goodsName" to name, "optionTitle" to name, "items" to state.rateItems.map { mapOf("idx" to it.idx, "name" to it.name, "rate" to 0) }))
            }
        },
        Route("POST", "/v1/comment/images") { r, _ ->
            routes.withMember(r) { m ->
                val names = Regex("name=\"files\"; filename=\"([^\"]+)\"").findAll(r.body).map { it.groupValues[1] }.toList()
                if (names.isEmpty()) return@withMember routes.error(400, "files part required")
                val photos = names.map { name -> StandInState.ReviewPhoto(state.nextId(), m.idx, "comments/${m.idx}/$name") }
                state.reviewPhotos += photos
                routes.ok(photos.map { it.id })
            }
        },
        Route("POST", "/v1/comment/{subject}") { r, p ->
            routes.withMember(r) { m ->
                val bookingId = r.json?.takeIf { it.isJsonObject }?.asJsonObject?.get("orderGoodIdx")?.takeIf { it.isJsonPrimitive }?.asLong
                if (state.bookings.none { it.id == bookingId && it.goodsId.toString() == r.query["contentId"] })
                    return@withMember routes.error(400, "order goods $bookingId is not of ${p.getValue("subject")} ${r.query["contentId"]}")
                routes.writeReview(r, m)
            }
        },
        Route("GET", "/v1/written/{subject}/comment") { r, p ->
            routes.withMember(r) { m ->
                val review = state.reviews.firstOrNull { it.id.toString() == r.query["commentId"] && it.memberIdx == m.idx }
                    ?: return@withMember routes.error(404, "no review ${r.query["commentId"]} of yours")
                routes.ok(mapOf(
                    "goodsName" to state.goods.firstOrNull { it.id == review.goodsId }?.name.orEmpty(), "comment" to commentJson(review, r, p.getValue("subject")),
                    "photos" to review.images.mapNotNull { path -> state.reviewPhotos.firstOrNull { it.path == path } }.map { mapOf("idx" to it.id, "photoUrl" to it.path) },
                    "detailRates" to state.rateItems.map { mapOf("idx" to it.idx, "name" to it.name, "rate" to (review.detailRates[it.idx] ?: 0)) },
                ))
            }
        },
        Route("PUT", "/v1/comment/{subject}") { r, p ->
            routes.withMember(r) { m ->
                val review = state.reviews.firstOrNull { it.id.toString() == r.query["commentId"] && it.memberIdx == m.idx }
                    ?: return@withMember routes.error(404, "no review ${r.query["commentId"]} of yours")
                val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return@withMember routes.error(400, "body required")
                val rate = body.get("rate")?.takeIf { it.isJsonPrimitive }?.asInt?.takeIf { it in 1..5 } ?: return@withMember routes.error(400, "rate must be 1 to 5")
                review.rate = rate
                body.get("commentMsg")?.takeIf { it.isJsonPrimitive }?.asString?.let { review.message = it }
                if (body.has("photos")) review.images = routes.photosOf(body, m)
                if (body.has("detailRates")) review.detailRates = routes.detailRatesOf(body)
                routes.ok(commentJson(review, r, p.getValue("subject")))
            }
        },
        Route("POST", "/v1/complaint") { r, _ ->
            routes.withMember(r) { m ->
                val reason = r.query["reason"].orEmpty()
                if (reason.isBlank()) return@withMember routes.error(400, "a reason is required")
                val complaint = StandInState.Complaint(state.nextId(), m.idx, reason, LocalDateTime.now().withNano(0))
                state.complaints += complaint
                routes.ok(mapOf("id" to complaint.id))
            }
        },
    )

    /** The reviews of the query's contentId for [subject] (only goods has reviews here), less those [viewer] blinded. */
    private fun reviewsOf(subject: String, r: Request, viewer: StandInState.Member?): List<StandInState.Review> {
        val contentId = r.query["contentId"]?.toLongOrNull()
        if (subject != "goods") return emptyList()
        return state.reviews.filter { it.goodsId == contentId && (viewer == null || viewer.idx !in it.hiddenFrom) }
    }

    private fun review(p: Map<String, String>) = state.reviews.firstOrNull { it.id.toString() == p["commentId"] }

    /** By sortKey: NEW (newest), BEST_RATE, WORST_RATE, else USEFUL (most liked, then newest). */
    private fun sorted(found: List<StandInState.Review>, sortKey: String?) = when (sortKey) {
        "NEW" -> found.sortedByDescending { it.at }
        "BEST_RATE" -> found.sortedWith(compareByDescending<StandInState.Review> { it.rate }.thenByDescending { it.at })
        "WORST_RATE" -> found.sortedWith(compareBy<StandInState.Review> { it.rate }.thenByDescending { it.at })
        else -> found.sortedWith(compareByDescending<StandInState.Review> { it.likedBy.size }.thenByDescending { it.at })
    }

    /** A review as the older screens read it (regDate "yyyy-MM-dd HH:mm"). */
    private fun commentJson(v: StandInState.Review, r: Request, subject: String): Map<String, Any?> {
        val viewer = state.memberOf(r)
        val author = state.members.firstOrNull { it.idx == v.memberIdx }
        return mapOf(
            "id" to v.id, "goodsId" to v.goodsId, "memberName" to author?.name.orEmpty(), "memberProfile" to author?.profileImg.orEmpty(),
            "commentRate" to v.rate, "commentMsg" to v.message, "commentImages" to v.images,
            "regDate" to v.at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
            "likeCount" to v.likedBy.size, "isLiked" to (viewer != null && viewer.idx in v.likedBy), "isWriter" to (viewer?.idx == v.memberIdx),
            "orderGoodIdx" to v.bookingId, "optionTitle" to state.goods.firstOrNull { it.id == v.goodsId }?.name.orEmpty(),
            "subject" to subject, "replies" to emptyList<Any>(),
        )
    }
}
