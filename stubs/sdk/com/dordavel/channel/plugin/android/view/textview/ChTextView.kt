// Stand-in for the Channel.io SDK's text view (com.dordavel.channel.plugin.android.view.textview.ChTextView),
// which the registry does not serve and the tree does not hold.
package com.dordavel.channel.plugin.android.view.textview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class ChTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr)
