/*
 * Builds a Material bottom sheet dialog that paints a white strip behind the system navigation bar
 * on API 27 and later. When the constructor flag is true, it also opens the sheet fully expanded.
 * onCreateDialog creates the dialog through the superclass, then sets the window background and
 * registers the show listener, so both changes apply to every dialog a subclass creates.
 */
package kr.co.belrato.waug.bases

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BaseBottomSheetDialogFragment(private val isExpand: Boolean = false): BottomSheetDialogFragment() {
    /**
     * Function to set up a white color navigation bar when the bottom sheet dialog is shown.
     * The white layer is placed at the bottom of the window, sized to the navigation bar height.
     */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    private fun setWhiteNavigationBar(dialog: Dialog) {
        dialog.window?.let { window ->
            val metrics = DisplayMetrics()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context?.display?.getRealMetrics(metrics)
            } else {
                @Suppress("DEPRECATION")
                (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .defaultDisplay.getRealMetrics(metrics)
            }

            // True when the device reports a permanent menu key. Despite its name the value is a
            // Boolean, and when it is true the strip gets no height.
            val navigationBarHeight = context?.let {
                ViewConfiguration.get(it).hasPermanentMenuKey()
            } ?: false

            val navigationBarResId = resources.getIdentifier(
                "navigation_bar_height",
                "dimen",
                "android"
            )

            // Uses the platform's navigation bar dimension only if that resource exists and there
            // is no permanent menu key; otherwise the size is 0.
            val navigationBarSize = if (navigationBarResId > 0 && !navigationBarHeight) {
                resources.getDimensionPixelSize(navigationBarResId)
            } else {
                0
            }

            val framedDrawable = GradientDrawable()
            val navDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(Color.WHITE)
            }

            val layerDrawable = LayerDrawable(
                arrayOf<Drawable>(framedDrawable, navDrawable)
            )
            // Pushes the white layer down so that only a strip of bar height shows at the bottom.
            // On a 2400 px display with a 126 px bar, the inset is 2274 and the strip is 126 px
            // tall; with a size of 0 the inset is the full height and no white shows.
            layerDrawable.setLayerInsetTop(1, metrics.heightPixels - navigationBarSize)

            window.setBackgroundDrawable(layerDrawable)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setWhiteNavigationBar(dialog)
        }

        if (isExpand) {
            // The sheet view can only be looked up once the dialog is shown, so expansion waits
            // for this callback; if the view is not found, the sheet keeps its default state.
            dialog.setOnShowListener {
                (it as BottomSheetDialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
                    val behavior = BottomSheetBehavior.from(sheet)

                    //STATE_COLLAPSED:상태에서 STATE_EXPANDED 상태가 된다.
                    //STATE_EXPANDED:상태는 전체 화면으로 확장되는 상태이다.
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
        return dialog
    }
}
