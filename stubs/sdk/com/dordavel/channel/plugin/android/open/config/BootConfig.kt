// Stand-in for the Channel.io SDK's boot configuration (com.dordavel.channel.plugin.android.open.config.BootConfig),
// which the registry does not serve and the tree does not hold.
package com.dordavel.channel.plugin.android.open.config

import com.dordavel.channel.plugin.android.open.model.Profile

class BootConfig private constructor(val pluginKey: String) {
    var memberId: String? = null
        private set

    var profile: Profile? = null
        private set

    fun setMemberId(memberId: String?): BootConfig = apply { this.memberId = memberId }

    fun setProfile(profile: Profile?): BootConfig = apply { this.profile = profile }

    companion object {
        @JvmStatic
        fun create(pluginKey: String): BootConfig = BootConfig(pluginKey)
    }
}
