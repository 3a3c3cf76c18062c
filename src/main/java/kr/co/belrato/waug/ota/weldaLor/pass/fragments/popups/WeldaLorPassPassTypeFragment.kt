/*
 * Fills two table sections of a pass type popup, one for continuous passes and one for flex
 * passes, each built from string resources. The view binding exists only between onCreateView and
 * onDestroyView. onViewCreated fills both tables through the shared initView helper.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.fragments.popups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import databinding.PassTypeBinding
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.components.table.adapters.TableTextContentsListAdapter
import kr.co.belrato.waug.components.table.initView

class WeldaLorPassPassTypeFragment: BaseFragment() {
	private var _binding: PassTypeBinding? = null
	/**
	 * Throws a NullPointerException if read before onCreateView or after onDestroyView, so only
	 * use it while the view exists.
	 */
	private val binding get() = _binding!!

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		_binding = PassTypeBinding.inflate(inflater, container, false)
		return binding.root
	}
	override fun onDestroyView() {
		// Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
		_binding = null
		super.onDestroyView()
	}
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		getString(StringResources.term_continuous_pass).let {
			// Gives the table a title and one Info row that holds three description lines, so the
			// three strings show together under a single heading.
			initView(binding.layoutContinuousPass, it, listOf(
				TableTextContentsListAdapter.Info(
					contents = listOf(
						getString(StringResources.continuous_pass_description_1),
						getString(StringResources.continuous_pass_description_2),
						getString(StringResources.continuous_pass_description_3),
					)
				)
			))
		}
		getString(StringResources.term_flex_pass).let {
			// Same layout as the continuous section: one title and one row of three description
			// lines.
			initView(binding.layoutFlexPass, it, listOf(
				TableTextContentsListAdapter.Info(
					contents = listOf(
						getString(StringResources.flex_pass_description_1),
						getString(StringResources.flex_pass_description_2),
						getString(StringResources.flex_pass_description_3),
					)
				)
			))
		}
	}
}
