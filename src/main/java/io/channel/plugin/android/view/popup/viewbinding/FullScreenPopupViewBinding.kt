/*
 * Wraps the generated full-screen push layout binding behind BasePopupViewBinding. It reads the
 * same view IDs as the bubble variant, so code written against the interface can drive either
 * layout unchanged. Every getter delegates to the binding on each read and keeps nothing cached.
 */
package io.channel.plugin.android.view.popup.viewbinding

import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.dordavel.channel.plugin.android.databinding.ChPluginViewPushFullScreenBinding
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout

// Implementation of BasePopupViewBinding for ChPluginViewPushFullScreenBinding
internal class FullScreenPopupViewBinding(
    private val binding: ChPluginViewPushFullScreenBinding
) : BasePopupViewBinding {

    // Implementation of all abstract properties
    override val avatarView: AvatarLayout
        get() = binding.chAvatarPopUp
        
    override val buttonClose: View
        get() = binding.chButtonPopUpClose
        
    /**
     * Typed as LinearLayout rather than View, so callers get the concrete container for the link
     * buttons.
     */
    override val layoutLinkButtons: LinearLayout
        get() = binding.chLayoutPopUpLinkButtons
        
    override val layoutProfile: View
        get() = binding.chLayoutPopupProfileContentLayout
        
    /**
     * Like the bubble variant, this resolves to chRootPopUp, not binding.root.
     */
    override val mainView: View
        get() = binding.chRootPopUp
        
    override val textPopupName: AppCompatTextView
        get() = binding.chTextPopUpName
        
    override val textPopupTime: AppCompatTextView
        get() = binding.chTextPopUpTime
}
