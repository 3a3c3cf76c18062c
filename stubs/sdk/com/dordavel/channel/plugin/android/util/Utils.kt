// Stand-in for the Channel.io SDK's unit helper (com.dordavel.channel.plugin.android.util.Utils), which
// the registry does not serve and the tree does not hold.
package com.dordavel.channel.plugin.android.util

import android.content.Context
import android.util.TypedValue

object Utils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
