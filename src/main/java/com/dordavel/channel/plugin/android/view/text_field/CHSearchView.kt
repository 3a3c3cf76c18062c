/*
 * Wraps a search text field in a custom view. Each edit to the field is forwarded to a replaceable
 * callback, and optional XML attributes set the hint key and the leading icon size when the view
 * is built. The current text is read back on demand.
 */
package com.dordavel.channel.plugin.android.view.text_field

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.databinding.ChPluginViewSearchBinding
import com.dordavel.channel.plugin.android.util.Utils
import com.dordavel.channel.plugin.android.view.handler.EditTextChangedListener
import io.channel.plugin.android.base.view.BaseView

class CHSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseView<ChPluginViewSearchBinding>(context, attrs, defStyleAttr) {

    /**
     * Defaults to a no-op, so text changes made before a listener is assigned are dropped.
     */
    var onTextChangeListener : (String) -> Unit = {}

    override fun initBinding(): ChPluginViewSearchBinding {
        return ChPluginViewSearchBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        binding.chTextFieldViewSearchKeyword.setWatchedTextChangedListener(object : EditTextChangedListener {
            override fun onWatchedTextChanged(s: String) {
                onTextChangeListener(s)
            }
        })

        attrs?.let {
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.CHSearchView
            )
            try {
                binding.chTextFieldViewSearchKeyword.setHintTextKey(a.getString(R.styleable.CHSearchView_ch_search_hintKey))
                // Falls back to 20dp converted to pixels when the attribute is absent.
                val iconSize = a.getDimensionPixelSize(R.styleable.CHSearchView_ch_search_iconSize, Utils.dpToPx(context, 20f).toInt())
                binding.chTextFieldViewSearchKeyword.setCompoundDrawablesRelative(
                    binding.chTextFieldViewSearchKeyword.compoundDrawablesRelative[0]?.apply {
                        // mutate() is called before setBounds. When no start drawable exists, null
                        // is passed. The top, end and bottom drawables are always set to null.
                        mutate().setBounds(0, 0, iconSize, iconSize)
                    },
                    null,
                    null,
                    null
                )
            } finally {
                // Recycles the typed array even if reading an attribute throws.
                a.recycle()
            }
        }
    }

    fun getText(): String? {
        return binding.chTextFieldViewSearchKeyword.text?.toString()
    }
}
