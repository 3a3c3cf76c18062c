/*
 * Shows the travel class descriptions as three titled text tables: standard with eight lines,
 * comport with nine and premium with four. The view binding is created in onCreateView, used in
 * onViewCreated to fill each table through initView, and cleared in onDestroyView. So binding can
 * only be read between those callbacks, and it must come before the view is destroyed.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.fragments.popups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import databinding.TravelerClassBinding
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.components.table.adapters.TableTextContentsListAdapter
import kr.co.belrato.waug.components.table.initView

class WeldaLorPassTravelerClassFragment : BaseFragment() {
    /**
     * The field is nullable so the inflated views are not held after the view is destroyed.
     */
    private var _binding: TravelerClassBinding? = null
    /**
     * Reading this before onCreateView or after onDestroyView throws a NullPointerException.
     */
    private val binding get() = _binding!!


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The attach flag is false because the framework adds the returned root to the container
        // itself.
        _binding = TravelerClassBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the reference lets the old view hierarchy be collected while the fragment
        // object lives on, for example on the back stack.
        _binding = null
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each table takes a title and one Info whose first column lists the lines top to bottom.
        // To add a line, add its string resource at the matching place in this list.
        binding.layoutStandard.initView(
            getString(StringResources.term_class_standard),
            listOf(
                TableTextContentsListAdapter.Info(
                    firstColumnTextList = listOf(
                        getString(StringResources.term_class_standard_info_1),
                        getString(StringResources.term_class_standard_info_2),
                        getString(StringResources.term_class_standard_info_3),
                        getString(StringResources.term_class_standard_info_4),
                        getString(StringResources.term_class_standard_info_5),
                        getString(StringResources.term_class_standard_info_6),
                        getString(StringResources.term_class_standard_info_7),
                        getString(StringResources.term_class_standard_info_8),
                    )
                )
            )
        )

        // Uses the same title plus single-column pattern, with nine lines; comport is the resource
        // name as it stands.
        binding.layoutComport.initView(
            getString(StringResources.term_class_comport),
            listOf(
                TableTextContentsListAdapter.Info(
                    firstColumnTextList = listOf(
                        getString(StringResources.term_class_comport_info_1),
                        getString(StringResources.term_class_comport_info_2),
                        getString(StringResources.term_class_comport_info_3),
                        getString(StringResources.term_class_comport_info_4),
                        getString(StringResources.term_class_comport_info_5),
                        getString(StringResources.term_class_comport_info_6),
                        getString(StringResources.term_class_comport_info_7),
                        getString(StringResources.term_class_comport_info_8),
                        getString(StringResources.term_class_comport_info_9),
                    )
                )
            )
        )

        // Premium is the shortest table, with four lines.
        binding.layoutPremium.initView(
            getString(StringResources.term_class_premium),
            listOf(
                TableTextContentsListAdapter.Info(
                    firstColumnTextList = listOf(
                        getString(StringResources.term_class_premium_info_1),
                        getString(StringResources.term_class_premium_info_2),
                        getString(StringResources.term_class_premium_info_3),
                        getString(StringResources.term_class_premium_info_4),
                    )
                )
            )
        )
    }
}
