package stubs.server

/**
 * Stand-in for the payment gateway the older Java payment screens open in a WebView
 * (package `order.payment`; URLs `ApiUrls.get{CreditPayment,EdiPay,RebillPay,Teledit,VAccount,PayPal}Url`).
 * A billing service: its page never reports a payment made, unless a test marked it paid in
 * [StandInState.paidPayments]. The page reports through the screens' JavaScript bridge `BankPayInfo`:
 * `done(orderNum)` when paid, else `fail(code, message)`. Each page is recorded in [StandInState.payAttempts].
 */
class LegacyPayRoutes(private val state: StandInState) {

    fun all(): List<Route> = listOf(
        // The gateway's form post: access_token, pay_method, order_num (none: rebill card registration), use_point, coupon_code, locale_code.
        Route("POST", "/legacy/pay/{method:credit|edi|rebill|teledit|vaccount}") { r, p ->
            val f = r.form
            val member = state.sessions[f["access_token"].orEmpty()] ?: return@Route page(401, fail("AUTH", "sign-in required"))
            pay(p.getValue("method"), member, f["order_num"], f["use_point"], f)
        },
        // PayPal (currencies other than KRW), posted by the app's ApiClient; the page's launchCrossPlatform() reports the result.
        Route("POST", "/legacy/pay/paypal") { r, _ ->
            val f = r.form
            val member = state.memberOf(r) ?: return@Route page(401, "<script>function launchCrossPlatform() { ${fail("AUTH", "sign-in required")} }</script>")
            pay("paypal", member, f["orderNum"], f["usePoint"], f, currency = f["currencyId"])
        },
    )

    /** The member's order (or card registration when [orderNum] is null) at the gateway: paid only when a test marked it so. */
    private fun pay(method: String, m: StandInState.Member, orderNum: String?, usePoint: String?, f: Map<String, String>, currency: String? = null): Response {
        val order = orderNum?.let { n -> state.bookings.firstOrNull { it.orderNumber == n && it.memberIdx == m.idx } }
        if (orderNum != null && order == null) return page(404, result(method, fail("ORDER", "no order $orderNum")))
        val paid = (orderNum ?: "rebill:${m.id}") in state.paidPayments
        state.payAttempts += StandInState.PayAttempt(method, m.idx, orderNum, f, paid)
        val call = if (paid) "BankPayInfo.done('${orderNum.orEmpty()}');" else fail("UNPAID", "payment not made")
        val text = if (order == null) "Card registration of ${m.name}" else {
            val goods = state.goods.first { it.id == order.goodsId }
            val amount = (goods.salePrice * order.count - (usePoint?.toDoubleOrNull() ?: 0.0)).coerceAtLeast(0.0)
            "Order $orderNum: ${goods.name} x ${order.count}, $amount ${currency ?: "KRW"}"
        }
        return page(200, "<p>$text</p>" + result(method, call))
    }

    private fun fail(code: String, message: String) = "BankPayInfo.fail('$code', '$message');"

    /** PayPal's page reports when the app calls its launchCrossPlatform(); the others report on load. */
    private fun result(method: String, call: String) =
        if (method == "paypal") "<script>function launchCrossPlatform() { $call }</script>" else "<script>$call</script>"

    private fun page(status: Int, body: String) = Response(status, Text("<html><body>$body</body></html>"))
}
