// Stand-in for the Channel.io SDK's user store (io.channel.plugin.android.store.UserStore), which the
// registry does not serve and the tree does not hold. It holds the messenger user; none until one is set.
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.model.rest.User

class UserStore private constructor() {
    private val user = StoreState<User?>(null)

    fun getUser(): StoreState<User?> = user

    companion object {
        private val instance = UserStore()

        @JvmStatic
        fun get(): UserStore = instance
    }
}
