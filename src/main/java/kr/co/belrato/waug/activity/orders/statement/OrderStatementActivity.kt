/*
 * Shows the receipt for one order. start() stores the order number under "key_order_number", and
 * onCreate reads it back and passes it to OrderStatementScreen, whose close callback finishes the
 * activity.
 */
package kr.co.belrato.waug.activity.orders.statement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import orders.statement.OrderStatementScreen
import waug.bases.extensions.setWaugContent

/**
 * 예약내역 > 영수증 조회 화면
 */
class OrderStatementActivity : OrderStatementBaseActivity() {

    companion object {
        fun start(context: Context, orderNumber: String) {
            val intent = Intent(context, OrderStatementActivity::class.java)
            // This key must match the one read in onCreate, or the activity closes at once.
            intent.putExtra("key_order_number", orderNumber)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val orderNumber = intent.getStringExtra("key_order_number")

        // A null or empty order number closes the activity before any content is set.
        if (orderNumber.isNullOrEmpty()) {
            finish()
            return
        }

        setWaugContent {
            OrderStatementScreen(
                orderNumber = orderNumber
            ) { this.finish() }
        }
    }
}
