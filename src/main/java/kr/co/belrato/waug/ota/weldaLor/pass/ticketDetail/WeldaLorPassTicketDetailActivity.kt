/*
 * Opens the ticket detail for one pass product. The product and a Swiss-family-card flag travel as
 * intent extras, under keys that the lazy readers below must match. onCreate reads the product and
 * either hands it, with the activity, to TicketDetailContent or finishes at once.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.ticketDetail

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.PassOffersDTO
import waug.bases.extensions.setWaugContent as setScreenContent

class WeldaLorPassTicketDetailActivity: PassTicketDetailActivityBase() {
    companion object {
        fun start(source: Context, product: PassOffersDTO.Product, onlySwissFamilyCard: Boolean) {
            val intent = Intent(source, WeldaLorPassTicketDetailActivity::class.java).apply {
                putExtra("product", product)
                putExtra("onlySwissFamilyCard", onlySwissFamilyCard)
                // NEW_TASK lets start run from a non-activity context, and this assignment
                // replaces any flags set earlier.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            source.startActivity(intent)
        }
    }

    private val swissOnlyLazy = lazy { intent.getBooleanExtra("onlySwissFamilyCard", false) }
    internal val onlySwissFamilyCard: Boolean
        get() = swissOnlyLazy.value

    private val productLazy = lazy {
        // From API 33 the typed overload is used. Below that the untyped result is cast, so a
        // wrong type yields null instead of throwing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.intent.getSerializableExtra("product", PassOffersDTO.Product::class.java)
        } else {
            @Suppress("DEPRECATION")
            this.intent.getSerializableExtra("product") as? PassOffersDTO.Product
        }
    }

    private val product: PassOffersDTO.Product? by productLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or unreadable product ends the activity before any content is set.
        val product = product ?: return finish()

        setScreenContent {
            TicketDetailContent(
                product = product,
                activity = this@WeldaLorPassTicketDetailActivity
            )
        }
    }
}
