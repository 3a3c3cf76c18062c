/*
 * Serves the app's HTTP API paths from the in-memory StandInState: all() lists each path as a
 * method, a path pattern and a handler that gets the request and the path's named parameters and
 * returns a Response. Most handlers wrap their data with ok (status OK, responseCode 200) or
 * error, which puts the message both at the top level and in a nested error object; page cuts a
 * list by the query's page (from 0) and size (20 by default) and adds the total count and
 * lastPage. Paths that need a signed-in member go through withMember, which answers 401 when the
 * request maps to no member, and withGoods and withReview answer 404 for an unknown id. Handlers
 * read and change the shared state directly (carts, wishes, coupons, reviews, bookings, members,
 * sessions), so a later request sees what an earlier one changed. The catalog's prices are kept in
 * USD and converted to the request's currency through state.convert and state.symbolOf.
 */
package stubs.server

import java.time.LocalDateTime

/**
 * The endpoints of the app's APIs that the stand-in backend serves (paths as the app's Retrofit
 * interfaces give them), each answer computed from the request and [state].
 */
class Routes(private val state: StandInState) {

    fun all(): List<Route> = listOf(
        Route("GET", "/v3/main/splash-content") { _, _ -> ok(state.splash?.let(::splashJson)) },
        Route("GET", "/v3/main") { r, _ ->
            // an area the state doesn't hold has no feed
            r.query["areaId"]?.toLongOrNull()?.takeIf { id -> id != 0L && state.areas.none { it.id == id } }?.let { error(404, "no area $it") } ?: ok(homeSections(r))
        },
        Route("GET", "/v3/main/popular-areas") { _, _ -> ok(popularAreas().map(::areaJson)) },
        Route("GET", "/v1/popular/areas") { r, _ ->
            ok(popularAreas().take(r.query["size"]?.toIntOrNull() ?: 20).map { mapOf("areaId" to it.id, "title" to it.title, "titleImage" to "") })
        },
        Route("GET", "/v1/continents") { _, _ -> ok(continents()) },
        Route("GET", "/v1/categories/{categoryId}/continents") { _, p -> categoryContinents(p.getValue("categoryId")) },
        Route("GET", "/v1/magazines/continents/all") { r, _ -> ok(magazineContinents(r)) },
        Route("GET", "/v1/magazines/all") { r, _ -> magazines(r) },
        Route("GET", "/v1/magazines/categories") { r, _ -> areaMagazineInfo(r) },
        Route("GET", "/v1/magazines") { r, _ -> areaMagazines(r) },
        Route("GET", "/v1/vouchers/by/activity") { r, _ -> withMember(r) { vouchers(r, it) } },
        Route("GET", "/v1/coupon/summary") { r, _ -> withMember(r) { couponSummary(r, it) } },
        Route("GET", "/v2/member/points/balance") { r, _ -> withMember(r) { ok(pointsBalanceJson(it)) } },
        Route("GET", "/v2/member/comments/commentable/counts") { r, _ ->
            withMember(r) { ok(mapOf("totalCount" to writableBookings(it).size)) }
        },
        Route("GET", "/v2/member/comments/commentable") { r, _ ->
            withMember(r) { page(r, writableBookings(it).map(::writableReviewJson)) }
        },
        Route("GET", "/v1/member") { r, _ -> withMember(r) { ok(memberJson(it)) } },
        Route("GET", "/v2/member/comments/benefit") { r, _ -> withMember(r) { ok(benefitJson(it)) } },
        Route("GET", "/v1/cart/count") { r, _ -> withMember(r) { ok(state.carts[it.idx].orEmpty().size) } },
        Route("POST", "/v1/pages/registrations") { r, _ -> register(r) },
        Route("GET", "/v1/pages/registrations") { r, _ -> registration(r.query["token"].orEmpty()) },
        Route("GET", "/v1/collections/activities") { r, _ ->
            ok(byIds(r, state.goods) { it.id }.map(::collectionActivityJson))
        },
        Route("GET", "/v1/collections/magazines") { r, _ ->
            ok(byIds(r, state.magazines) { it.id }.map(::collectionMagazineJson))
        },
        Route("POST", "/v1/tracking-links") { r, _ -> trackingLink(r) },
        Route("GET", "/v1/search/areas") { _, _ -> ok(popularAreas().map(::searchAreaJson)) },
        Route("GET", "/v1/search/keyword") { r, _ -> ok(searchKeyword(r.query["keyword"].orEmpty())) },
        Route("GET", "/v1/goods/by/ids") { r, _ -> ok(goodsOf(r.query["goodsIds"]).map(wishedGoodsJson(r))) },
        Route("GET", "/v1/goods/by/title") { r, _ ->
            val title = r.query["title"].orEmpty().trim()
            page(r, goodsIn(r).filter { it.name.contains(title, ignoreCase = true) }.sortedByDescending { it.buyCount }.map(wishedGoodsJson(r)))
        },
        Route("GET", "/v1/area/top/goods") { r, _ -> ok(goodsIn(r).sortedByDescending { it.buyCount }.take(10).map(wishedGoodsJson(r))) },
        Route("GET", "/v1/area/best/goods") { r, _ ->
            ok(goodsIn(r).sortedWith(compareByDescending<StandInState.Goods> { it.rate }.thenByDescending { it.buyCount }).take(10).map(wishedGoodsJson(r)))
        },
        // the older home's recommended goods: the best rated of all areas, the most bought first among equals
        Route("GET", "/v1/recommended/goods") { r, _ ->
            ok(state.goods.sortedWith(compareByDescending<StandInState.Goods> { it.rate }.thenByDescending { it.buyCount }).take(10).map(wishedGoodsJson(r)))
        },
        Route("POST", "/v1/goods/wish") { r, _ ->
            withMember(r) { m -> wish(m, r.json?.takeIf { it.isJsonObject }?.asJsonObject?.get("goodsId")?.asLong, true) }
        },
        Route("DELETE", "/v1/goods/{goodId}/wish") { r, p -> withMember(r) { m -> wish(m, p.getValue("goodId").toLongOrNull(), false) } },
        // The member's wished activities, page by page (the older wish list's activity page).
        Route("GET", "/v1/goods/by/page") { r, _ ->
            withMember(r) { m -> page(r, state.goods.filter { it.id in state.wishes[m.idx].orEmpty() }.map(wishedGoodsJson(r))) }
        },
        Route("GET", "/v1/banner/{bannerCode}/list") { r, p -> ok(bannerList(p.getValue("bannerCode"), r.query["environment"])) },
        Route("GET", "/v1/banners/{bannerCode}") { r, p -> ok(bannerList(p.getValue("bannerCode"), r.query["platform"] ?: r.query["environment"])) },
        Route("GET", "/v1/allstay/popular-areas") { _, _ -> ok(stayPopularAreas()) },
        Route("GET", "/v1/allstay/codes") { _, _ -> ok(stayCodes()) },
        // with an area's id: the area's best sellers (its ranking sheet asks by the same path)
        Route("GET", "/v1/member/coupon") { r, _ -> r.query["id"]?.let { EditorialRoutes(state).areaBestSellers(r, it) } ?: withMember(r) { memberCoupons(r, it) } },
        // the older coupon box asks the same list by status (AVAILABLE or UNAVAILABLE)
        Route("GET", "/v1/member/coupons") { r, _ -> withMember(r) { memberCoupons(r, it) } },
        Route("POST", "/v1/coupon/bulk") { r, _ -> withMember(r) { registerCoupons(r, it) } },
        Route("GET", "/v2/member/points") { r, _ ->
            withMember(r) { m -> page(r, state.points.filter { it.memberIdx == m.idx }.sortedByDescending { it.at }.map(::pointJson)) }
        },
        Route("PUT", "/v1/member") { r, _ -> withMember(r) { updateMember(r, it) } },
        // Withdrawal: the member and every sign-in token of theirs are gone.
        Route("DELETE", "/v1/member") { r, _ -> withMember(r) { m -> state.members.remove(m); state.sessions.values.removeIf { it == m }; ok(null) } },
        Route("POST", "/v1/member/profileUpload") { r, _ -> withMember(r) { uploadProfile(r, it) } },
        Route("GET", "/v1/goods/list") { r, _ -> ok(goodsOf(r.query["codeList"]).map(wishedGoodsJson(r))) },
        Route("GET", "/v1/commentable/orders") { r, _ ->
            withMember(r) { m ->
                pageObject(r, writableBookings(m).sortedByDescending { it.orderedAt }.map(::commentableOrderJson)) { items, total ->
                    mapOf("totalSize" to total, "pageContent" to items)
                }
            }
        },
        Route("GET", "/v1/my/reviews") { r, _ ->
            withMember(r) { m ->
                pageObject(r, state.reviews.filter { it.memberIdx == m.idx }.sortedByDescending { it.at }.map { myReviewJson(it, m) }) { items, total ->
                    mapOf("totalSize" to total, "commentDetails" to items)
                }
            }
        },
        Route("DELETE", "/v1/comment/{subject}") { r, _ -> withMember(r) { deleteReview(r.query["commentId"]?.toLongOrNull(), it) } },
        Route("GET", "/v1/order/goods/list") { r, _ -> withMember(r) { orderGoodsList(r, it) } },
        // the order-complete screen asks the member's orders by the same statusType (all: every one); refundYn is not read
        Route("GET", "/v1/orders/by/status") { r, _ -> withMember(r) { orderGoodsList(r, it) } },
        Route("GET", "/v2/order-goods") { r, _ -> withMember(r) { orderGoodsList(r, it) } },
        Route("GET", "/v2/member/cart") { r, _ -> withMember(r) { ok(cartItems(it, state.currencyOf(r))) } },
        // The home's cart badge reads this answer's count.
        Route("GET", "/v1/new/arrival") { r, _ ->
            withMember(r) { m -> cartItems(m, state.currencyOf(r)).let { Response(200, mapOf("status" to "OK", "responseCode" to "200", "data" to it, "count" to it.size)) } }
        },
        Route("GET", "/v1/carts") { r, _ -> withMember(r) { ok(cartItems(it, state.currencyOf(r))) } },
        Route("POST", "/v2/member/activity/cart") { r, _ -> withMember(r) { addToCart(r, it) } },
        Route("POST", "/v1/orders/combination/price") { r, _ -> combinationPrice(r) },
        Route("DELETE", "/v2/member/cart") { r, _ -> withMember(r) { removeCartItems(r, it) } },
        Route("DELETE", "/v1/cart/items") { r, _ -> withMember(r) { removeCartItems(r, it) } },
        Route("GET", "/v1/pages/faqs/types") { _, _ -> Response(200, state.faqTypes.map { mapOf("idx" to it.idx, "faq_type_name" to it.name) }) },
        Route("GET", "/v1/pages/items/{id}/default") { _, p ->
            Response(200, state.faqs.filter { it.typeIdx.toString() == p.getValue("id") }.map(::faqJson))
        },
        Route("GET", "/v1/pages/faqs") { r, _ ->
            val keyword = r.query["keyword"].orEmpty().trim()
            Response(200, state.faqs.filter { keyword.isNotEmpty() && (it.title.contains(keyword, true) || it.content.contains(keyword, true)) }.map(::faqJson))
        },
        Route("GET", "/v1/pages/items") { _, _ -> policy("service") },
        Route("GET", "/v1/pages") { _, _ -> policy("privacy") },
        Route("POST", "/v1/verify/token") { r, _ -> ok(captchaJson(r.query["token"], r.query["action"])) },
        Route("POST", "/v1/member/recaptcha/assessment") { r, _ ->
            val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject
            ok(captchaJson(body?.string("token"), body?.string("action")))
        },
        Route("POST", "/v1/signIn/email") { r, _ -> signIn(r) },
        Route("POST", "/v1/signUp/email") { r, _ -> signUp(r) },
        Route("POST", "/v1/email/verification") { r, _ -> sendEmailCode(r.query["email"].orEmpty().trim()) },
        Route("POST", "/v1/verify/auth/code") { r, _ ->
            val code = state.emailCodes[r.query["email"].orEmpty().trim().lowercase()]
            when {
                code == null -> error(404, "no code was sent to ${r.query["email"]}")
                code.expiresAt.isBefore(LocalDateTime.now()) -> error(400, "the code has expired")
                code.code != r.query["authCode"]?.trim() -> error(400, "wrong code")
                else -> { code.verified = true; ok(mapOf("email" to code.email, "verified" to true)) }
            }
        },
        Route("PUT", "/v1/change/password") { r, _ ->
            withMember(r) { m ->
                val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject
                val new = body?.string("newPassword").orEmpty()
                when {
                    body?.string("currentPassword") != m.password -> error(400, "the current password is wrong")
                    new.isBlank() -> error(400, "a new password is required")
                    new != body?.string("newPasswordConfirm") -> error(400, "the new passwords differ")
                    else -> { m.password = new; ok(memberJson(m)) }
                }
            }
        },
        Route("GET", "/v2/search/activities") { r, _ -> page(r, searchGoods(r).map(wishedGoodsJson(r))) },
        Route("GET", "/v2/search/activities/count") { r, _ -> ok(mapOf("totalCount" to searchGoods(r).size)) },
        Route("GET", "/v2/search/activities/filters") { r, _ -> ok(searchFilters(r.query["keyword"].orEmpty())) },
        // The area screen's detail (WaugApiService.fetchTicket: the area's id as goodCode).
        Route("GET", "/v1/ticket") { r, _ ->
            state.areas.firstOrNull { it.id.toString() == r.query["goodCode"] }?.let { ok(areaDetailJson(it, state.currencyOf(r))) }
                ?: error(404, "no area ${r.query["goodCode"]}")
        },
        Route("GET", "/v1/areas/{areaIdx:\\d+}") { r, p ->
            state.areas.firstOrNull { it.id.toString() == p.getValue("areaIdx") }?.let { ok(areaDetailJson(it, state.currencyOf(r))) }
                ?: error(404, "no area ${p.getValue("areaIdx")}")
        },
        Route("GET", "/v1/goods/{goodId:\\d+}") { r, p -> withGoods(p) { ok(goodsDetailJson(it, r)) } },
        // the older goods page's detail (its location map among them)
        Route("GET", "/v1/goods/{goodId:\\d+}/detail") { r, p -> withGoods(p) { ok(goodsDetailJson(it, r)) } },
        Route("GET", "/v1/goods/{goodId:\\d+}/option-price") { r, p ->
            withGoods(p) { g -> ok(state.goodsOptions.filter { it.goodsId == g.id }.map { optionPriceJson(it, g, state.currencyOf(r)) }) }
        },
        // The goods page's suggestions (WaugService.getGoodsSuggestions): the other goods of its area, most bought first.
        Route("GET", "/v1/goods/{goodId:\\d+}/suggestions") { r, p ->
            withGoods(p) { g -> ok(state.goods.filter { it.id != g.id && it.areaId == g.areaId }.sortedByDescending { it.buyCount }.take(10).map(wishedGoodsJson(r))) }
        },
        // The order-complete screen's ranks of the ordered goods: its area's and its category's best sellers, ranking (10) of each.
        Route("GET", "/v1/rank/goods/{goodId:\\d+}/multi") { r, p ->
            withGoods(p) { g ->
                val size = r.query["ranking"]?.toIntOrNull()?.takeIf { it > 0 } ?: 10
                ok(listOfNotNull(
                    state.areas.firstOrNull { it.id == g.areaId }?.let { a -> a.title to state.goods.filter { it.areaId == a.id } },
                    state.categories.firstOrNull { it.id == g.categoryId }?.let { c -> c.name to state.goods.filter { it.categoryId == c.id } },
                ).map { (title, goods) -> mapOf("title" to title, "goodsCardList" to goods.sortedByDescending { it.buyCount }.take(size).map(wishedGoodsJson(r))) })
            }
        },
        // Related goods: the same category's, those of the same area first, most bought first.
        Route("GET", "/v1/goods/{goodId:\\d+}/relateds") { r, p ->
            withGoods(p) { g ->
                ok(state.goods.filter { it.id != g.id && it.categoryId == g.categoryId }
                    .sortedWith(compareByDescending<StandInState.Goods> { it.areaId == g.areaId }.thenByDescending { it.buyCount })
                    .take(10).map(wishedGoodsJson(r)))
            }
        },
        // Goods near by: the other goods of the same area, each at its place for the map's markers.
        Route("GET", "/v1/goods/{goodId:\\d+}/nears") { r, p ->
            withGoods(p) { g ->
                val size = r.query["size"]?.toIntOrNull()?.takeIf { it > 0 } ?: 10
                ok(state.goods.filter { it.id != g.id && it.areaId == g.areaId }.sortedByDescending { it.buyCount }.take(size).map { wishedGoodsJson(r)(it) + positionJson(it) })
            }
        },
        Route("GET", "/v1/goods/{goodId:\\d+}/calendar") { _, p -> withGoods(p) { ok(calendarJson(it)) } },
        Route("GET", "/v1/goods/{goodId:\\d+}/calendar/{selectedDate}") { r, p ->
            withGoods(p) { g ->
                val day = runCatching { java.time.LocalDate.parse(p.getValue("selectedDate")) }.getOrNull()
                    ?: return@withGoods error(400, "selectedDate must be yyyy-MM-dd")
                ok(calendarDateJson(g, day, state.currencyOf(r)))
            }
        },
        // The older goods calendar (the older reserve screens' InternalApiService): the bookable
        // period within the asked startDate..endDate, and a day's options.
        Route("GET", "/v1/activity/{goodId:\\d+}/calendar") { r, p ->
            withGoods(p) { g ->
                val (from, to) = bookableDays()
                val start = r.query["startDate"]?.let { runCatching { java.time.LocalDate.parse(it) }.getOrNull() }?.takeIf { it.isAfter(from) } ?: from
                val end = r.query["endDate"]?.let { runCatching { java.time.LocalDate.parse(it) }.getOrNull() }?.takeIf { it.isBefore(to) } ?: to
                if (end.isBefore(start)) return@withGoods error(400, "endDate comes before the bookable days")
                val calendar = calendarJson(g)
                ok(calendar + mapOf("minDate" to start.toString(), "maxDate" to end.toString(),
                    "disableDates" to (calendar["disableDates"] as List<*>).filter { it.toString() in start.toString()..end.toString() }))
            }
        },
        Route("GET", "/v1/activity/{goodId:\\d+}/calendar/date") { r, p ->
            withGoods(p) { g ->
                val day = runCatching { java.time.LocalDate.parse(r.query["selectedDate"]) }.getOrNull()
                    ?: return@withGoods error(400, "selectedDate must be yyyy-MM-dd")
                ok(calendarDateJson(g, day, state.currencyOf(r)))
            }
        },
        // The older reserve screen's add to cart: answers the line added, as the cart lists it.
        Route("POST", "/v1/cart/item/for/activity") { r, _ ->
            withMember(r) { m -> addToCart(r, m).let { if (it.status == 200) ok(cartItems(m, state.currencyOf(r)).last()) else it } }
        },
        Route("GET", "/v1/magazine/{magazineId:\\d+}/detail") { r, p ->
            state.magazines.firstOrNull { it.id.toString() == p.getValue("magazineId") }?.let { ok(magazineDetailJson(it, r)) }
                ?: error(404, "no magazine ${p.getValue("magazineId")}")
        },
        Route("GET", "/v1/comments") { r, _ -> goodsReviews(r) },
        Route("GET", "/v2/member/comments") { r, _ ->
            withMember(r) { m -> page(r, state.reviews.filter { it.memberIdx == m.idx }.sortedByDescending { it.at }.map { memberReviewJson(it, m) }) }
        },
        Route("GET", "/v1/comments/goods-detail-item") { r, _ -> ok(reviewSummary(r)) },
        Route("GET", "/v1/comments/photos") { r, _ ->
            val (withPhotos, photos) = reviewPhotos(r)
            pageObject(r, photos) { items, total -> mapOf("photos" to items, "comments" to withPhotos.map { commentJson(it, r) }, "totalSize" to total) }
        },
        Route("POST", "/v1/comments") { r, _ -> withMember(r) { writeReview(r, it) } },
        Route("GET", "/v1/comments/rate/items") { r, _ ->
            withMember(r) { m ->
                val booking = writableBookings(m).firstOrNull { it.id.toString() == r.query["orderGoodIdx"] }
                    ?: return@withMember error(400, "order goods ${r.query["orderGoodIdx"]} is not one to review")
                val g = state.goods.firstOrNull { it.id == booking.goodsId }
                ok(mapOf("goodsName" to g?.name.orEmpty(), "optionTitle" to g?.name.orEmpty(),
                    "items" to state.rateItems.map { mapOf("idx" to it.idx, "name" to it.name, "rate" to 0) }))
            }
        },
        Route("POST", "/v1/upload/comment/photo") { r, _ ->
            withMember(r) { m ->
                val names = Regex("name=\"files\"; filename=\"([^\"]+)\"").findAll(r.body).map { it.groupValues[1] }.toList()
                if (names.isEmpty()) return@withMember error(400, "files part required")
                val photos = names.map { name -> StandInState.ReviewPhoto(state.nextId(), m.idx, "comments/${m.idx}/$name") }
                state.reviewPhotos += photos
                ok(photos.map { mapOf("id" to it.id, "url" to it.path) })
            }
        },
        Route("PUT", "/v1/comments/{commentId:\\d+}") { r, p ->
            withMember(r) { m ->
                val review = state.reviews.firstOrNull { it.id.toString() == p.getValue("commentId") && it.memberIdx == m.idx }
                    ?: return@withMember error(404, "no review ${p.getValue("commentId")} of yours")
                val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return@withMember error(400, "body required")
                body.get("rate")?.takeIf { it.isJsonPrimitive }?.asInt?.takeIf { it in 1..5 }?.let { review.rate = it }
                body.string("commentMsg")?.let { review.message = it }
                if (body.has("photos")) review.images = photosOf(body, m)
                if (body.has("detailRates")) review.detailRates = detailRatesOf(body)
                ok(commentJson(review, r))
            }
        },
        Route("PUT", "/v1/comments/{commentId:\\d+}/likes") { r, p ->
            withMember(r) { m ->
                val review = state.reviews.firstOrNull { it.id.toString() == p.getValue("commentId") }
                    ?: return@withMember error(404, "no review ${p.getValue("commentId")}")
                if (r.query["like"].toBoolean()) review.likedBy += m.idx else review.likedBy -= m.idx
                ok(mapOf("flag" to (m.idx in review.likedBy), "count" to review.likedBy.size))
            }
        },
        Route("GET", "/v1/comments/{commentId:\\d+}") { r, p ->
            withMember(r) { m ->
                val review = state.reviews.firstOrNull { it.id.toString() == p.getValue("commentId") && it.memberIdx == m.idx }
                    ?: return@withMember error(404, "no review ${p.getValue("commentId")} of yours")
                ok(mapOf(
                    "goodsName" to state.goods.firstOrNull { it.id == review.goodsId }?.name.orEmpty(), "comment" to commentJson(review, r),
                    "photos" to review.images.mapNotNull { path -> state.reviewPhotos.firstOrNull { it.path == path } }
                        .map { mapOf("id" to it.id, "photoUrl" to it.path) },
                    "detailRates" to state.rateItems.map { mapOf("idx" to it.idx, "name" to it.name, "rate" to (review.detailRates[it.idx] ?: 0)) },
                ))
            }
        },
        Route("POST", "/v1/comments/{commentId:\\d+}/report") { r, p ->
            withMember(r) { m -> withReview(p) { it.reportedBy += m.idx; ok(mapOf("id" to it.id, "reported" to true)) } }
        },
        Route("POST", "/v1/comments/{commentId:\\d+}/blind") { r, p ->
            withMember(r) { m -> withReview(p) { it.hiddenFrom += m.idx; ok("${it.id}") } }
        },
        // A report of a subject's item (the train home's review card, the reviews' block): counted per subject and id, the count answered.
        Route("GET", "/v1/link/count") { r, _ ->
            val subject = r.query["subject"]?.takeIf { it.isNotEmpty() } ?: return@Route error(400, "subject required")
            val id = r.query["subjectId"]?.toLongOrNull() ?: return@Route error(400, "subjectId required")
            ok(mapOf("subject" to subject, "subjectId" to id, "count" to state.linkCounts.merge("$subject:$id", 1, Int::plus)))
        },
        Route("DELETE", "/v1/comments/{commentId:\\d+}") { r, p -> withMember(r) { deleteReview(p.getValue("commentId").toLongOrNull(), it) } },
        Route("GET", "/v2/order-goods/{orderGoodsId:\\d+}") { r, p ->
            withMember(r) { m ->
                state.bookings.firstOrNull { it.id.toString() == p.getValue("orderGoodsId") && it.memberIdx == m.idx }
                    ?.let { ok(activityOrderJson(it, m)) } ?: error(404, "no order goods ${p.getValue("orderGoodsId")}")
            }
        },
        Route("POST", "/v1/refund/order-goods/{orderGoodsIdx:\\d+}") { r, p -> withMember(r) { refund(p.getValue("orderGoodsIdx"), it) } },
        Route("POST", "/v1/refund/{orderGoodsIdx:\\d+}") { r, p -> withMember(r) { refund(p.getValue("orderGoodsIdx"), it) } },
        Route("GET", "/v1/member/orders") { r, _ ->
            withMember(r) { m -> ok(state.bookings.filter { it.memberIdx == m.idx }.sortedByDescending { it.orderedAt }.map(::voucherJson)) }
        },
        // The free vouchers that came with the member's order goods (orderGoodId); matched before OrderRoutes' /v1/order/{orderNumber}/detail.
        Route("GET", "/v1/order/goods/detail") { r, _ ->
            withMember(r) { m ->
                state.bookings.firstOrNull { it.id.toString() == r.query["orderGoodId"] && it.memberIdx == m.idx }
                    ?.let { b -> ok(state.freeVouchers.filter { it.orderGoodsId == b.id }.map { mapOf("id" to it.id, "voucherGoodId" to it.voucherGoodId, "voucherImg" to "", "title" to it.title, "subTitle" to it.subTitle, "voucherUrl" to it.voucherUrl) }) }
                    ?: error(404, "no order goods ${r.query["orderGoodId"]}")
            }
        },
        Route("GET", "/v1/order/{orderGoodsId}/goods/detail") { r, p ->
            withMember(r) { m ->
                state.bookings.firstOrNull { it.id.toString() == p.getValue("orderGoodsId") && it.memberIdx == m.idx }
                    ?.let { ok(orderGoodsDetailJson(it, m)) } ?: error(404, "no order goods ${p.getValue("orderGoodsId")}")
            }
        },
    )

