// Stand-in for the Channel.io SDK's user selector (com.dordavel.channel.plugin.android.selector.UserSelector),
// which the registry does not serve and the tree does not hold: it calls back with the user in
// UserStore now and on every change, while the binder is bound.
package com.dordavel.channel.plugin.android.selector

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.model.rest.User
import com.dordavel.rx.functions.Action1
import io.channel.plugin.android.store.UserStore

object UserSelector {
    @JvmStatic
    fun bindUser(action: Action1<User>): Binder =
        Binder(UserStore.get().getUser().observe { user -> if (user != null) action.call(user) })
}
