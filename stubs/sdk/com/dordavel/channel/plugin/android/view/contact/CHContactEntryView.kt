// Stand-in for the Channel.io SDK's follow-up contact row (the settings layout's ch_contactEntry* views:
// a label and a value), which the registry does not serve and the tree does not hold.
package com.dordavel.channel.plugin.android.view.contact

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

class CHContactEntryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val keyView = TextView(context).also { addView(it) }
    val valueView = TextView(context).also { addView(it) }

    fun setKey(key: String?) {
        keyView.text = key
    }

    fun setValue(value: String?) {
        valueView.text = value
    }
}
