/*
 * Runs an FAQ screen with a type list, a question list, a search box and an inquiry button, all
 * fed by an FAQViewModel shared with the host activity. onViewCreated sets up the adapters and
 * clicks, then observes the view model's LiveData, then asks for the first FAQs. The observers
 * cast the lists' adapters, so they need initView to run first. A search hides the type list and
 * both titles; when showResult turns false they come back and the first FAQs are fetched again.
 */
package kr.co.belrato.waug.faq.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import com.jakewharton.rxbinding4.widget.textChangeEvents
import databinding.FragmentFaqBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.faq.viewmodel.FAQViewModel
import kr.co.belrato.waug.firebase.event.FBSendEvent
import chat.ChatConsultationHelper
import kr.co.belrato.waug.faq.adapters.FaqContentsListAdapter
import kr.co.belrato.waug.faq.adapters.FaqTypeListAdapter
import emptystate.EmptyStateHelper

@AndroidEntryPoint(Fragment::class)
class FaqFragment : Hilt_FaqFragment() {
	
	companion object {
		private const val KEYWORD = "keyword"
		private const val FAQ_TYPE_IDX = "faqTypeIdx"
		
		/** The FAQ page on the questions of [faqTypeIdx] (0: the first type), the one titled [keyword] open. */
		fun newInstance(keyword: String = "", faqTypeIdx: Long = 0L) = FaqFragment().apply {
			arguments = bundleOf(KEYWORD to keyword, FAQ_TYPE_IDX to faqTypeIdx)
		}
	}
	
	/**
	 * Falls back to an empty string when no arguments are set.
	 */
	private val keyword get() = arguments?.getString(KEYWORD) ?: ""
	/**
	 * A missing key or missing arguments both give 0L.
	 */
	private val faqTypeIdx get() = arguments?.getLong(FAQ_TYPE_IDX) ?: 0L
	
	private var _binding: FragmentFaqBinding? = null
	/**
	 * Throws if read before onCreateView has inflated the layout.
	 */
	private val binding get() = _binding!!
	
	/**
	 * Scoped to the activity, so every fragment of that activity sees the same lists and search
	 * state.
	 */
	private val activityViewModel: FAQViewModel by activityViewModels()
	
	private fun bindData() {
		activityViewModel.faqTypes.observe(viewLifecycleOwner) { faqTypes ->
			(binding.faqTypeList.adapter as? FaqTypeListAdapter)?.putItems(faqTypes)
		}
		activityViewModel.faqs.observe(viewLifecycleOwner) { faqs ->
			(binding.faqContentsList.adapter as FaqContentsListAdapter).putItems(faqs)
		}
		
		activityViewModel.showResult.observe(viewLifecycleOwner) { showResult ->
			updateVisibilityForSearch(showResult)
			
			// 검색결과가 없어지는 경우 최신 FAQ를 요청한다.
			if (!showResult) {
				// Reloads using the type index from the arguments, not a type picked in the list
				// since.
				activityViewModel.requestInitialFAQ2(faqTypeIdx)
			}
		}
		
		activityViewModel.combinedVisibility.observe(viewLifecycleOwner) { contentVisibility ->
			// 질문을 찾을 수 없는 경우엔 빈 상태 레이아웃을 보여준다.
			EmptyStateHelper.setVisibility(binding.layoutEmpty, contentVisibility)
		}
	}
	
	private fun initView() {
		// Each pick of a type asks the view model for that type's FAQs.
		binding.faqTypeList.adapter = FaqTypeListAdapter(faqTypeIdx) { faqTypeId ->
			activityViewModel.requestFAQ2(faqTypeId)
		}
		
		binding.faqContentsList.adapter = FaqContentsListAdapter(keyword)
		
		binding.inputSearch.textChangeEvents().subscribe {
			// The clear icon is shown only while the box holds text.
			binding.imgIconDelete.visibility = if (it.text.isNullOrEmpty()) View.GONE else View.VISIBLE
		}
		
		binding.imgIconDelete.clicksDelay().subscribe {
			// Clearing fires a text change, which hides the icon again.
			binding.inputSearch.text?.clear()
		}
		
		// Views switch to search mode at once, before any result arrives.
		binding.btnSearch.clicksDelay().subscribe {
			// FAQ 검색 상태로 셋팅
			updateVisibilityForSearch(true)
			// 검색 요청 보냄
			binding.inputSearch.text?.let { searchText ->
				activityViewModel.requestFAQSearch2(searchText.toString())
				
				FBSendEvent.getInstance2().sendEvent(
					"faq_search_keyword_search",
					bundleOf(
						"keyword" to searchText.toString()
					)
				)
			}
		}
		
		EmptyStateHelper.bind(
			binding.layoutEmpty,
			getString(R.string.msg_not_find_question),
			getString(R.string.msg_another_keyword),
			showIcon = false
		)
		
		binding.btnInquiry.clicksDelay().subscribe {
			ChatConsultationHelper.openInquiry(requireActivity())
		}
	}
	
	private fun updateVisibilityForSearch(searchState: Boolean) {
		if (searchState) {
			binding.faqTypeList.visibility = View.GONE
			binding.faqTypeTitle.visibility = View.GONE
			binding.faqContentsTitle.visibility = View.GONE
		} else {
			binding.faqTypeList.visibility = View.VISIBLE
			binding.faqTypeTitle.visibility = View.VISIBLE
			binding.faqContentsTitle.visibility = View.VISIBLE
		}
	}
	
	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		_binding = FragmentFaqBinding.inflate(inflater, container, false)
		return binding.root
		
	}
	
	/**
	 * The exit event is sent before the superclass pauses.
	 */
	override fun onPause() {
		FBSendEvent.getInstance2().sendEvent("faq_exit")
		super.onPause()
	}
	
	override fun onResume() {
		super.onResume()
		FBSendEvent.getInstance2().sendEvent("faq_enter")
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		initView()
		bindData()
		
		// Runs after the observers are set, so the reply reaches the adapters.
		activityViewModel.requestInitialFAQ2(faqTypeIdx)
	}
}
