// Stand-in for the Channel.io SDK's view base (io.channel.plugin.android.base.view.BaseView), which the
// registry does not serve and the tree does not hold: a frame that inflates its view binding
// (initBinding) when it is made.
package io.channel.plugin.android.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

abstract class BaseView<VB : ViewBinding> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    @Suppress("LeakingThis")
    val binding: VB = initBinding()

    abstract fun initBinding(): VB
}
