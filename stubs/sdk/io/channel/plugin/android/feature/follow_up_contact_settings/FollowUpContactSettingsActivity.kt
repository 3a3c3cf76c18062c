// Stand-in for the Channel.io SDK's follow-up contact screen
// (io.channel.plugin.android.feature.follow_up_contact_settings.FollowUpContactSettingsActivity), which
// the registry does not serve and the tree does not hold: a field for each of the channel's follow-up
// profile keys, filled from the user; saving writes them to the user and closes the screen.
package io.channel.plugin.android.feature.follow_up_contact_settings

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.dordavel.channel.plugin.android.action.UserAction
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.store.UserStore

class FollowUpContactSettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val schemas = ChannelStore.get().channelState.get()?.followUpSchemas.orEmpty()
        val profile = UserStore.get().getUser().get()?.profile.orEmpty()
        val content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val fields = schemas.associate { schema ->
            schema.key to EditText(this).apply {
                hint = schema.name
                setText(profile[schema.key]?.toString())
                content.addView(this)
            }
        }
        content.addView(Button(this).apply {
            text = getString(android.R.string.ok)
            setOnClickListener {
                fields.forEach { (key, field) -> UserAction.updateField(key, field.text.toString()) }
                finish()
            }
        })
        setContentView(content)
    }
}
