/*
 * Shows the list of FAQ categories and sends analytics events for what the user does on it.
 * Tapping a category opens FaqFragment for that category id and logs an event named after the
 * category. The FAQ button opens FaqListFragment. In whenViewCreated the adapter and listeners are
 * set up first, then the category list is observed, then viewModel.load() is called. Each result
 * replaces the adapter's items and makes the FAQ button visible. Enter and exit events are sent on
 * resume and pause.
 */
package kr.co.belrato.waug.faq.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentFaqTypeBinding
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.faq.adapters.FaqTypeListAdapter
import kr.co.belrato.waug.faq.viewmodel.FaqTypeViewModel

@AndroidEntryPoint(BaseFragment::class)
class FaqTypeFragment : Hilt_FaqTypeFragment() {
    companion object {
        /**
         * Takes no arguments and puts nothing in the fragment's arguments bundle.
         */
        fun newInstance(): FaqTypeFragment {
            val fragment = FaqTypeFragment()

            return fragment
        }
    }

    private val viewModel by viewModels<FaqTypeViewModel>()
    /**
     * Assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: FragmentFaqTypeBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentFaqTypeBinding.inflate(inflater, container, false)

        return viewBinding.root
    }

    /**
     * The exit event is sent before super.onPause, while the fragment is still in its resumed
     * state.
     */
    override fun onPause() {
        FBSendEvent.getInstance().sendEvent("faq_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance().sendEvent("faq_enter")
    }

    override fun whenViewCreated() {
        super.whenViewCreated()

        setViewModel(viewModel)

        // The lambda receives the tapped category id as a Long. Any id still opens FaqFragment,
        // but only ids 1 to 5 send an analytics event; other ids send none.
        viewBinding.recyclerView.adapter = FaqTypeListAdapter {
            addFragment(requireActivity(), FaqFragment.newInstance("", it))
            // Log the selected FAQ category
            if (it == 1L) {
                FBSendEvent.getInstance().sendEvent("faq_category_reserve_click")
            } else if (it == 2L) {
                FBSendEvent.getInstance().sendEvent("faq_category_payment_click")
            } else if (it == 3L) {
                FBSendEvent.getInstance().sendEvent("faq_category_coupon_click")
            } else if (it == 4L) {
                FBSendEvent.getInstance().sendEvent("faq_category_refund_click")
            } else if (it == 5L) {
                FBSendEvent.getInstance().sendEvent("faq_category_account_click")
            }
        }
        viewBinding.faqButton.setOnClickListener {
            addFragment(requireActivity(), FaqListFragment.newInstance())
            FBSendEvent.getInstance().sendEvent("faq_button_faq_click")
        }
        // The cast relies on the adapter set above, so this observer must be registered after that
        // assignment. The FAQ button is only made visible once category data has arrived.
        viewModel.faqTypes.observe(viewLifecycleOwner) {
            val adapter = viewBinding.recyclerView.adapter as FaqTypeListAdapter
            adapter.putItems(it)

            viewBinding.faqButton.visibility = View.VISIBLE
        }
        // Called after the observer is attached, so the loaded categories reach the adapter.
        viewModel.load()
    }
}
