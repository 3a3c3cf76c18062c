// Stand-in for the Channel.io SDK's bottom sheet base
// (com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.BaseBottomSheetDialog), which the
// registry does not serve and the tree does not hold: Material's bottom sheet with one content view.
package com.dordavel.channel.plugin.android.view.dialog.bottom_sheet

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

open class BaseBottomSheetDialog(context: Context) : BottomSheetDialog(context) {
    fun addContentView(view: View) {
        setContentView(view)
    }
}
