/*
 * Fills four discount sections of a sale policy popup: adapt, children, youth and senior. Each
 * section is one titled table built from string resources through the shared initView helper. The
 * binding follows the same create-then-clear lifecycle as the other popups.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.fragments.popups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import databinding.SalePolicyBinding
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.components.table.adapters.TableTextContentsListAdapter
import kr.co.belrato.waug.components.table.initView

class WeldaLorPassSalePolicyFragment: BaseFragment() {
	private var _binding: SalePolicyBinding? = null
	/**
	 * Only valid between onCreateView and onDestroyView. Reading it outside that window throws.
	 */
	private val binding get() = _binding!!

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		_binding = SalePolicyBinding.inflate(inflater, container, false)
		return binding.root
	}
	override fun onDestroyView() {
		// Clearing the binding before super releases the destroyed view, so the fragment does not
		// hold onto it.
		_binding = null
		super.onDestroyView()
	}
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// 성인 할인
		getString(StringResources.term_rail_europe_adapt_discount).let {
			// Each section passes one Info row whose contents list becomes the lines under the
			// title. This section has a single description line.
			initView(binding.layoutAdaptDiscount, it, listOf(
				TableTextContentsListAdapter.Info(
					contents = listOf(
						getString(StringResources.term_rail_europe_adapt_discount_description)
					)
				)
			))
		}
		// The children section holds six description lines in one row, kept in resource-number
		// order.
		getString(StringResources.term_rail_europe_children_discount).let { title ->
			initView(binding.layoutChildrenDiscount, title, listOf(
				TableTextContentsListAdapter.Info(
					contents = listOf(
						getString(StringResources.term_rail_europe_children_discount_description_1),
						getString(StringResources.term_rail_europe_children_discount_description_2),
						getString(StringResources.term_rail_europe_children_discount_description_3),
						getString(StringResources.term_rail_europe_children_discount_description_4),
						getString(StringResources.term_rail_europe_children_discount_description_5),
						getString(StringResources.term_rail_europe_children_discount_description_6)
					)
				)
			))
		}
		// The youth section holds two description lines.
		getString(StringResources.term_rail_europe_youth_discount).let { title ->
			initView(binding.layoutYouthDiscount, title, listOf(
				TableTextContentsListAdapter.Info(
					contents = listOf(
						getString(StringResources.term_rail_europe_youth_discount_description_1),
						getString(StringResources.term_rail_europe_youth_discount_description_2)
					)
				)
			))
		}
		// The senior section has a single description line, the same shape as the adapt section.
		getString(StringResources.term_rail_europe_senior_discount).let { title ->
			initView(binding.layoutSeniorDiscount, title, listOf(
				TableTextContentsListAdapter.Info(
					contents = listOf(
						getString(StringResources.term_rail_europe_senior_discount_description)
					)
				)
			))
		}
	}
}
