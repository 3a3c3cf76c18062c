/*
 * Shows the detail info for one pass ticket. The companion start packs a pass name and a list of
 * offer conditions into an Intent, and onCreate reads them back and hands them to a Compose
 * screen. The screen reports taps on back and on links through callbacks, and the activity decides
 * which viewer opens each link.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.ticketDetailInfo

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.base.AppBaseActivity
import pass.ticket.detail.WeldaLorPassTicketDetailInfoScreen as railEuropePassTicketDetailInfoScreen
import kr.co.belrato.waug.main.webView.WebViewActivity
import kr.co.belrato.waug.pdfViewer.PDFViewerActivity
import waug.bases.extensions.setAppContent
import app.booking.util.fileExtension
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.PassOffersDTO.Product.Ticket.Offer.Condition
import kr.co.belrato.waug.util.toArrayList

class WeldaLorPassTicketDetailInfoActivity : AppBaseActivity() {

    companion object {

        fun start(context: Context, passName: String, conditions: List<Condition>) {
            val intent = Intent(context, WeldaLorPassTicketDetailInfoActivity::class.java)
            intent.putExtra("passName", passName)
            // toArrayList turns the list into a concrete ArrayList so it can go through the
            // Serializable putExtra overload, and onCreate reads the same key back as an
            // ArrayList.
            intent.putExtra("conditions", conditions.toArrayList())
            // NEW_TASK lets start be called with a non-Activity context, which would otherwise
            // make startActivity throw.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val passName = intent.getStringExtra("passName") ?: ""
        // The cast only checks that the extra is an ArrayList, not what it holds, so the elements
        // are taken to be Condition. A missing extra or a failed cast gives an empty list, and the
        // screen then shows no conditions instead of crashing.
        val conditions: ArrayList<Condition> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            @Suppress("UNCHECKED_CAST")
            (intent.getSerializableExtra("conditions", ArrayList::class.java) as? ArrayList<Condition>) ?: ArrayList()
        } else {
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            (intent.getSerializableExtra("conditions") as? ArrayList<Condition>) ?: ArrayList()
        }
        setAppContent {
            railEuropePassTicketDetailInfoScreen(
                passName = passName,
                conditions = conditions,
                onFinish = { finish() },
                onClickLink = { type, url ->
                    // PDF links open in the in-app PDF viewer, everything else in the web view
                    if (url.fileExtension() == "pdf") PDFViewerActivity.start(this, type, arrayListOf(url))
                    else WebViewActivity.startForUrl(this, url, type)
                },
            )
        }
    }
}
