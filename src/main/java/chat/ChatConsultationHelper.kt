package chat

import android.app.Activity
import channel.ChannelBootstrap

/** Chat consultation from the older XML screens: the customer centre's chat messenger. */
object ChatConsultationHelper {
    /** Opens the chat messenger over [activity]. */
    fun startChat(activity: Activity) {
        ChannelBootstrap.showMessenger(activity)
    }

    /** The FAQ screen's inquiry button: the question goes to the chat messenger. */
    fun openInquiry(activity: Activity) {
        startChat(activity)
    }

    /** A booking whose phone check sent the member to consultation: the chat messenger. */
    fun openChatConsultation(activity: Activity) {
        startChat(activity)
    }

    /** The booking screens' consultation request: the chat messenger. */
    fun openChannel(activity: Activity) {
        startChat(activity)
    }

    /**
     * After a failed phone verification the member cannot go on by themselves, so they are handed
     * to the chat messenger.
     */
    fun requestChatConsultationOnlyTaxiPhoneVerifyFailed(activity: Activity) {
        startChat(activity)
    }

    /** The Korean-train booking detail's consultation button: the chat messenger. */
    fun start(activity: Activity) {
        startChat(activity)
    }

    /** The older rental-car booking detail's consultation button: the chat messenger. */
    fun openChat(activity: Activity) {
        startChat(activity)
    }

    /** The room screen's consultation after a phone check: the chat messenger. */
    fun startConsultation(activity: Activity) {
        startChat(activity)
    }
}
