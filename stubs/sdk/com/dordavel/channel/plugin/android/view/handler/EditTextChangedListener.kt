// Stand-in for the Channel.io SDK's text change callback
// (com.dordavel.channel.plugin.android.view.handler.EditTextChangedListener), which the registry does
// not serve and the tree does not hold.
package com.dordavel.channel.plugin.android.view.handler

interface EditTextChangedListener {
    fun onWatchedTextChanged(s: String)
}
