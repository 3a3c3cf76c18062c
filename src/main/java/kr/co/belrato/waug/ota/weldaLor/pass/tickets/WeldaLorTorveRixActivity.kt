/*
 * Opens the ticket list for a pass offer. The companion start puts the offer body, traveler count,
 * Swiss family card flag, start date, label and code into an Intent. onCreate reads them back and
 * passes them to WeldaLorTorveRixScreen. Only the offer body is required. The other extras fall
 * back to defaults, and the screen's callbacks route to the pass type, Swiss family card and
 * ticket detail activities.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.tickets

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import kr.co.belrato.waug.ota.weldaLor.pass.passType.WeldaLorPassPassTypeActivity
import kr.co.belrato.waug.ota.weldaLor.pass.swissFamilyCard.WeldaLorPassSwissFamilyCardActivity
import kr.co.belrato.waug.ota.weldaLor.pass.ticketDetail.WeldaLorPassTicketDetailActivity
import weldaLor.pass.tickets.WeldaLorTorveRixScreen
import waug.bases.extensions.setAppContent
import app.booking.util.toast

class WeldaLorTorveRixActivity : TorveRixActivityBase() {

    companion object {

        fun start(
            context: Context,
            passOfferBody: PassOfferBody,
            travelerCount: Int,
            onlySwissFamilyCard: Boolean,
            startDate: String,
            label: String,
            code: String,
        ) {
            val intent = Intent(context, WeldaLorTorveRixActivity::class.java)
            // PassOfferBody goes through the Serializable overload, matching the typed
            // getSerializableExtra read in onCreate.
            intent.putExtra("passOfferBody", passOfferBody)
            intent.putExtra("travelerCount", travelerCount)
            intent.putExtra("onlySwissFamilyCard", onlySwissFamilyCard)
            intent.putExtra("startDate", startDate)
            intent.putExtra("label", label)
            intent.putExtra("code", code)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 33 and up the typed lookup is used, and older versions use the deprecated cast.
        // If the body is null because it is missing or of the wrong type, the activity finishes
        // and returns before setAppContent, so the screen never gets a null body.
        val passOfferBody = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("passOfferBody", PassOfferBody::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("passOfferBody") as? PassOfferBody
        } ?: run { finish(); return }
        // Absent extras become defaults: travelerCount 0, onlySwissFamilyCard false and empty
        // strings. An absent extra is therefore indistinguishable from an explicit zero, false or
        // empty string.
        val travelerCount = intent.getIntExtra("travelerCount", 0)
        val onlySwissFamilyCard = intent.getBooleanExtra("onlySwissFamilyCard", false)
        val startDate = intent.getStringExtra("startDate") ?: ""
        val label = intent.getStringExtra("label") ?: ""
        val code = intent.getStringExtra("code") ?: ""
        setAppContent {
            // The pass type and Swiss family card screens start with only this activity as
            // context. Ticket detail is the only target that gets data from the screen: the chosen
            // product and whether it is a Swiss family card.
            WeldaLorTorveRixScreen(
                body = passOfferBody,
                travelerCount = travelerCount,
                onlySwissFamilyCard = onlySwissFamilyCard,
                startDate = startDate,
                label = label,
                code = code,
                onBack = { finish() },
                onToast = { toast(it) },
                onPassType = { WeldaLorPassPassTypeActivity.start(this) },
                onSwissFamilyCard = { WeldaLorPassSwissFamilyCardActivity.start(this) },
                onTicketDetail = { product, isSwissFamilyCard ->
                    WeldaLorPassTicketDetailActivity.start(this, product, isSwissFamilyCard)
                },
            )
        }
    }
}
