/*
 * Shows the ticket for one booking. The launcher puts the booking number and id into the intent,
 * and onCreate reads them back. If either is missing, the activity closes before drawing anything.
 * Otherwise it hosts RenbevanTicketScreen and passes it callbacks for closing, phoning and opening
 * the chat messenger.
 */
package kr.co.belrato.waug.ota.renbevan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import channel.ChannelBootstrap
import waug.bases.extensions.setWaugContent
import renbevan.ticket.RenbevanTicketScreen
import app.booking.util.callWAUG

class RenbevanTicketActivity : RenbevanTicketActivityBase() {

    companion object launcher {
        fun start(context: Context, bookingNumber: String, bookingId: Long) {
            val intent = Intent(context, RenbevanTicketActivity::class.java)
            intent.putExtra("bookingNumber", bookingNumber)
            intent.putExtra("bookingId", bookingId)
            // FLAG_ACTIVITY_NEW_TASK lets start be called from a non-Activity context, such as an
            // application context, without the launch being rejected.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bookingNumber = intent.getStringExtra("bookingNumber").orEmpty()
        // -1L stands for a missing id and must match the check below. An id that was really -1
        // would also be treated as missing.
        val bookingId = intent.getLongExtra("bookingId", -1L)

        // An empty number covers both a missing extra and an empty one, because orEmpty turns null
        // into an empty string.
        if (bookingNumber.isEmpty() || bookingId == -1L) {
            finish()
            return
        }

        setWaugContent {
            RenbevanTicketScreen(
                bookingNumber = bookingNumber,
                bookingId = bookingId,
                onFinish = this::finish,
                onClickPhoneInquiry = this::callWAUG,
                onClickChatConsultation = { ChannelBootstrap.showMessenger(this) }
            )
        }

    }
}
