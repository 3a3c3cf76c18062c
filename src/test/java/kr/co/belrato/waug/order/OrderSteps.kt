package kr.co.belrato.waug.order

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import stubs.server.StandInServer

/** Steps the order, coupon and payment screens' tests share. */
object OrderSteps {
    /** Makes an unpaid order of one adult ticket of the first goods, as the reserve screen does; its number. */
    fun order(server: StandInServer, token: String): String {
        val g = server.state.goods.first()
        val o = server.state.goodsOptions.first { it.goodsId == g.id }
        val body = """{"currency":"USD","orderGoods":[{"goodsId":${g.id},"useDate":"2027-01-10","orderOptions":[
            {"goodsOptionId":${o.id},"goodsOptionItemId":${o.items[0].first},"goodsOptionTimeslotId":${o.timeSlots[0].first},"quantity":1}]}]}"""
        val c = URL(server.baseUrl + "v1/activity/order").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("Authorization", "Bearer $token")
        c.outputStream.use { it.write(body.toByteArray()) }
        return Regex("\"orderNumber\":\"(W\\d+)\"").find(c.inputStream.readBytes().toString(Charsets.UTF_8))!!.groupValues[1]
    }

    /** The member's call of [path] on the stand-in server, as the app makes it; the answer's body. */
    fun call(server: StandInServer, token: String, method: String, path: String, body: String?): String {
        val c = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer $token")
        body?.let { b ->
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(b.toByteArray()) }
        }
        return c.inputStream.readBytes().toString(Charsets.UTF_8)
    }

    /** Books a night a week ahead for two in the Standard room of the first hotel of Area 1, as its room detail books it; the booking's number. */
    fun bookStay(server: StandInServer, token: String): String {
        val id = 10000L + server.state.areas.first { it.title == "Area 1" }.id * 10
        val checkIn = LocalDate.now().plusDays(7)
        val stay = call(server, token, "POST", "v1/accommodations/bookings?checkInDate=$checkIn&checkOutDate=${checkIn.plusDays(1)}",
            """{"accommodationId":$id,"roomId":${id * 10},"agentId":1,"agentPriceId":"${id * 10}-1","adultNumber":2}""")
        return Regex("\"data\":\"(A\\d+)\"").find(stay)!!.groupValues[1]
    }

    /** Enters [email] as the buyer's e-mail of order [number] (the buyer's form field 2), as the order's user-info screen sends it. */
    fun enterBuyerEmail(server: StandInServer, token: String, number: String, email: String) {
        val body = """{"activityOrderInfoParameter":{"orderInfos":[{"groupCategory":"ORDER","fieldId":2,"values":["$email"]}]}}"""
        val c = URL(server.baseUrl + "v1/order/$number/info").openConnection() as HttpURLConnection
        c.requestMethod = "PUT"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("Authorization", "Bearer $token")
        c.outputStream.use { it.write(body.toByteArray()) }
        check(c.responseCode == 200)
    }

    /** Puts two tickets of the first goods for [useDate] in the member's cart, as the reserve screen's "add to cart" does. */
    fun addToCart(server: StandInServer, token: String, useDate: LocalDate = LocalDate.now().plusDays(30)) {
        val g = server.state.goods.first()
        val o = server.state.goodsOptions.first { it.goodsId == g.id }
        val body = """{"orderGoods":{"goodsId":${g.id},"useDate":"$useDate","orderOptions":[
            {"goodsOptionId":${o.id},"goodsOptionItemId":${o.items[0].first},"goodsOptionTimeslotId":${o.timeSlots[0].first},"quantity":2}]}}"""
        val c = URL(server.baseUrl + "v2/member/activity/cart").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("Authorization", "Bearer $token")
        c.outputStream.use { it.write(body.toByteArray()) }
        check(c.responseCode == 200)
    }

    /** The intent the app's own start code hands its launcher. */
    fun launched(context: Context, start: (ActivityResultLauncher<Intent>) -> Unit): Intent {
        var sent: Intent? = null
        val registry = object : ActivityResultRegistry() {
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                sent = contract.createIntent(context, input)
            }
        }
        start(registry.register("launched", ActivityResultContracts.StartActivityForResult()) {})
        return sent!!
    }
}
