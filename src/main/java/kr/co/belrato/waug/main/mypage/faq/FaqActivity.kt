/*
 * Hosts the FAQ screen and routes its actions: back closes the activity, individual inquiry opens
 * the ChannelBootstrap messenger for this activity, and telephone enquiry calls callWAUG on it.
 */
package kr.co.belrato.waug.main.mypage.faq

import android.content.Context
import android.content.Intent
import android.os.Bundle
import waug.bases.extensions.setAppContent
import app.booking.util.callWAUG
import channel.ChannelBootstrap
import faqscreen.FAQScreen

class FaqActivity : FaqBaseActivity() {

    companion object Navigator {
        fun start(context: Context) {
            context.startActivity(Intent(context, FaqActivity::class.java).apply {
                // FLAG_ACTIVITY_NEW_TASK lets start be called with a non-activity context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAppContent {
            FAQScreen(
                onFinish = { finish() },
                onClickIndividualInquiry = { ChannelBootstrap.showMessenger(this@FaqActivity) },
                onClickTelEnquiry = { this@FaqActivity.callWAUG() },
            )
        }
    }

}
