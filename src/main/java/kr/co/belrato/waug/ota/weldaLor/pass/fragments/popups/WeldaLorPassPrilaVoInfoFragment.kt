/*
 * Shows the conditions of a pass received through navigation arguments, and lets the user switch
 * between translated and original text. A button click flips the showTranslation flag in the view
 * model. The observer reacts to each change by setting the title and button labels and rebuilding
 * the adapter's list. The flag lives in a fragment-scoped view model, so the chosen mode persists
 * when the view is recreated.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.fragments.popups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.jakewharton.rxbinding4.view.clicks
import databinding.PassDetailInfoBinding
import java.util.Locale
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.ota.weldaLor.pass.adapters.prilaVoInfo.PrilaVoInfoListAdapter
import viewmodels.PassDetailInfoViewModel

class WeldaLorPassPrilaVoInfoFragment: BaseFragment() {
	private var _binding: PassDetailInfoBinding? = null
	private val binding get() = _binding!!
	private val viewModel: PassDetailInfoViewModel by viewModels()
	private val args: PrilaVoInfoFragmentArgs by navArgs()

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		_binding = PassDetailInfoBinding.inflate(inflater, container, false)
		return binding.root
	}
	override fun onDestroyView() {
		_binding = null
		super.onDestroyView()
	}
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// 번역 추가 텍스트 노출 여부 체크
		binding.translationArea.visibility = if(Locale.getDefault().language == "en") View.GONE else View.VISIBLE
		binding.passName.text = args.pass.passName
		binding.recyclerView.adapter = PrilaVoInfoListAdapter()

		binding.btnShowOriginalText.clicks().subscribe {
			// A null value counts as false, so the first tap turns translation on.
			viewModel.showTranslation.value = !(viewModel.showTranslation.value ?: false)
		}
		// Runs on every flag change and again with the current value whenever a new view lifecycle
		// starts observing.
		viewModel.showTranslation.observe(viewLifecycleOwner) { isShowTranslation ->
			// title
			binding.translationTitle.setText(if(isShowTranslation) { StringResources.title_translation } else { StringResources.title_original_text })
			// button
			binding.btnShowOriginalText.setText(if(isShowTranslation) { StringResources.button_show_original_text } else { StringResources.button_show_translation })
			// Builds one item per condition. Items whose chosen text is empty after HTML parsing
			// and trimming are left out.
			args.pass.conditions.map {
				PrilaVoInfoListAdapter.DetailItem(
					title = it.getTypeText(),
					condition = (if(isShowTranslation) {
						it.translation
					} else {
						it.condition
					}).let {
						// The legacy mode separates block elements with blank lines. For example,
						// "<p>A</p>" becomes "A\n\n", which the trim below turns into "A".
						HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
					}
						.trim()
				)
			}
			.filter { it.condition.isNotEmpty() }
			.let {
				(binding.recyclerView.adapter as PrilaVoInfoListAdapter).putItems(it)
			}
		}
	}
}
