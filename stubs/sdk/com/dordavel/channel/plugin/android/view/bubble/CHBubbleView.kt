// Stand-in for the Channel.io SDK's message bubble (the copy sheet's ch_viewUserMessageBubble), which
// the registry does not serve and the tree does not hold: a frame drawn in the bubble colour.
package com.dordavel.channel.plugin.android.view.bubble

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CHBubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun setBackColor(color: Int) {
        setBackgroundColor(color)
    }
}
