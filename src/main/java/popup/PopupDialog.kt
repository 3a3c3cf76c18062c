package popup

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kr.co.belrato.waug.R

/** The goods detail notice popup: a message carrying the count the detail data gives. */
class PopupDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val count = requireArguments().getInt(ARG_COUNT)
        return AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.goods_detail_popup_message, count))
            .setPositiveButton(R.string.goods_detail_popup_confirm) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    companion object {
        private const val TAG = "GoodsDetailPopupDialog"
        private const val ARG_COUNT = "count"

        /** Shows the popup unless one is already showing (a re-delivered detail shows it once). */
        fun show(fragmentManager: FragmentManager, count: Int) {
            if (fragmentManager.findFragmentByTag(TAG) != null || fragmentManager.isStateSaved) return
            PopupDialog().apply { arguments = bundleOf(ARG_COUNT to count) }.show(fragmentManager, TAG)
        }
    }
}