    internal fun ok(data: Any?) = Response(200, mapOf("status" to "OK", "responseCode" to "200", "data" to data))

    /** An error answer, its message also in the nested error object the app's ErrorResponseDTO reads (error.message). */
    internal fun error(status: Int, message: String) = Response(status, mapOf(
        "status" to "ERROR", "responseCode" to status.toString(), "message" to message,
        "error" to mapOf("errorCode" to "ERROR", "message" to message, "httpStatusCode" to status.toString()),
    ))

    /** One page (query page from 0, size) of [items], with the total count and whether it is the last. */
    internal fun page(r: Request, items: List<Any?>): Response {
        val size = r.query["size"]?.toIntOrNull()?.takeIf { it > 0 } ?: 20
        val page = r.query["page"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val from = (page.toLong() * size).coerceAtMost(items.size.toLong()).toInt()
        val to = minOf(items.size, from + size)
        return Response(200, mapOf(
            "status" to "OK", "responseCode" to "200", "data" to items.subList(from, to),
            "count" to items.size, "lastPage" to (to >= items.size),
        ))
    }

    /**
     * Like [page], for answers whose data is an object holding the page's items: [wrap] gets the
     * page's items and the total count.
     */
    private fun pageObject(r: Request, items: List<Any?>, wrap: (List<Any?>, Int) -> Any?): Response {
        val paged = page(r, items)
        @Suppress("UNCHECKED_CAST") val body = paged.body as Map<String, Any?>
        return Response(200, body + ("data" to wrap(body["data"] as List<Any?>, items.size)))
    }

    /** Comma-separated ids of a query parameter; null when it is absent or blank. */
    private fun ids(value: String?): Set<Long>? =
        value?.split(',')?.mapNotNull { it.trim().toLongOrNull() }?.toSet()?.takeIf { it.isNotEmpty() }

    /** The items whose id is in the query's comma-separated ids, in the order asked, each once. */
    private fun <T> byIds(r: Request, items: List<T>, id: (T) -> Long): List<T> = byIds(r.query["ids"], items, id)

    private fun <T> byIds(value: String?, items: List<T>, id: (T) -> Long): List<T> =
        value.orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }.distinct()
            .mapNotNull { wanted -> items.firstOrNull { id(it) == wanted } }

