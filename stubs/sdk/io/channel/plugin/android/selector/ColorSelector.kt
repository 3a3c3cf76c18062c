// Stand-in for the Channel.io SDK's colour selector (io.channel.plugin.android.selector.ColorSelector),
// which the registry does not serve and the tree does not hold. Without a channel colour the user's
// bubble takes the SDK's navy with white text.
package io.channel.plugin.android.selector

import android.content.Context
import androidx.core.content.ContextCompat
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.bind.Binder

object ColorSelector {
    class BubbleColorSet(val backColor: Int, val textColor: Int)

    @JvmStatic
    fun bindBubbleColorSet(context: Context, listener: (BubbleColorSet) -> Unit): Binder {
        listener(
            BubbleColorSet(
                ContextCompat.getColor(context, R.color.ch_bgtxt_navy_normal),
                ContextCompat.getColor(context, R.color.ch_bgtxt_absolute_white_normal)
            )
        )
        return Binder {}
    }
}
