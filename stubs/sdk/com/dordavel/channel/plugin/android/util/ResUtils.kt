// Stand-in for the Channel.io SDK's resource helper (com.dordavel.channel.plugin.android.util.ResUtils),
// which the registry does not serve and the tree does not hold. A text key ("ch.common.yes") names the
// string resource with '_' for '.'; a key without one comes back as it is. A language reads the text
// in that language's resources.
package com.dordavel.channel.plugin.android.util

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.open.option.Language
import java.util.Locale

object ResUtils {
    private fun context() = checkNotNull(ChannelIO.getAppContext()) { "ChannelIO is not initialized" }

    @JvmStatic
    fun getString(key: String): String = getString(context(), key)

    @JvmStatic
    fun getString(context: Context, key: String): String {
        val id = context.resources.getIdentifier(key.replace('.', '_'), "string", context.packageName)
        return if (id != 0) context.getString(id) else key
    }

    @JvmStatic
    fun getString(context: Context, language: Language, key: String): String {
        val configuration = Configuration(context.resources.configuration).apply { setLocale(Locale(language.code)) }
        return getString(context.createConfigurationContext(configuration), key)
    }

    @JvmStatic
    fun getColor(@ColorRes id: Int): Int = getColor(context(), id)

    @JvmStatic
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)
}
