/*
 * Adapts the generated bubble push layout binding to the shared BasePopupViewBinding contract, so
 * popup code can reach the avatar, close button, link-button row, profile area, root view, name
 * and time text without knowing which layout was inflated. Each property is a getter that reads
 * the matching view from the wrapped binding on every access, so this class holds no view
 * references of its own.
 */
package io.channel.plugin.android.view.popup.viewbinding

import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.dordavel.channel.plugin.android.databinding.ChPluginViewPushBubbleBinding
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout

internal class BubblePopupViewBinding(
    private val binding: ChPluginViewPushBubbleBinding
) : BasePopupViewBinding {

    // Implementation of all abstract properties
    override val avatarView: AvatarLayout
        get() = binding.chAvatarPopUp
        
    override val buttonClose: View
        get() = binding.chButtonPopUpClose
        
    override val layoutLinkButtons: LinearLayout
        get() = binding.chLayoutPopUpLinkButtons
        
    override val layoutProfile: View
        get() = binding.chLayoutPopupProfileContentLayout
        
    /**
     * Backed by the chRootPopUp view rather than binding.root.
     */
    override val mainView: View
        get() = binding.chRootPopUp
        
    override val textPopupName: AppCompatTextView
        get() = binding.chTextPopUpName
        
    override val textPopupTime: AppCompatTextView
        get() = binding.chTextPopUpTime
}