    /** The goods of the comma-separated ids, in the order asked. */
    private fun goodsOf(ids: String?) = byIds(ids, state.goods) { it.id }

    /** The catalog's goods, of the query's areaId only when it is given. */
    private fun goodsIn(r: Request): List<StandInState.Goods> {
        val areaId = r.query["areaId"]?.toLongOrNull()?.takeIf { it != 0L }
        return state.goods.filter { areaId == null || it.areaId == areaId }
    }

    internal fun withMember(r: Request, answer: (StandInState.Member) -> Response): Response =
        state.memberOf(r)?.let(answer) ?: error(401, "sign-in required")

    /**
     * The home feed: best sellers per category (at most bestSellerLimit each, a category only with
     * at least bestSellerMinCount), the newest activities and the popular areas, with dividers
     * between; the activities of areaId only, when it is given.
     */
    private fun homeSections(r: Request): List<Map<String, Any?>> {
        val areaId = r.query["areaId"]?.toLongOrNull()?.takeIf { it != 0L } // 0: no area chosen
        val limit = r.query["bestSellerLimit"]?.toIntOrNull() ?: 6
        val minCount = r.query["bestSellerMinCount"]?.toIntOrNull() ?: 3
        val goods = state.goods.filter { areaId == null || it.areaId == areaId }
        val sections = mutableListOf<Map<String, Any?>>()
        val bestSellers = state.categories.map { category ->
            category to goods.filter { it.categoryId == category.id }.sortedByDescending { it.buyCount }.take(limit)
        }.filter { it.second.size >= minCount }
        if (bestSellers.isNotEmpty()) {
            sections += mapOf("type" to "BEST_SELLER", "title" to "Best sellers", "contents" to bestSellers.map { (c, g) ->
                mapOf("categoryId" to c.id, "categoryName" to c.name, "activities" to g.map { goodsJson(it, state.currencyOf(r)) })
            })
        }
        val newest = goods.sortedByDescending { it.addedAt }.take(limit)
        if (newest.isNotEmpty()) {
            if (sections.isNotEmpty()) sections += mapOf("type" to "DIVIDER")
            sections += mapOf("type" to "GOODS_SECTION", "title" to "New", "contents" to listOf(
                mapOf("title" to "New", "url" to "", "activities" to newest.map { goodsJson(it, state.currencyOf(r)) })
            ))
        }
        if (areaId == null) {
            if (sections.isNotEmpty()) sections += mapOf("type" to "DIVIDER")
            val areas = popularAreas()
            sections += mapOf("type" to "POPULAR_AREA", "title" to "Popular areas", "totalCount" to areas.size,
                "contents" to areas.map { mapOf("id" to it.id, "title" to it.title, "imageUrl" to "") })
            return sections
        }
        // an area's feed is its personalization block: the area, then its sections
        val area = state.areas.first { it.id == areaId }
        return listOf(mapOf("type" to "AREA", "areaId" to area.id, "areaTitle" to area.title, "areaImage" to mapOf("pc" to "", "mobile" to ""), "contents" to sections))
    }

    private fun popularAreas() = state.areas.sortedByDescending { it.popularity }

    /** The continents, each with its countries and their areas. */
    private fun continents() = groupByCountry(state.areas).map { (continent, countries) ->
        mapOf("id" to continentId(continent), "name" to continent, "imageUrl" to "", "countries" to countries.map { (country, areas) ->
            mapOf("id" to country.id, "name" to country.name, "areas" to areas.map { mapOf("id" to it.id, "title" to it.title) })
        })
    }

