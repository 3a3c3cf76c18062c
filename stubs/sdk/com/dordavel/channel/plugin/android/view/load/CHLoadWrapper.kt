// Stand-in for the Channel.io SDK's loading frame around a screen's content (the settings layout's
// ch_loadWrapperSettings), which the registry does not serve and the tree does not hold: a progress
// bar over hidden content while loading, the content otherwise.
package com.dordavel.channel.plugin.android.view.load

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.dordavel.channel.plugin.android.enumerate.LoadState

class CHLoadWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val progress = ProgressBar(context)
    var loadState: LoadState = LoadState.IDLE
        private set

    override fun onFinishInflate() {
        super.onFinishInflate()
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setLoadState(loadState)
    }

    fun setLoadState(loadState: LoadState) {
        this.loadState = loadState
        val loading = loadState == LoadState.LOADING
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if ((child === progress) == loading) View.VISIBLE else View.GONE
        }
    }
}
