// Stand-in for the Channel.io SDK's profile selector (io.channel.plugin.android.selector.ProfileSelector),
// which the registry does not serve and the tree does not hold: a message's author is its person.
package io.channel.plugin.android.selector

import com.dordavel.channel.plugin.android.model.entity.ProfileEntity
import com.dordavel.channel.plugin.android.model.rest.Message

object ProfileSelector {
    @JvmStatic
    fun getMessageAuthorProfile(message: Message): ProfileEntity = ProfileEntity(message.personType, message.personId)
}