    /** The continents, countries and areas that have activities of the category. */
    private fun categoryContinents(id: String): Response {
        val category = state.categories.firstOrNull { it.id.toString() == id } ?: return error(404, "no category $id")
        val areaIds = state.goods.filter { it.categoryId == category.id }.map { it.areaId }.toSet()
        val popular = popularAreas().take(2).map { it.id }.toSet()
        val areas = state.areas.filter { it.id in areaIds }
        return ok(mapOf(
            "category" to mapOf("categoryId" to category.id, "name" to category.name),
            "continents" to groupByCountry(areas).map { (continent, countries) ->
                mapOf("continentId" to continentId(continent), "imageUrl" to "", "name" to continent,
                    "countries" to countries.map { (country, countryAreas) ->
                        mapOf("countryId" to country.id, "name" to country.name, "areas" to countryAreas.map {
                            mapOf("areaId" to it.id, "name" to it.title, "isPopular" to (it.id in popular))
                        })
                    })
            },
        ))
    }

    /** The areas that have magazines (of the categories asked for), by continent and country, with counts. */
    private fun magazineContinents(r: Request): List<Map<String, Any?>> {
        val categoryIds = ids(r.query["categoryIds"])
        val counts = state.magazines.filter { m -> categoryIds == null || m.categoryIds.any { it in categoryIds } }
            .groupingBy { it.areaId }.eachCount()
        return groupByCountry(state.areas.filter { it.id in counts }).map { (continent, countries) ->
            mapOf("id" to continentId(continent), "title" to continent, "magazineCountries" to countries.map { (country, areas) ->
                mapOf("id" to country.id, "title" to country.name, "totalCount" to areas.sumOf { counts.getValue(it.id) },
                    "magazineAreas" to areas.map { mapOf("id" to it.id, "title" to it.title, "magazineCount" to counts.getValue(it.id)) })
            })
        }
    }

    private fun continentId(continent: String) = state.countries.map { it.continent }.distinct().indexOf(continent) + 1L

    private fun groupByCountry(areas: List<StandInState.Area>) =
        areas.groupBy { it.continent }.map { (continent, inContinent) ->
            continent to inContinent.groupBy { it.countryId }.mapNotNull { (countryId, inCountry) ->
                state.countries.firstOrNull { it.id == countryId }?.let { it to inCountry }
            }
        }

    /** An area's magazine header: its title and the categories its magazines are filed under. */
    private fun areaMagazineInfo(r: Request): Response {
        val areaId = r.query["areaId"]?.toLongOrNull()
        val area = state.areas.firstOrNull { it.id == areaId } ?: return error(404, "no area ${r.query["areaId"]}")
        val categoryIds = state.magazines.filter { it.areaId == area.id }.flatMap { it.categoryIds }.toSet()
        return ok(mapOf(
            "areaBase" to mapOf("title" to area.title, "mobileImage" to ""),
            "taxonomies" to state.categories.filter { it.id in categoryIds }.map { mapOf("id" to it.id, "value" to it.name) },
        ))
    }

    /** One page of an area's magazines, of one category when categoryId is given, newest first. */
    private fun areaMagazines(r: Request): Response {
        val areaId = r.query["areaId"]?.toLongOrNull()
        val categoryId = r.query["categoryId"]?.toLongOrNull()
        val found = state.magazines.filter { m -> m.areaId == areaId && (categoryId == null || categoryId in m.categoryIds) }
        return page(r, found.sortedByDescending { it.addedAt }.map(::magazineJson))
    }

    /** Magazines of the given areas and categories, newest first, or most viewed first when sortType is "popular". */
    private fun magazines(r: Request): Response {
        val areaIds = ids(r.query["areaIds"])
        val categoryIds = ids(r.query["categoryIds"])
        val found = state.magazines.filter { m ->
            (areaIds == null || m.areaId in areaIds) && (categoryIds == null || m.categoryIds.any { it in categoryIds })
        }
        val sorted = if (r.query["sortType"] == "popular") found.sortedByDescending { it.viewCount } else found.sortedByDescending { it.addedAt }
        return page(r, sorted.map(::magazineJson))
    }

    /** The member's activity bookings, latest order first. */
    private fun vouchers(r: Request, m: StandInState.Member): Response =
        page(r, state.bookings.filter { it.memberIdx == m.idx }.sortedByDescending { it.orderedAt }.map(::voucherJson))

    /** The member's coupons that are unused and unexpired (orderStatusName AVAILABLE) or not; count is their number. */
    private fun couponSummary(r: Request, m: StandInState.Member): Response {
        val now = LocalDateTime.now()
        val available = r.query["orderStatusName"] != "UNAVAILABLE"
        val coupons = state.coupons.filter { it.memberIdx == m.idx && (it.usedAt == null && it.expiresAt.isAfter(now)) == available }
        return page(r, coupons.map { mapOf("id" to it.id, "title" to it.title, "expiresAt" to it.expiresAt.toString()) })
    }

    /** Used bookings the member hasn't reviewed yet. */
    private fun writableBookings(m: StandInState.Member) =
        state.bookings.filter { it.memberIdx == m.idx && it.status == "STATUS_CONFIRMED" && !it.reviewed }

    private fun register(r: Request): Response {
        val form = r.body.split('&').filter { it.contains('=') }.associate {
            val (k, v) = it.split('=', limit = 2)
            java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
        }
        val token = form["token"] ?: r.query["token"] ?: return error(400, "token required")
        val accepted = (form["isAcceptedPush"] ?: r.query["isAcceptedPush"]).toBoolean()
        val registration = state.registrations.getOrPut(token) { StandInState.Registration(false, null) }
        if (accepted && !registration.isAcceptedPush) registration.acceptedAt = LocalDateTime.now()
        if (!accepted) registration.acceptedAt = null
        registration.isAcceptedPush = accepted
        return Response(200, registrationJson(registration))
    }

    /**
     * Makes a tracking link for the body's deeplinkUrl (falling back to fallbackPaths.android) on the
     * body's channel; its short URL is served from this server's host.
     */
    private fun trackingLink(r: Request): Response {
        val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return error(400, "body required")
        val channel = body.get("channel")?.takeIf { it.isJsonPrimitive }?.asString ?: return error(400, "channel required")
        val deeplink = body.get("deeplinkUrl")?.takeIf { it.isJsonPrimitive }?.asString
        val fallback = body.getAsJsonObject("fallbackPaths")?.get("android")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        val id = state.nextId()
        val link = StandInState.TrackingLink(id, id.toString(36), channel, deeplink, fallback)
        state.trackingLinks += link
        val shortUrl = "http://${r.headers["host"] ?: "127.0.0.1"}/l/${link.shortId}"
        return Response(200, mapOf(
            "resultMessage" to "OK",
            "data" to mapOf("trackingLink" to mapOf(
                "channelType" to "custom", "id" to link.id, "shortId" to link.shortId, "shortUrl" to shortUrl,
                "trackingTemplateId" to link.channel, "link" to mapOf("click" to (deeplink ?: fallback)),
            )),
        ))
    }

    /** The member's coupons: usable ones (couponClientStatus AVAILABLE) or used and expired ones, latest registered first. */
    private fun memberCoupons(r: Request, m: StandInState.Member): Response {
        val now = LocalDateTime.now()
        val available = (r.query["couponClientStatus"] ?: r.query["status"]) != "UNAVAILABLE"
        val coupons = state.coupons.filter { it.memberIdx == m.idx && (it.usedAt == null && it.expiresAt.isAfter(now)) == available }
        return page(r, coupons.sortedByDescending { it.registeredAt }.map { memberCouponJson(it, now) })
    }

    /**
     * Registers to the member the coupons of the body's codes that exist and that they don't hold
     * yet; an error when none could be registered.
     */
    internal fun registerCoupons(r: Request, m: StandInState.Member): Response {
        val codes = r.json?.takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonArray("codes")
            ?.mapNotNull { e -> e.takeIf { it.isJsonPrimitive }?.asString?.trim()?.takeIf { it.isNotEmpty() } }.orEmpty()
        val now = LocalDateTime.now().withNano(0)
        val added = codes.distinct().mapNotNull { code ->
            val found = state.couponCodes.firstOrNull { it.code.equals(code, ignoreCase = true) } ?: return@mapNotNull null
            if (state.coupons.any { it.memberIdx == m.idx && it.code == found.code }) return@mapNotNull null
            StandInState.Coupon(state.nextId(), m.idx, found.title, expiresAt = now.plusDays(found.validDays), code = found.code,
                discountType = found.discountType, amount = found.amount, registeredAt = now)
        }
        if (added.isEmpty()) return error(400, "no coupon could be registered for ${codes.joinToString(",")}")
        state.coupons += added
        return Response(200, mapOf("status" to "OK", "responseCode" to "200", "message" to "${added.size} coupon(s) registered",
            "data" to added.map { memberCouponJson(it, now) }))
    }

