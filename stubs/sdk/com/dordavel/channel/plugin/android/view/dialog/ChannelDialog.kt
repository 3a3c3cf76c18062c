// Stand-in for the Channel.io SDK's alert dialog (com.dordavel.channel.plugin.android.view.dialog.ChannelDialog),
// which the registry does not serve and the tree does not hold: a title, a description and buttons
// in their colours; a button runs its action and closes the dialog.
package com.dordavel.channel.plugin.android.view.dialog

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

class ChannelDialog(context: Context) : Dialog(context) {
    private val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val titleView = TextView(context).also { content.addView(it) }
    private val descriptionView = TextView(context).also { content.addView(it) }
    private val buttons = LinearLayout(context).also { content.addView(it) }

    init {
        setContentView(content)
    }

    fun setTitle(title: String): ChannelDialog = apply { titleView.text = title }

    fun setDescription(description: String): ChannelDialog = apply { descriptionView.text = description }

    fun addButton(text: String, backgroundColor: Int, textColor: Int, onClick: () -> Unit): ChannelDialog = apply {
        buttons.addView(TextView(context).apply {
            this.text = text
            setBackgroundColor(backgroundColor)
            setTextColor(textColor)
            setOnClickListener {
                onClick()
                dismiss()
            }
        })
    }
}
