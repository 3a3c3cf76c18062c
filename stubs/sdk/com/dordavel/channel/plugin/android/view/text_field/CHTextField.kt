// Stand-in for the Channel.io SDK's text field (the search view's ch_textFieldViewSearchKeyword), which
// the registry does not serve and the tree does not hold: an edit text whose hint comes from a text
// key and whose listener hears every change of its text.
package com.dordavel.channel.plugin.android.view.text_field

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.view.handler.EditTextChangedListener

class CHTextField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    private var watched: EditTextChangedListener? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                watched?.onWatchedTextChanged(s?.toString().orEmpty())
            }
        })
    }

    fun setWatchedTextChangedListener(listener: EditTextChangedListener?) {
        watched = listener
    }

    fun setHintTextKey(key: String?) {
        hint = key?.let { ResUtils.getString(context, it) }
    }
}
