// Stand-in for the Channel.io SDK's pop-up view binding base
// (io.channel.plugin.android.view.popup.viewbinding.BasePopupViewBinding), which the registry does not
// serve and the tree does not hold: the views every pop-up layout has (the tree's bubble and
// full-screen bindings implement it).
package io.channel.plugin.android.view.popup.viewbinding

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout

interface BasePopupViewBinding {
    val avatarView: AvatarLayout
    val buttonClose: View
    val layoutLinkButtons: LinearLayout
    val layoutProfile: View
    val mainView: View
    val textPopupName: AppCompatTextView
    val textPopupTime: AppCompatTextView
}
