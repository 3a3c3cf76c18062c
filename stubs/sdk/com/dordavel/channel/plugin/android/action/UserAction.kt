// Stand-in for the Channel.io SDK's user actions (com.dordavel.channel.plugin.android.action.UserAction),
// which the registry does not serve and the tree does not hold. There is no chat backend: a field
// update changes the user held in UserStore (the subscription flags, or else a profile value).
package com.dordavel.channel.plugin.android.action

import com.dordavel.channel.plugin.android.model.rest.User
import io.channel.plugin.android.store.UserStore

object UserAction {
    @JvmStatic
    fun updateField(key: String, value: Any?) {
        val state = UserStore.get().getUser()
        val user = state.get() ?: User()
        state.set(
            when (key) {
                "unsubscribeTexting" -> user.copy(unsubscribeTexting = value == true)
                "unsubscribeEmail" -> user.copy(unsubscribeEmail = value == true)
                else -> user.copy(profile = user.profile.orEmpty() + (key to value))
            }
        )
    }
}
