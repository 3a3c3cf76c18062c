package stubs.server

/**
 * The stand-in backend's answers for the app's viewers: the activity map's goods and nearby goods
 * (the catalog's), the older goods page's options and related goods, the goods near a point, event
 * pages (by code, as the event web view and the older event screen ask for them) and the members'
 * voucher files (a one-page PDF per booking, made from the booking).
 */
class ViewersRoutes(private val state: StandInState) {
    private val routes = Routes(state)
    private val catalog = routes.all()

    /** The catalog's answer to [r] asked at [path] (the activity map asks for goods by query, the catalog by path). */
    private fun catalogAnswer(r: Request, path: String): Response =
        catalog.firstNotNullOfOrNull { it.match(r.copy(path = path)) } ?: routes.error(404, "no goods ${r.query["goodsId"]}")

    fun all(): List<Route> = listOf(
        // The activity map: the goods and the goods near it.
        Route("GET", "/v1/goods/detail") { r, _ -> catalogAnswer(r, "/v1/goods/${r.query["goodsId"]}") },
        Route("GET", "/v1/goods/nearby") { r, _ -> catalogAnswer(r, "/v1/goods/${r.query["goodsId"]}/nears") },
        // The older goods page: the goods' options (the catalog's option prices) and its related goods, the other goods
        // of its area, most bought first, as many as asked.
        Route("GET", "/v1/activity/{goodId:\\d+}/options") { r, p -> catalogAnswer(r, "/v1/goods/${p.getValue("goodId")}/option-price") },
        Route("GET", "/v1/related/{goodId:\\d+}/goods") { r, p ->
            val g = state.goods.firstOrNull { it.id.toString() == p.getValue("goodId") } ?: return@Route routes.error(404, "no goods ${p.getValue("goodId")}")
            val size = r.query["size"]?.toIntOrNull()?.takeIf { it > 0 } ?: 10
            routes.ok(state.goods.filter { it.id != g.id && it.areaId == g.areaId }.sortedByDescending { it.buyCount }.take(size)
                .map { routes.wishedGoodsJson(r)(it) + ("goodsSalePriceContent" to state.currencyOf(r).let { c -> "${state.symbolOf(c)} ${state.convert(it.salePrice, "USD", c)}" }) })
        },
        // The goods page's fallback when too few related goods came: the other goods of its category, those of its area
        // first, most bought first, as many as asked.
        Route("GET", "/v1/similar/{goodId:\\d+}/goods") { r, p ->
            val g = state.goods.firstOrNull { it.id.toString() == p.getValue("goodId") } ?: return@Route routes.error(404, "no goods ${p.getValue("goodId")}")
            val size = r.query["size"]?.toIntOrNull()?.takeIf { it > 0 } ?: 10
            routes.ok(state.goods.filter { it.id != g.id && it.categoryId == g.categoryId }
                .sortedWith(compareByDescending<StandInState.Goods> { it.areaId == g.areaId }.thenByDescending { it.buyCount }).take(size)
                .map { routes.wishedGoodsJson(r)(it) + ("goodsSalePriceContent" to state.currencyOf(r).let { c -> "${state.symbolOf(c)} ${state.convert(it.salePrice, "USD", c)}" }) })
        },
        // The goods near a point (the stay details' and the order's nearby goods): those of the areas whose stays lie near
        // it, either stay catalog's (the goods keep no coordinates), most bought first, a page at a time.
        Route("GET", "/v1/nearby/goods") { r, _ ->
            val lat = r.query["lat"]?.toDoubleOrNull() ?: return@Route routes.error(400, "lat required")
            val lng = r.query["lng"]?.toDoubleOrNull() ?: return@Route routes.error(400, "lng required")
            val areas = AllStayRoutes(state).areasNear(lat, lng) + accommodationRoutesOf(state)?.areasNear(lat, lng).orEmpty()
            routes.page(r, state.goods.filter { it.areaId in areas }.sortedByDescending { it.buyCount }.map(routes.wishedGoodsJson(r)))
        },
        // The goods near the ordered stay (the newer order success, WaugApiService.fetchGpsGoods): the same goods, as many as asked.
        Route("GET", "/v1/goods/gps-goods") { r, _ ->
            val lat = r.query["lat"]?.toDoubleOrNull() ?: return@Route routes.error(400, "lat required")
            val lng = r.query["lng"]?.toDoubleOrNull() ?: return@Route routes.error(400, "lng required")
            val areas = AllStayRoutes(state).areasNear(lat, lng) + accommodationRoutesOf(state)?.areasNear(lat, lng).orEmpty()
            routes.page(r, state.goods.filter { it.areaId in areas }.sortedByDescending { it.buyCount }.map(routes.wishedGoodsJson(r)))
        },
        // The activities inside a map's bounds: those of the areas whose hotels lie inside, each at its area's first one
        // (the goods keep no coordinates), with their category.
        Route("GET", "/v1/map/activities") { r, _ ->
            val bounds = listOf("minLatitude", "minLongitude", "maxLatitude", "maxLongitude").map { r.query[it]?.toDoubleOrNull() }
            if (null in bounds) return@Route routes.error(400, "bounds required")
            val spots = AllStayRoutes(state).areaSpotsIn(bounds[0]!!, bounds[1]!!, bounds[2]!!, bounds[3]!!)
            routes.ok(state.goods.filter { it.areaId in spots }.map { g ->
                val category = state.categories.firstOrNull { it.id == g.categoryId }
                mapOf("goodsId" to g.id, "title" to g.name, "titleImage" to "", "lat" to spots.getValue(g.areaId).first,
                    "lng" to spots.getValue(g.areaId).second,
                    "categories" to listOfNotNull(category?.let { mapOf("id" to it.id, "parentId" to 0, "value" to it.name, "image" to "") }))
            })
        },
        Route("GET", "/v1/event-page/{code}") { _, p -> eventPage(p.getValue("code")) },
        // The same page as the older event screen asks for it, its code in the query.
        Route("GET", "/v1/event/page") { r, _ -> eventPage(r.query["code"].orEmpty()) },
        // A booking's voucher, under its order number; a server-rendered voucher (.jsp) is the same file.
        Route("GET", "/vouchers/{orderNumber}.{ext:pdf|jsp}") { _, p ->
            state.bookings.firstOrNull { it.orderNumber == p.getValue("orderNumber") }?.let { b ->
                val goods = state.goods.firstOrNull { it.id == b.goodsId }?.name.orEmpty()
                Response(200, Text(pdf("Voucher ${b.orderNumber} $goods x${b.count}"), "application/pdf"))
            } ?: routes.error(404, "no voucher ${p.getValue("orderNumber")}")
        },
    )

    /** The event page [code]: its title and its page for phones. */
    private fun eventPage(code: String): Response =
        state.events.firstOrNull { it.code == code }
            ?.let { routes.ok(mapOf("title" to it.title, "contentMo" to it.content)) }
            ?: routes.error(404, "no event $code")

    /** A one-page PDF that shows [line]. */
    private fun pdf(line: String): String {
        val text = line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
        val stream = "BT /F1 14 Tf 20 60 Td ($text) Tj ET"
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 120] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${stream.length} >>\nstream\n$stream\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        )
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body ->
            out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") }
        }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString()
    }
}
