/*
 * Shows the Swiss family card details as a two-line text table, either inside the page or as a
 * full-screen popup. The companion show() puts the popup flag in the arguments bundle.
 * showInDialog reads that flag lazily, and onViewCreated uses it to size the window, remove the
 * dimming and make the toolbar close the fragment. After that, onViewCreated fills the table.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.fragments.popups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import databinding.SwissFamilyCardBinding
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseBindingFragment
import kr.co.belrato.waug.components.table.adapters.TableTextContentsListAdapter
import kr.co.belrato.waug.components.table.initView

class WeldaLorPassSwissFamilyCardFragment : BaseBindingFragment<SwissFamilyCardBinding>() {

    /**
     * The value is read once, on first access. Missing arguments or a missing key both give false,
     * so the window and toolbar are left as the layout defines them.
     */
    private val showInDialog by lazy {
        arguments?.getBoolean("args_show_in_dialog", false) ?: false
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SwissFamilyCardBinding {
        return SwissFamilyCardBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (showInDialog) {
            // Full-screen dialog without background dimming
            dialog?.window?.apply {
                setLayout(MATCH_PARENT, MATCH_PARENT)
                // Clearing FLAG_DIM_BEHIND stops the content behind from darkening. If dialog or
                // window is null, this block is skipped but the toolbar is still shown and wired.
                clearFlags(FLAG_DIM_BEHIND)
            }
            binding.toolbar.isVisible = true
            binding.toolbar.setNavigationOnClickListener {
                dismiss()
            }
        }

        // The title is an empty string, and the table gets a single Info whose first column holds
        // the two lines in this order.
        binding.layoutSwissFamilyCard.initView(
            "",
            listOf(
                TableTextContentsListAdapter.Info(
                    firstColumnTextList = listOf(
                        getString(StringResources.swiss_family_card_info_1),
                        getString(StringResources.swiss_family_card_info_2),
                    )
                )
            )
        )
    }

    companion object {
        fun show(
            manager: FragmentManager,
            showInDialog: Boolean,
        ) {
            WeldaLorPassSwissFamilyCardFragment().apply {
                // This key must match the one showInDialog reads, or the flag falls back to false
                // without any error.
                arguments = bundleOf(
                    "args_show_in_dialog" to showInDialog,
                )
            }.show(manager, null)
        }

    }
}
