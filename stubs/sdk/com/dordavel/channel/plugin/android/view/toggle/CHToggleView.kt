// Stand-in for the Channel.io SDK's switch (com.dordavel.channel.plugin.android.view.toggle.CHToggleView),
// which the registry does not serve and the tree does not hold. A tap is a change by the user;
// setChecked(checked, changedByUser) lets code say which it is. The value listener hears both.
package com.dordavel.channel.plugin.android.view.toggle

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

class CHToggleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwitchCompat(context, attrs) {
    private var valueListener: ((CHToggleView, Boolean, Boolean) -> Unit)? = null
    private var changingByUser = false

    fun setOnCheckedValueChangedListener(listener: (toggleView: CHToggleView, isChecked: Boolean, changedByUser: Boolean) -> Unit) {
        valueListener = listener
    }

    override fun toggle() {
        setChecked(!isChecked, true)
    }

    override fun setChecked(checked: Boolean) {
        val changed = checked != isChecked
        super.setChecked(checked)
        if (changed) valueListener?.invoke(this, checked, changingByUser)
    }

    fun setChecked(checked: Boolean, changedByUser: Boolean) {
        changingByUser = changedByUser
        try {
            setChecked(checked)
        } finally {
            changingByUser = false
        }
    }
}
