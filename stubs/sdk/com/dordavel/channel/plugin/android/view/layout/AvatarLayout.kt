// Stand-in for the Channel.io SDK's avatar (com.dordavel.channel.plugin.android.view.layout.AvatarLayout),
// which the registry does not serve and the tree does not hold. There are no avatar images here: it
// holds the profile it shows and names its person for accessibility.
package com.dordavel.channel.plugin.android.view.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity

class AvatarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var profile: ProfileEntity? = null
        private set

    fun set(profile: ProfileEntity?) {
        this.profile = profile
        contentDescription = profile?.let { "${it.personType} ${it.personId.orEmpty()}".trim() }
    }
}
