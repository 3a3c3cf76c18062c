/*
 * Shows terms or privacy text in a web view container: newInstance stores a flag, onViewCreated
 * reads it to request one text from TermsViewModel, and the observer loads the result and hides
 * the loading indicator.
 */
package kr.co.belrato.waug.main.mypage.terms.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import databinding.TermAndPrivacyBinding
import kr.co.belrato.waug.viewModels.TermsViewModel
import loading.LoadingHelper

@AndroidEntryPoint(TermsBaseFragment::class)
class TermAndPrivacyFragment : Hilt_TermAndPrivacyFragment() {
    companion object {
        /**
         * The key "isTerm" must match the one read in onViewCreated; true selects terms, false
         * privacy.
         */
        fun newInstance(isTerm: Boolean) = TermAndPrivacyFragment().apply {
            arguments = bundleOf("isTerm" to isTerm)
        }
    }

    private var _binding: TermAndPrivacyBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any other access throws a
     * NullPointerException.
     */
    private val binding: TermAndPrivacyBinding
        get() = _binding!!

    private val viewModel: TermsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = TermAndPrivacyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment holds no destroyed view.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Forwards pausing to the container so it follows the fragment's lifecycle.
        binding.webViewContainer.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webViewContainer.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The loading indicator is hidden whether or not content arrived
        viewModel.termsLiveData.observe(viewLifecycleOwner) {
            // A null value skips loading but still reaches the hide call.
            it?.let { binding.webViewContainer.loadData(it) }
            LoadingHelper.hide()
        }

        // Missing arguments or a missing key count as false, so privacy is the default.
        if (arguments?.getBoolean("isTerm", false) == true) {
            viewModel.requestTerms2()
        } else {
            viewModel.requestPrivacy2()
        }
    }
}
