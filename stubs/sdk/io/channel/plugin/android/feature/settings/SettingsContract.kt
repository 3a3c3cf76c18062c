// Stand-in for the Channel.io SDK's settings screen contract (io.channel.plugin.android.feature.settings.SettingsContract),
// which the registry does not serve and the tree does not hold (the tree holds the screen, SettingsActivity).
package io.channel.plugin.android.feature.settings

import com.dordavel.channel.plugin.android.enumerate.LoadState
import com.dordavel.channel.plugin.android.model.rest.Language
import io.channel.plugin.android.model.api.ProfileSchema

interface SettingsContract {
    interface View {
        fun onChangedLoadState(loadState: LoadState)
        fun onUnsubscribeTextingChanged(checked: Boolean)
        fun onUnsubscribeEmailChanged(checked: Boolean)
        fun onBindLanguageChange(languageCode: String?, languages: List<Language>)
        fun setFollowUpSchemas(schemas: List<ProfileSchema>)
    }

    interface Presenter {
        fun init(channelId: String)
    }
}
