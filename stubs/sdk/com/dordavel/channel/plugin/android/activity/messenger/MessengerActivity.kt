// Stand-in for the Channel.io SDK's messenger screen (the chat window ChannelIO.showMessenger opens),
// which the registry does not serve and the tree does not hold. There is no chat backend: the screen
// only shows whom the chat was booted for (the boot config's member id and profile name, or a guest).
package com.dordavel.channel.plugin.android.activity.messenger

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class MessengerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val memberId = intent.getStringExtra(EXTRA_MEMBER_ID)
        val name = intent.getStringExtra(EXTRA_NAME)
        setContentView(TextView(this).apply {
            text = if (memberId == null) "Messenger: guest" else "Messenger: member $memberId ${name.orEmpty()}".trim()
        })
    }

    companion object {
        const val EXTRA_MEMBER_ID = "memberId"
        const val EXTRA_NAME = "name"
    }
}
