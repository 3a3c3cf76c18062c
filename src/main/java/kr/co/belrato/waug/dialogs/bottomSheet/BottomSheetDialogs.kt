/*
 * Builds the review action sheet in code, with no layout file. show creates a
 * CommentActionBottomSheet, stores both actions on its fields and shows it under TAG. onCreateView
 * then lays out two TextView rows in a vertical LinearLayout, and each row reads its action on a
 * tap, dismisses the sheet and runs the action.
 */
package kr.co.belrato.waug.dialogs.bottomSheet

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kr.co.belrato.waug.R

/**
 * The review action sheet: "report" and "block" rows. A tap dismisses the sheet, then runs the
 * row's action.
 */
object BottomSheetDialogs {
    private const val TAG = "CommentActionBottomSheet"

    fun show(fragmentManager: FragmentManager, onReport: () -> Unit, onBlind: () -> Unit) {
        CommentActionBottomSheet().apply {
            this.onReport = onReport
            this.onBlind = onBlind
        }.show(fragmentManager, TAG)
    }

    class CommentActionBottomSheet : BottomSheetDialogFragment() {
        var onReport: (() -> Unit)? = null
        var onBlind: (() -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The actions are lambdas and cannot be restored, so a recreated sheet closes itself.
            if (savedInstanceState != null) dismissAllowingStateLoss()
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val context = inflater.context
            // 20dp in pixels, used on every side of each row: 40 px at a density of 2.0, since
            // toInt drops any fraction.
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.resources.displayMetrics).toInt()
            // The action comes as a function that returns the field, so the field is read when the
            // row is tapped, not when the row is built.
            fun row(textRes: Int, action: () -> (() -> Unit)?) = TextView(context).apply {
                setText(textRes)
                gravity = Gravity.CENTER_VERTICAL
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    // The callback is fetched before dismiss and run after it, so the sheet has
                    // already begun to close when the action starts.
                    val run = action()
                    dismiss()
                    run?.invoke()
                }
            }
            return LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(row(R.string.app_reviewreport_report_modal_btn_report) { onReport })
                // The block row runs onBlind.
                addView(row(R.string.app_reviewreport_report_modal_btn_block) { onBlind })
            }
        }
    }
}
