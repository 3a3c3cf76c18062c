// Stand-in for the Channel.io SDK's settings presenter (io.channel.plugin.android.feature.settings.SettingsPresenter),
// which the registry does not serve and the tree does not hold. There is no chat backend: it shows
// what the stores hold (the user's subscriptions as they change, the messenger language among the
// device's languages, the channel's follow-up fields), then reports the screen loaded.
package io.channel.plugin.android.feature.settings

import com.dordavel.channel.plugin.android.enumerate.LoadState
import com.dordavel.channel.plugin.android.model.rest.Language
import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.store.UserStore
import java.util.Locale

class SettingsPresenter(private val view: SettingsContract.View) : BasePresenter(), SettingsContract.Presenter {
    private var stopObservingUser: (() -> Unit)? = null

    override fun init(channelId: String) {
        view.onChangedLoadState(LoadState.LOADING)
        val channel = ChannelStore.get().channelState.get()?.takeIf { it.id == channelId }
        if (channel == null) {
            view.onChangedLoadState(LoadState.ERROR)
            return
        }
        stopObservingUser = UserStore.get().getUser().observe { user ->
            view.onUnsubscribeTextingChanged(user?.unsubscribeTexting == true)
            view.onUnsubscribeEmailChanged(user?.unsubscribeEmail == true)
        }
        val languages = Locale.getAvailableLocales().map { it.language }.filter { it.isNotEmpty() }.distinct()
            .map { Language(it, Locale(it).let { l -> l.getDisplayLanguage(l) }) }
        view.onBindLanguageChange(SettingsStore.get().language.get(), languages)
        view.setFollowUpSchemas(channel.followUpSchemas)
        view.onChangedLoadState(LoadState.IDLE)
    }

    override fun release() {
        stopObservingUser?.invoke()
        stopObservingUser = null
    }
}
