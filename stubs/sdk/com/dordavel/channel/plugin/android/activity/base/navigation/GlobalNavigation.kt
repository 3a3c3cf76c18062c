// Stand-in for the Channel.io SDK's screen navigation bar
// (com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation), which the registry
// does not serve and the tree does not hold. It runs on the activity's action bar: the title from a
// text key, an up button when back is active; the exit button closes the messenger screen too.
package com.dordavel.channel.plugin.android.activity.base.navigation

import androidx.appcompat.app.AppCompatActivity
import com.dordavel.channel.plugin.android.util.ResUtils

class GlobalNavigation(private val activity: AppCompatActivity) {
    enum class Button { EXIT }

    val buttons = mutableListOf<Button>()
    var backgroundActive = false
        private set

    fun activateBackpress(): GlobalNavigation = apply {
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun activateBackground(): GlobalNavigation = apply { backgroundActive = true }

    fun addButton(button: Button): GlobalNavigation = apply { buttons += button }

    fun setTitleKey(key: String): GlobalNavigation = apply { activity.title = ResUtils.getString(key) }
}