    /** Sets the body's non-empty fields on the member. */
    private fun updateMember(r: Request, m: StandInState.Member): Response {
        val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return error(400, "body required")
        fun field(name: String) = body.get(name)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotEmpty() }
        field("name")?.let { m.name = it }
        field("email")?.let { m.email = it }
        field("firstName")?.let { m.firstName = it }
        field("lastName")?.let { m.lastName = it }
        field("localeCode")?.let { m.localeCode = it }
        return ok(memberJson(m))
    }

    /** Takes the multipart part "profile" as the member's new picture (its file name under the member's folder). */
    private fun uploadProfile(r: Request, m: StandInState.Member): Response {
        val fileName = Regex("name=\"profile\"; filename=\"([^\"]+)\"").find(r.body)?.groupValues?.get(1)
            ?: return error(400, "profile part required")
        m.profileImg = "profiles/${m.idx}/$fileName"
        return ok(memberJson(m))
    }

    /** Deletes the member's review [commentId]; its booking can be reviewed again. */
    private fun deleteReview(commentId: Long?, m: StandInState.Member): Response {
        val review = state.reviews.firstOrNull { it.id == commentId && it.memberIdx == m.idx } ?: return error(404, "no review $commentId")
        state.reviews -= review
        state.bookings.firstOrNull { it.id == review.bookingId }?.reviewed = false
        return ok(mapOf("id" to review.id))
    }

    /**
     * One page of the member's activity orders of a statusType: upcoming (and voucher) = paid and not
     * used yet, completed = used, canceled = cancelled, refund asked or refunded; ordered from startDate to endDate
     * (yyyy-MM-dd, each end open when not given); by order date in the asked direction.
     */
    private fun orderGoodsList(r: Request, m: StandInState.Member): Response {
        val statuses = when (r.query["statusType"]) {
            "upcoming", "voucher" -> setOf("STATUS_PAID", "STATUS_IN_PROGRESS", "STATUS_WAIT")
            "completed" -> setOf("STATUS_CONFIRMED")
            "canceled" -> setOf("STATUS_CANCELED", "STATUS_REFUND_REQUESTED", "STATUS_PARTIAL_REFUND_REQUESTED",
                "STATUS_REWARD_REFUND_REQUESTED", "STATUS_MANUAL_REFUND_REQUESTED", "STATUS_REFUND_COMPLETED")
            else -> null
        }
        val from = r.query["startDate"]?.let { runCatching { java.time.LocalDate.parse(it) }.getOrNull() }
        val to = r.query["endDate"]?.let { runCatching { java.time.LocalDate.parse(it) }.getOrNull() }
        val found = state.bookings.filter { it.memberIdx == m.idx && (statuses == null || it.status in statuses) }
            .filter { b -> (from == null || !b.orderedAt.toLocalDate().isBefore(from)) && (to == null || !b.orderedAt.toLocalDate().isAfter(to)) }
        val sorted = if (r.query["direction"] == "asc") found.sortedBy { it.orderedAt } else found.sortedByDescending { it.orderedAt }
        return page(r, sorted.map(::voucherJson))
    }

    /** The member's cart, a CartDTO per line (priced in currency [c]); a line can be ordered while its use date is still ahead. */
    private fun cartItems(m: StandInState.Member, c: String): List<Map<String, Any?>> =
        state.carts[m.idx].orEmpty().mapNotNull { line ->
            val g = state.goods.firstOrNull { it.id == line.goodsId } ?: return@mapNotNull null
            val useDate = runCatching { java.time.LocalDate.parse(line.useDate) }.getOrNull()
            mapOf(
                "id" to line.id, "goodsType" to "activity", "orderable" to (useDate != null && useDate.isAfter(java.time.LocalDate.now())),
                "couponDiscount" to 0.0, "pointDiscount" to 0.0, "mileageDiscount" to 0.0, "shippingFee" to 0.0,
                "goodsOption" to mapOf("orderGoods" to mapOf(
                    "goodsId" to g.id, "goodsName" to g.name, "titleImage" to "", "useDate" to line.useDate,
                    "orderOptions" to line.options.map { o ->
                        val option = state.goodsOptions.firstOrNull { it.id == o.optionId }
                        mapOf(
                            "goodsOptionId" to o.optionId, "goodsOptionTitle" to option?.title.orEmpty(), "goodsOptionItemId" to o.itemId,
                            "goodsOptionItemTitle" to option?.items?.firstOrNull { it.first == o.itemId }?.second.orEmpty(),
                            "quantity" to o.quantity, "symbol" to state.symbolOf(c), "price" to state.convert(g.salePrice, "USD", c),
                            "priceContent" to "${state.symbolOf(c)} ${state.convert(g.salePrice, "USD", c)}",
                            "goodsOptionTimeslotId" to o.timeslotId, "goodsOptionTimeslotDescription" to o.timeslotDescription,
                        )
                    },
                )),
            )
        }

    /**
     * The options of an OrderGoodsParameter (goodsId, useDate, orderOptions) when they all are
     * options, items and time slots of its goods with a quantity; null otherwise.
     */
    private fun orderGoodsOf(json: com.google.gson.JsonObject?): Pair<StandInState.Goods, StandInState.CartLine>? {
        val g = state.goods.firstOrNull { it.id == json?.get("goodsId")?.takeIf { e -> e.isJsonPrimitive }?.asLong } ?: return null
        val options = json?.getAsJsonArray("orderOptions")?.map { e ->
            val o = e.takeIf { it.isJsonObject }?.asJsonObject ?: return null
            fun long(name: String) = o.get(name)?.takeIf { it.isJsonPrimitive }?.asLong ?: 0L
            val option = state.goodsOptions.firstOrNull { it.id == long("goodsOptionId") && it.goodsId == g.id } ?: return null
            if (option.items.none { it.first == long("goodsOptionItemId") }) return null
            val slot = long("goodsOptionTimeslotId")
            if (slot != 0L && option.timeSlots.none { it.first == slot }) return null
            val quantity = long("quantity").toInt().takeIf { it > 0 } ?: return null
            StandInState.CartOption(option.id, long("goodsOptionItemId"), slot, o.string("goodsOptionTimeslotDescription").orEmpty(), quantity)
        }.orEmpty()
        if (options.isEmpty()) return null
        return g to StandInState.CartLine(state.nextId(), g.id, json?.string("useDate").orEmpty(), options)
    }

    /** Puts the body's orderGoods into the member's cart. */
    private fun addToCart(r: Request, m: StandInState.Member): Response {
        val (_, line) = orderGoodsOf(r.json?.takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonObject("orderGoods"))
            ?: return error(400, "orderGoods must name goods with its options, items and quantities")
        if (runCatching { java.time.LocalDate.parse(line.useDate) }.isFailure) return error(400, "useDate must be yyyy-MM-dd")
        state.carts.getOrPut(m.idx) { java.util.concurrent.CopyOnWriteArrayList() } += line
        return ok(cartItems(m, state.currencyOf(r)))
    }

    /** The price of the parent goods and its children as chosen (quantity x sale price each), and the points it earns (1%). */
    private fun combinationPrice(r: Request): Response {
        val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return error(400, "body required")
        val parts = (listOfNotNull(body.getAsJsonObject("parent")) +
            body.getAsJsonArray("children")?.mapNotNull { e -> e.takeIf { it.isJsonObject }?.asJsonObject }.orEmpty())
            .map { orderGoodsOf(it) ?: return error(400, "goods, options or quantities not found") }
        val c = state.currencyOf(r)
        val total = state.convert(parts.sumOf { (g, line) -> line.options.sumOf { it.quantity } * g.salePrice }, "USD", c)
        val point = state.convert(total / 100, c, c)
        return ok(mapOf("totalPrice" to total, "totalPriceContents" to "${state.symbolOf(c)} $total", "totalPoint" to point, "totalPointContents" to "${state.symbolOf(c)} $point"))
    }

    /** Takes the lines cartIds out of the member's cart; answers the cart left. */
    private fun removeCartItems(r: Request, m: StandInState.Member): Response {
        val ids = ids(r.query["cartIds"]).orEmpty()
        state.carts[m.idx]?.removeAll { it.id in ids }
        return ok(cartItems(m, state.currencyOf(r)))
    }

    /** The policy page of [kind], as HTML. */
    private fun policy(kind: String): Response =
        state.policies.firstOrNull { it.kind == kind }?.let { Response(200, Text(it.html)) } ?: error(404, "no $kind policy")

    private fun com.google.gson.JsonObject.string(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    /** A reCAPTCHA token passes once, when it was made for the action (the device client makes "key.action.id"). */
    private fun captchaJson(token: String?, action: String?): Map<String, Any?> {
        val passed = !token.isNullOrBlank() && !action.isNullOrBlank() && token.contains(".$action.") && state.usedCaptchaTokens.add(token)
        return mapOf("result" to passed)
    }

    /** Signs in the member whose id or e-mail and password the body gives. */
    private fun signIn(r: Request): Response {
        val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return error(400, "body required")
        val id = body.string("memberId")?.trim().orEmpty()
        val member = state.members.firstOrNull { it.id.equals(id, true) || it.email.equals(id, true) }
        if (member == null || member.password != body.string("password")) return error(401, "wrong id or password")
        // the older screens' refusals that send the member on: a dormant account, an account without an e-mail
        if (member.id in state.dormantMembers) return error(400, "dormant_member")
        if (member.email.isBlank()) return error(400, "insert_mail")
        return ok(authJson(member, state.signIn(member.id)))
    }

    /** Makes a member of the body (its memberId and e-mail not taken yet) and signs them in. */
    private fun signUp(r: Request): Response {
        val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return error(400, "body required")
        val id = body.string("memberId")?.trim().orEmpty()
        val email = body.string("email")?.trim()?.ifEmpty { null } ?: id
        val password = body.string("password").orEmpty()
        if (id.isEmpty() || password.isEmpty()) return error(400, "memberId and password required")
        // a member without an e-mail registers one with their id and password
        state.members.firstOrNull { it.id.equals(id, true) && it.email.isBlank() && it.password == password && email != id }?.let { m ->
            if (state.members.any { it.email.equals(email, true) }) return error(409, "$email is already a member")
            m.email = email
            body.string("name")?.trim()?.takeIf { it.isNotEmpty() }?.let { m.name = it }
            return ok(authJson(m, state.signIn(m.id)))
        }
        if (state.members.any { it.id.equals(id, true) || it.email.equals(email, true) }) return error(409, "$id is already a member")
        val member = StandInState.Member(state.nextId(), id, body.string("name")?.trim().orEmpty().ifEmpty { id }, email, point = 0.0, password = password)
        state.members += member
        return ok(authJson(member, state.signIn(member.id)))
    }

    /** Sends (keeps) a new six-digit code for the e-mail, valid three minutes; answers the moment it expires (epoch ms, as the sign-up's timer counts to it). */
    private fun sendEmailCode(email: String): Response {
        if (!email.contains('@')) return error(400, "e-mail required")
        val code = (state.nextId() * 7919 % 1_000_000).toString().padStart(6, '0')
        val expiresAt = LocalDateTime.now().plusMinutes(3)
        state.emailCodes[email.lowercase()] = StandInState.EmailCode(email, code, expiresAt)
        return ok(mapOf("authValidLimitTime" to expiresAt.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()))
    }

    internal fun authJson(m: StandInState.Member, token: String) = mapOf(
        "message" to "", "result" to true, "token" to token,
        "member" to mapOf("isAuthPhone" to (m.authenticatedCountryCode != -1 && m.authenticatedNationalNumber.isNotEmpty()), "memberIdx" to m.idx,
            "memberId" to m.id, "name" to m.name, "email" to m.email,
            "authenticatedCountryCode" to m.authenticatedCountryCode, "authenticatedNationalNumber" to m.authenticatedNationalNumber),
    )

    /** Goods whose name, area, country or category holds the keyword (all for a blank one). */
    private fun keywordGoods(keyword: String): List<StandInState.Goods> {
        val word = keyword.trim()
        if (word.isEmpty()) return state.goods.toList()
        return state.goods.filter { g ->
            val area = state.areas.firstOrNull { it.id == g.areaId }
            g.name.contains(word, true) || area?.title.orEmpty().contains(word, true) ||
                state.countries.firstOrNull { it.id == area?.countryId }?.name.orEmpty().contains(word, true) ||
                state.categories.firstOrNull { it.id == g.categoryId }?.name.orEmpty().contains(word, true)
        }
    }

    /** The sort keys of the activity search, with how each orders the goods. */
    private val searchSorts: List<Pair<Pair<String, String>, Comparator<StandInState.Goods>>> = listOf(
        ("RECOMMEND" to "Recommended") to compareByDescending { it.buyCount * it.rate },
        ("POPULAR" to "Popular") to compareByDescending { it.buyCount },
        ("NEW" to "New") to compareByDescending { it.addedAt },
        ("RATING" to "Rating") to compareByDescending { it.rate },
        ("PRICE_LOW" to "Lowest price") to compareBy { it.salePrice },
        ("PRICE_HIGH" to "Highest price") to compareByDescending { it.salePrice },
    )

    /** The keyword's goods in the categoryIds and areaIds asked (all when blank), in the sortKey's order. */
    private fun searchGoods(r: Request): List<StandInState.Goods> {
        val categoryIds = ids(r.query["categoryIds"])
        val areaIds = ids(r.query["areaIds"])
        val found = keywordGoods(r.query["keyword"].orEmpty())
            .filter { (categoryIds == null || it.categoryId in categoryIds) && (areaIds == null || it.areaId in areaIds) }
        val sort = searchSorts.firstOrNull { it.first.first == r.query["sortKey"] }?.second ?: searchSorts.first().second
        return found.sortedWith(sort)
    }

    /** What the keyword's goods can be narrowed by: their categories and their countries' areas (with counts), and the sort keys. */
    private fun searchFilters(keyword: String): Map<String, Any?> {
        val goods = keywordGoods(keyword)
        return mapOf(
            "categories" to state.categories.filter { c -> goods.any { it.categoryId == c.id } }
                .map { mapOf("categoryId" to it.id, "name" to it.name, "categories" to emptyList<Any>()) },
            "countries" to state.countries.mapNotNull { country ->
                val areas = state.areas.filter { it.countryId == country.id }
                    .map { a -> a to goods.count { it.areaId == a.id } }.filter { it.second > 0 }
                if (areas.isEmpty()) null else mapOf(
                    "countryId" to country.id, "name" to country.name, "count" to areas.sumOf { it.second },
                    "areas" to areas.map { (a, n) -> mapOf("areaId" to a.id, "name" to a.title, "count" to n) },
                )
            },
            "sortTypes" to searchSorts.map { (key, _) -> mapOf("key" to key.first, "name" to key.second) },
        )
    }

    /** An area: its title, the categories of its goods and its highest price (in currency [c]). */
    private fun areaDetailJson(a: StandInState.Area, c: String): Map<String, Any?> {
        val goods = state.goods.filter { it.areaId == a.id }
        return mapOf(
            "id" to a.id, "lat" to 0.0, "lng" to 0.0, "title" to a.title, "mobileImage" to "", "weeklyWeatherInfo" to emptyList<Any>(),
            "categories" to state.categories.filter { c -> goods.any { it.categoryId == c.id } }
                .map { mapOf("id" to it.id, "value" to it.name, "depth" to 1, "imgDefault" to "", "taxonomies" to emptyList<Any>()) },
            "maxPrice" to state.convert(goods.maxOfOrNull { it.salePrice } ?: 0.0, "USD", c), "symbol" to state.symbolOf(c), "decimalPoint" to 2,
            "areaSights" to state.sights.filter { it.areaId == a.id }.map { mapOf("id" to it.id, "sightsName" to it.name, "pcCoverImage" to "", "mobileCoverImage" to "") },
            "areaMenu" to emptyList<Any>(),
        )
    }

    private fun withGoods(p: Map<String, String>, answer: (StandInState.Goods) -> Response): Response =
        state.goods.firstOrNull { it.id.toString() == p["goodId"] }?.let(answer) ?: error(404, "no goods ${p["goodId"]}")

    /** The days goods can be booked: from tomorrow for 90 days. */
    private fun bookableDays(): Pair<java.time.LocalDate, java.time.LocalDate> =
        java.time.LocalDate.now().plusDays(1).let { it to it.plusDays(89) }

    private fun goodsDetailJson(g: StandInState.Goods, r: Request): Map<String, Any?> {
        val area = state.areas.firstOrNull { it.id == g.areaId }
        val category = state.categories.firstOrNull { it.id == g.categoryId }
        val wished = state.memberOf(r)?.let { m -> g.id in state.wishes[m.idx].orEmpty() } ?: false
        val host = state.hosts.firstOrNull { g.id in it.goodsIds } // its host and tour courses, from the state
        val c = state.currencyOf(r)
        return goodsJson(g, c) + mapOf(
            "availableDate" to 0,
            "goodsOriginPriceContent" to "${state.symbolOf(c)} ${state.convert(g.price, "USD", c)}",
            "goodsSalePriceContent" to "${state.symbolOf(c)} ${state.convert(g.salePrice, "USD", c)}",
            "isWished" to wished,
            "categories" to listOfNotNull(category?.let { mapOf("id" to it.id, "parentId" to 0, "value" to it.name) }),
            "goodImages" to (1..2).map { mapOf("filePath" to "http://${r.headers["host"]}/images/goods-${g.id}-$it.png") },
            "goodsArea" to area?.let { mapOf("areaId" to it.id, "areaName" to it.title, "areaCardImage" to "") },
            "goodsBaseTranslation" to mapOf("goodsName" to g.name, "address" to area?.title.orEmpty(), "intro" to g.name,
                "hostName" to host?.name.orEmpty(), "hostBriefIntroduction" to host?.since.orEmpty(), "hostDetailIntroduction" to host?.since.orEmpty()),
            "isDisplayHost" to (host != null), "hostImg" to "", "sellerId" to (host?.id ?: 0L),
            *positionJson(g).toList().toTypedArray(),
            "taxonomies" to emptyList<Any>(), "coupons" to emptyList<Any>(),
            "tourCourses" to state.tourCourses.filter { it.goodsId == g.id }.map { mapOf("id" to it.id, "title" to it.title, "locations" to emptyList<Any>()) },
            // its rank among its area's activities of its category, most bought first
            "goodsRankMessages" to listOfNotNull(area?.let { a -> category?.let { c -> mapOf("goodsId" to g.id, "areaId" to a.id, "areaName" to a.title, "categoryId" to c.id, "categoryName" to c.name,
                "rank" to state.goods.filter { it.areaId == a.id && it.categoryId == c.id }.sortedByDescending { it.buyCount }.indexOf(g) + 1) } }), "badges" to emptyList<Any>(), "classifications" to emptyList<Any>(),
        )
    }

    /** The goods' option at its goods' prices in currency [c]. */
    private fun optionPriceJson(o: StandInState.GoodsOption, g: StandInState.Goods, c: String): Map<String, Any?> {
        val (price, sale, s) = Triple(state.convert(g.price, "USD", c), state.convert(g.salePrice, "USD", c), state.symbolOf(c))
        return mapOf(
            "id" to o.id, "price" to sale, "goodOptionTitle" to o.title, "priceContent" to "$s $sale",
            "originPrice" to price, "originPriceContent" to "$s $price", "isVisibleOptionDescription" to false, "goodOptionDescription" to "",
            "goodsOptionItemPrices" to o.items.map { (_, title) ->
                mapOf("price" to sale, "goodOptionItemTitle" to title, "currency" to c, "priceContent" to "$s $sale",
                    "originPrice" to price, "originPriceContent" to "$s $price")
            },
        )
    }

    /** The bookable period of the goods, less the weekdays its options are all closed on. */
    private fun calendarJson(g: StandInState.Goods): Map<String, Any?> {
        val (from, to) = bookableDays()
        val options = state.goodsOptions.filter { it.goodsId == g.id }
        val closed = generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }
            .filter { d -> options.all { it.closedOn == d.dayOfWeek } }.map { it.toString() }.toList()
        return mapOf("range" to g.rangeBooking, "goodsName" to g.name, "minDate" to from.toString(), "maxDate" to to.toString(),
            "disableDates" to closed, "inputValueLabel" to "", "cartAddable" to true)
    }

    /** The goods' options open on [day], with their items (priced in currency [c]) and time slots. */
    private fun calendarDateJson(g: StandInState.Goods, day: java.time.LocalDate, c: String): Map<String, Any?> {
        val (from, to) = bookableDays()
        val (price, sale, s) = Triple(state.convert(g.price, "USD", c), state.convert(g.salePrice, "USD", c), state.symbolOf(c))
        val open = state.goodsOptions.filter { it.goodsId == g.id && !day.isBefore(from) && !day.isAfter(to) && it.closedOn != day.dayOfWeek }
        return mapOf("day" to day.toString(), "optionList" to open.map { o ->
            mapOf(
                "optionId" to o.id, "optionName" to o.title,
                "optionItemList" to o.items.map { (id, title) ->
                    mapOf("optionItemId" to id, "optionItemName" to title, "optionId" to o.id, "categoryId" to g.categoryId, "symbol" to s,
                        "originPrice" to "$price", "price" to "$sale", "minPax" to 1, "maxPax" to 10,
                        "originPriceContent" to "$s $price", "priceContent" to "$s $sale", "currency" to c)
                },
                "timeSlots" to o.timeSlots.map { (id, start, end) -> mapOf("id" to id, "startTime" to start, "endTime" to end, "apiTimeslotId" to "$id") },
            )
        })
    }

    /**
     * A magazine read (which counts a view): its area and the activities it features, those of its
     * area in its categories, most bought first.
     */
    private fun magazineDetailJson(m: StandInState.Magazine, r: Request): Map<String, Any?> {
        m.viewCount++
        val area = state.areas.firstOrNull { it.id == m.areaId }
        val featured = state.goods.filter { it.areaId == m.areaId && it.categoryId in m.categoryIds }.sortedByDescending { it.buyCount }
        val time = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        return mapOf(
            "id" to m.id, "editorName" to m.editorName, "title" to m.title, "content" to m.title, "subTitle" to "", "titleImg" to "",
            "areaBase" to mapOf("areaId" to m.areaId, "titleImage" to "", "goodsCount" to state.goods.count { it.areaId == m.areaId },
                "title" to area?.title.orEmpty(), "subTitle" to "", "intro" to ""),
            "viewCount" to m.viewCount, "sectionTitle" to if (featured.isEmpty()) "" else "Activities in ${area?.title.orEmpty()}",
            "magazineImages" to emptyList<String>(),
            "talmeLia" to mapOf("isDisplayUrl" to false, "webUrl" to "", "appUrl" to "", "activities" to featured.map(wishedGoodsJson(r))),
            "accommodationSection" to mapOf("isDisplayUrl" to false, "webUrl" to "", "appUrl" to "", "accommodations" to emptyList<Any>()),
            "regDate" to m.addedAt.format(time),
        )
    }

    /**
     * One page of the reviews of goods goodsId (of all goods when absent), less those the member
     * blinded: by sortKey NEW (newest), BEST_RATE, WORST_RATE or USEFUL (most liked, then newest).
     */
    private fun goodsReviews(r: Request): Response {
        val goodsId = r.query["goodsId"]?.toLongOrNull()
        val viewer = state.memberOf(r)
        val found = state.reviews.filter { (goodsId == null || it.goodsId == goodsId) && (viewer == null || viewer.idx !in it.hiddenFrom) }
        val sorted = when (r.query["sortKey"]) {
            "NEW" -> found.sortedByDescending { it.at }
            "BEST_RATE" -> found.sortedWith(compareByDescending<StandInState.Review> { it.rate }.thenByDescending { it.at })
            "WORST_RATE" -> found.sortedWith(compareBy<StandInState.Review> { it.rate }.thenByDescending { it.at })
            else -> found.sortedWith(compareByDescending<StandInState.Review> { it.likedBy.size }.thenByDescending { it.at })
        }
        return pageObject(r, sorted.map { commentJson(it, r) }) { items, total -> mapOf("totalSize" to total, "comments" to items) }
    }

    /** The paths of the member's uploaded photos that the body's photos ({id, type}) name. */
    internal fun photosOf(body: com.google.gson.JsonObject, m: StandInState.Member): List<String> =
        body.getAsJsonArray("photos")?.mapNotNull { e -> e.takeIf { it.isJsonObject }?.asJsonObject?.get("id")?.takeIf { it.isJsonPrimitive }?.asLong }
            ?.mapNotNull { id -> state.reviewPhotos.firstOrNull { it.id == id && it.memberIdx == m.idx }?.path }.orEmpty()

    /** The body's detailRates ({rate item idx: 1 to 5}) of known rate items. */
    internal fun detailRatesOf(body: com.google.gson.JsonObject): Map<Long, Int> =
        body.getAsJsonObject("detailRates")?.entrySet().orEmpty().mapNotNull { (k, v) ->
            val idx = k.toLongOrNull()?.takeIf { i -> state.rateItems.any { it.idx == i } }
            val rate = v.takeIf { it.isJsonPrimitive }?.asInt?.takeIf { it in 1..5 }
            if (idx != null && rate != null) idx to rate else null
        }.toMap()

    /** Reviews the booking (body orderGoodIdx, or query orderGoodsId) the member has used and not reviewed yet. */
    internal fun writeReview(r: Request, m: StandInState.Member): Response {
        val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return error(400, "body required")
        val bookingId = body.get("orderGoodIdx")?.takeIf { it.isJsonPrimitive }?.asLong?.takeIf { it != 0L } ?: r.query["orderGoodsId"]?.toLongOrNull()
        val booking = writableBookings(m).firstOrNull { it.id == bookingId } ?: return error(400, "order goods $bookingId is not one to review")
        val rate = body.get("rate")?.takeIf { it.isJsonPrimitive }?.asInt?.takeIf { it in 1..5 } ?: return error(400, "rate must be 1 to 5")
        val review = StandInState.Review(state.nextId(), m.idx, booking.id, booking.goodsId, rate, body.string("commentMsg").orEmpty(), LocalDateTime.now().withNano(0),
            images = photosOf(body, m), detailRates = detailRatesOf(body))
        booking.reviewed = true
        state.reviews += review
        return ok(commentJson(review, r))
    }

    /** The reviews of goods goodsId (all goods when absent) that have photos, newest first, and their photos in order. */
    private fun reviewPhotos(r: Request): Pair<List<StandInState.Review>, List<Map<String, Any?>>> {
        val goodsId = r.query["goodsId"]?.toLongOrNull()
        val withPhotos = state.reviews.filter { (goodsId == null || it.goodsId == goodsId) && it.images.isNotEmpty() }.sortedByDescending { it.at }
        return withPhotos to withPhotos.flatMap { v -> v.images.mapIndexed { i, path -> mapOf("commentId" to v.id, "photoUrl" to path, "photoOrder" to i + 1) } }
    }

    private fun withReview(p: Map<String, String>, answer: (StandInState.Review) -> Response): Response =
        state.reviews.firstOrNull { it.id.toString() == p["commentId"] }?.let(answer) ?: error(404, "no review ${p["commentId"]}")

    /** The rating of goods goodsId's reviews (average and count per star), its most liked review and the count. */
    private fun reviewSummary(r: Request): Map<String, Any?> {
        val goodsId = r.query["goodsId"]?.toLongOrNull()
        val found = state.reviews.filter { goodsId == null || it.goodsId == goodsId }
        val best = found.maxWithOrNull(compareBy<StandInState.Review> { it.likedBy.size }.thenBy { it.at })
        return mapOf(
            "rate" to mapOf("rateAvg" to (if (found.isEmpty()) 0.0 else found.map { it.rate }.average()),
                "ratingMap" to (1..5).associate { star -> "$star" to found.count { it.rate == star } },
                "detailRate" to state.rateItems.mapNotNull { item ->
                    found.mapNotNull { it.detailRates[item.idx] }.takeIf { it.isNotEmpty() }?.let { mapOf("name" to item.name, "avg" to it.average()) }
                }),
            "comment" to mapOf("bestComment" to best?.let { commentJson(it, r) }, "commentTotalSize" to found.size),
            "photoComments" to reviewPhotos(r).let { (withPhotos, photos) ->
                mapOf("photos" to photos, "comments" to withPhotos.map { commentJson(it, r) }, "totalSize" to photos.size)
            },
        )
    }

    /** A review of the member as the v2 my-reviews list gives it. */
    private fun memberReviewJson(v: StandInState.Review, m: StandInState.Member) = mapOf(
        "subject" to "goods", "goodsId" to v.goodsId, "orderGoodIdx" to v.bookingId, "id" to v.id, "image" to "",
        "title" to state.goods.firstOrNull { it.id == v.goodsId }?.name.orEmpty(), "memberName" to m.name, "commentRate" to v.rate,
        "commentMsg" to v.message, "commentImages" to v.images,
        "regDate" to v.at.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
        "optionTitle" to state.goods.firstOrNull { it.id == v.goodsId }?.name.orEmpty(), "replies" to emptyList<Any>(),
    )

    private fun commentJson(v: StandInState.Review, r: Request): Map<String, Any?> {
        val viewer = state.memberOf(r)
        val author = state.members.firstOrNull { it.idx == v.memberIdx }
        return mapOf(
            "id" to v.id, "goodsId" to v.goodsId, "memberName" to author?.name.orEmpty(), "memberProfile" to author?.profileImg.orEmpty(),
            "commentRate" to v.rate, "commentMsg" to v.message, "commentImages" to v.images,
            "regDate" to v.at.format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE),
            "likeCount" to v.likedBy.size, "isLiked" to (viewer != null && viewer.idx in v.likedBy), "isWriter" to (viewer?.idx == v.memberIdx),
            "orderGoodIdx" to v.bookingId, "optionTitle" to state.goods.firstOrNull { it.id == v.goodsId }?.name.orEmpty(),
            "subject" to r.query["subject"].orEmpty(), "replies" to emptyList<Any>(),
        )
    }

    /** Refunds the member's paid, unused booking at once (refundStatus AUTO): it is cancelled and paid back in full. */
    private fun refund(orderGoodsId: String, m: StandInState.Member): Response {
        val booking = state.bookings.firstOrNull { it.id.toString() == orderGoodsId && it.memberIdx == m.idx }
            ?: return error(404, "no order goods $orderGoodsId")
        if (booking.status != "STATUS_PAID") return error(400, "order goods $orderGoodsId can not be refunded (${booking.status})")
        booking.status = "STATUS_CANCELED"
        return ok(mapOf("id" to booking.id, "status" to booking.status))
    }

    /** Countries whose name holds the keyword (with their areas) and areas whose title holds it. */
    private fun searchKeyword(keyword: String): Map<String, Any?> {
        val word = keyword.trim()
        if (word.isEmpty()) return mapOf("countries" to emptyList<Any>(), "areas" to emptyList<Any>())
        val countries = state.countries.filter { it.name.contains(word, ignoreCase = true) }
        return mapOf(
            "countries" to countries.map { c ->
                mapOf("id" to c.id, "title" to c.name, "areasInCountry" to state.areas.filter { it.countryId == c.id }.map(::searchAreaJson))
            },
            "areas" to state.areas.filter { it.title.contains(word, ignoreCase = true) }.map(::searchAreaJson),
        )
    }

    /** Adds [goodsId] to the member's wishes or takes it out. */
    private fun wish(m: StandInState.Member, goodsId: Long?, wished: Boolean): Response {
        val goods = state.goods.firstOrNull { it.id == goodsId } ?: return error(404, "no goods $goodsId")
        val wishes = state.wishes.getOrPut(m.idx) { java.util.concurrent.ConcurrentHashMap.newKeySet() }
        if (wished) wishes += goods.id else wishes -= goods.id
        return ok(mapOf("goodsId" to goods.id, "isWished" to (goods.id in wishes)))
    }

    /** The banner group's banners with an image for the asked platform (any, when none is asked). */
    private fun bannerList(code: String, platform: String?) = mapOf(
        "bannerItems" to state.banners.filter { it.code == code && (platform.isNullOrEmpty() || it.platform == platform) }.map { b ->
            mapOf("title" to b.title, "subTitle" to b.subTitle, "bannerItemImgs" to listOf(
                mapOf("idx" to b.id, "platform" to b.platform, "imgUrl" to "", "link" to b.link)
            ))
        },
    )

    /** Stay cities by their number of stays, most first, with that number. */
    private fun stayPopularAreas() = state.stayCities
        .map { c -> c to state.stays.count { it.cityCode == c.code } }
        .filter { it.second > 0 }
        .sortedByDescending { it.second }
        .map { (c, count) -> mapOf("type" to "CITY", "code" to c.code, "name" to c.name, "hotelCount" to count, "imageUrl" to "") }

    private fun stayCodes(): Map<String, Any?> {
        fun of(kind: String) = state.stayCodes.filter { it.kind == kind }.map { mapOf("id" to it.id, "name" to it.name, "isPopular" to it.isPopular) }
        return mapOf(
            "hotelTypes" to of("hotelTypes"), "allstayHotelTypes" to of("allstayHotelTypes"), "filters" to of("filters"),
            "channels" to emptyList<Any>(), "promotions" to emptyList<Any>(),
        )
    }

    private fun registration(token: String): Response =
        state.registrations[token]?.let { Response(200, registrationJson(it)) } ?: error(404, "no registration")

    private fun registrationJson(r: StandInState.Registration) =
        mapOf("is_accepted_push" to r.isAcceptedPush, "accept_marketing_push_date" to r.acceptedAt?.toString())

    private fun splashJson(s: StandInState.Splash) =
        mapOf("id" to s.id, "title" to s.title, "url" to s.url, "isAdvertise" to s.isAdvertise)

    private fun searchAreaJson(a: StandInState.Area) = mapOf("id" to a.id, "title" to a.title, "titleImagePath" to "")

    private fun areaJson(a: StandInState.Area) = mapOf("id" to a.id, "title" to a.title, "imageUrl" to "")

    internal fun memberJson(m: StandInState.Member) = mapOf(
        "memberIdx" to m.idx, "memberId" to m.id, "name" to m.name, "email" to m.email,
        "firstName" to m.firstName, "lastName" to m.lastName, "localeCode" to m.localeCode, "profileImg" to m.profileImg,
        "point" to m.point, "pointContent" to "${m.point}", "symbol" to "$", "cartCount" to state.carts[m.idx].orEmpty().size,
        "authenticatedCountryCode" to m.authenticatedCountryCode, "authenticatedNationalNumber" to m.authenticatedNationalNumber,
    )

    private fun benefitJson(m: StandInState.Member) =
        mapOf("currencySymbol" to "$", "point" to m.point, "pointContents" to "${m.point}")

    internal fun pointsBalanceJson(m: StandInState.Member) = mapOf(
        "totalPoint" to "${m.point}", "savedPoint" to "${m.point}", "usedPoint" to "0",
        "totalPointAsNumber" to m.point, "savedPointAsNumber" to m.point, "usedPointAsNumber" to 0.0,
    )

    private fun magazineJson(m: StandInState.Magazine): Map<String, Any?> {
        val area = state.areas.firstOrNull { it.id == m.areaId }
        return mapOf(
            "id" to m.id, "editorName" to m.editorName, "title" to m.title, "subTitle" to "", "titleImg" to "",
            "viewCount" to m.viewCount,
            "areaBase" to mapOf("areaId" to m.areaId, "title" to area?.title.orEmpty(),
                "goodsCount" to state.goods.count { it.areaId == m.areaId }),
            "categories" to state.categories.filter { it.id in m.categoryIds }.map { mapOf("id" to it.id, "value" to it.name) },
        )
    }

    private fun voucherJson(b: StandInState.Booking): Map<String, Any?> {
        val g = state.goods.firstOrNull { it.id == b.goodsId }
        return mapOf(
            "id" to b.id, "orderNumber" to b.orderNumber, "orderDate" to b.orderedAt.toLocalDate().toString(),
            "regDate" to b.orderedAt.toString(), "status" to mapOf("title" to b.status, "status" to b.status),
            "goods" to mapOf("id" to b.goodsId, "title" to g?.name.orEmpty(), "imageUrl" to ""),
            "price" to mapOf("amount" to (g?.salePrice ?: 0.0) * b.count, "currency" to "USD"),
            "options" to listOf(mapOf("title" to g?.name.orEmpty(), "categories" to listOf(
                mapOf("title" to "Adult", "count" to b.count, "price" to (g?.salePrice ?: 0.0))))),
        )
    }

    private fun collectionActivityJson(g: StandInState.Goods) = mapOf("goodsId" to g.id, "title" to g.name, "img" to "")

    private fun collectionMagazineJson(m: StandInState.Magazine) = mapOf("magazineId" to m.id, "title" to m.title, "img" to "")

    internal fun memberCouponJson(c: StandInState.Coupon, now: LocalDateTime) = mapOf(
        "regDate" to c.registeredAt.toLocalDate().toString(), "useDate" to c.usedAt?.toLocalDate()?.toString().orEmpty(),
        "expiredDate" to c.expiresAt.toLocalDate().toString(), "condition" to "",
        "termShort" to "${c.registeredAt.toLocalDate()} ~ ${c.expiresAt.toLocalDate()}",
        "couponStatus" to when {
            c.usedAt != null -> "USED"
            !c.expiresAt.isAfter(now) -> "EXPIRED"
            else -> "USABLE"
        },
        "couponStatusDescription" to "",
        "coupon" to mapOf(
            "id" to c.id, "code" to c.code, "title" to c.title, "discountType" to c.discountType, "amount" to c.amount,
            "amountContent" to c.amount, "symbol" to if (c.discountType == "PERCENT") "%" else "$",
            "startDateTime" to c.registeredAt.toString(), "endDateTime" to c.expiresAt.toString(), "dateType" to "REGISTER",
        ),
    )

    private fun pointJson(p: StandInState.PointEntry) = mapOf(
        "id" to p.id, "pointCategory" to p.category, "pointType" to p.type, "point" to p.amount,
        "pointContent" to (if (p.amount > 0) "+" else "") + "${p.amount}", "goodTitle" to p.goodsTitle, "regDate" to p.at.toLocalDate().toString(),
    )

    private fun commentableOrderJson(b: StandInState.Booking): Map<String, Any?> {
        val g = state.goods.firstOrNull { it.id == b.goodsId }
        return mapOf(
            "goodsId" to b.goodsId, "orderGoodsId" to b.id, "goodImg" to "", "goodsTitle" to g?.name.orEmpty(),
            "optionTitle" to g?.name.orEmpty(), "optionItemTitle" to "Adult", "timeSlotText" to "", "optionCount" to b.count,
            "useDate" to b.orderedAt.toLocalDate().toString(), "ticketIdx" to b.id, "startDate" to b.orderedAt.toLocalDate().toString(),
            "endDate" to b.orderedAt.toLocalDate().toString(), "subject" to "goods",
        )
    }

    private fun myReviewJson(v: StandInState.Review, m: StandInState.Member): Map<String, Any?> {
        val g = state.goods.firstOrNull { it.id == v.goodsId }
        val b = state.bookings.firstOrNull { it.id == v.bookingId }
        return mapOf(
            "id" to v.id, "goodsId" to v.goodsId, "goodTitle" to g?.name.orEmpty(), "goodImage" to "", "memberName" to m.name,
            "commentRate" to v.rate, "commentMsg" to v.message, "commentImages" to v.images,
            "regDate" to v.at.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
            "optionTitle" to g?.name.orEmpty(), "subject" to "goods", "replies" to emptyList<Any>(),
            "orderOptions" to listOf(mapOf("goodsOptionTitle" to g?.name.orEmpty(), "optionTitle" to "Adult",
                "goodsOptionCount" to (b?.count ?: 0), "goodsOptionTimeslotDescription" to "")),
            "booking" to b?.let { mapOf("id" to it.id, "bookingNum" to it.orderNumber,
                "startDate" to it.orderedAt.toLocalDate().toString(), "endDate" to it.orderedAt.toLocalDate().toString()) },
        )
    }

    private fun orderGoodsDetailJson(b: StandInState.Booking, m: StandInState.Member): Map<String, Any?> {
        val g = state.goods.firstOrNull { it.id == b.goodsId }
        val area = state.areas.firstOrNull { it.id == g?.areaId }
        return mapOf(
            "id" to b.id, "orderNumber" to b.orderNumber, "orderDate" to b.orderedAt.toLocalDate().toString(),
            "regDate" to b.orderedAt.toString(), "isRaldeNix" to true, "changeLog" to "", "refundPolicy" to "",
            "status" to mapOf("title" to b.status, "status" to b.status),
            "goods" to mapOf("id" to b.goodsId, "title" to g?.name.orEmpty(), "latitude" to "", "longitude" to "", "address" to area?.title.orEmpty()),
            "refundStatus" to when {
                b.status == "STATUS_PAID" -> "AUTO"
                b.status.endsWith("REFUND_REQUESTED") -> "REFUND_REQUESTED"
                else -> "NONE"
            },
            "additionalInputOption" to "", "additionalTimeOption" to "",
            "options" to listOf(mapOf("title" to g?.name.orEmpty(), "timeSlotText" to "", "categories" to listOf(
                mapOf("title" to "Adult", "count" to b.count, "price" to (g?.salePrice ?: 0.0), "currency" to "USD")))),
            // mobile vouchers (BookingRoutes' v1/voucher/mobile): one per person while the order holds
            "vouchers" to if (b.status.startsWith("STATUS_CANCEL")) emptyList() else (1..b.count).map { mapOf("fileUrl" to "") },
            "buyerInfo" to listOf(mapOf("fieldId" to 1, "title" to "Name", "value" to m.name), mapOf("fieldId" to 2, "title" to "Email", "value" to m.email)),
            "buyerDetailInfo" to emptyList<Any>(), "userDetailInfo" to emptyList<Any>(),
        )
    }

    private fun faqJson(f: StandInState.Faq) = mapOf("title" to f.title, "content" to f.content, "faq_type_idx" to f.typeIdx)

    /** [orderGoodsDetailJson] with the price paid and how it was paid (and refunded, when cancelled: in full). */
    private fun activityOrderJson(b: StandInState.Booking, m: StandInState.Member): Map<String, Any?> {
        val total = (state.goods.firstOrNull { it.id == b.goodsId }?.salePrice ?: 0.0) * b.count
        val canceled = b.status == "STATUS_CANCELED" || b.status.contains("REFUND")
        return orderGoodsDetailJson(b, m) + mapOf(
            "isCombinedWithRenbevan" to false, "price" to mapOf("amount" to total, "currency" to "USD"),
            "paymentInfo" to mapOf(
                "paymentDateTime" to b.orderedAt.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "salePrice" to total, "currency" to "USD", "payMethod" to "", "usedCouponName" to "", "hasOrderOptionItems" to true,
                "paymentDetail" to mapOf("finalPaymentPrice" to total, "couponDiscountPrice" to 0.0, "pointDiscountPrice" to 0.0, "totalDiscountPrice" to 0.0),
                "refundDetail" to if (canceled) mapOf("cancellationFeePrice" to 0.0, "refundPrice" to total, "refundPoint" to 0.0) else null,
            ),
        )
    }

    private fun writableReviewJson(b: StandInState.Booking) = mapOf(
        "subject" to "goods", "goodsId" to b.goodsId, "orderGoodsId" to b.id, "image" to "",
        "title" to state.goods.firstOrNull { it.id == b.goodsId }?.name.orEmpty(),
    )

    /** [goodsJson] with isWished for the request's member and the goods' number of reviews. */
    internal fun wishedGoodsJson(r: Request): (StandInState.Goods) -> Map<String, Any?> {
        val wishes = state.memberOf(r)?.let { state.wishes[it.idx] }.orEmpty()
        return { g -> goodsJson(g, state.currencyOf(r)) + ("isWished" to (g.id in wishes)) + ("commentCount" to state.reviews.count { it.goodsId == g.id }) }
    }

    /** Where the goods takes place: near its area's point (as the older hotel search places the area), a little apart by its number. */
    internal fun positionJson(g: StandInState.Goods) = mapOf(
        "positionY" to (35.0 + g.areaId * 0.5 + g.id % 100 * 0.003).toString(),
        "positionX" to (127.0 + g.areaId * 0.5 + g.id % 100 * 0.003).toString(),
    )

    /** The goods as lists show it, priced in currency [c] (the catalog's prices are in USD). */
    private fun goodsJson(g: StandInState.Goods, c: String) = mapOf(
        "goodsId" to g.id, "goodsName" to g.name, "titleImage" to "", "symbol" to state.symbolOf(c), "currency" to c,
        "goodsOriginPrice" to state.convert(g.price, "USD", c), "goodsSalePrice" to state.convert(g.salePrice, "USD", c), "buyCnt" to g.buyCount,
        "rateAvg" to g.rate, "isOpeningSoon" to false,
    )
}
