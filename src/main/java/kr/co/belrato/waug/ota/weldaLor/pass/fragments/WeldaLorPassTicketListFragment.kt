/*
 * Loads pass offers into the activity-scoped view model and lists them in a RecyclerView, showing
 * an empty-state layout when there is nothing to list. The offer request runs in onCreate, and
 * onViewCreated then wires the adapter and observers. Offer and error LiveData drive the empty
 * state and the title. Choosing a product writes its index into the shared offer, re-posts it and
 * navigates to add-to-cart.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import decoration.SpacingItemDecoration
import databinding.RailEuropePassTicketListBinding
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.core.common.utils.showToast
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.weldaLor.pass.viewModels.WeldaLorPassViewModel
import adapter.TicketListAdapter
import event.TitleChangeEvent
import emptyview.setVisible
import emptyview.show

@AndroidEntryPoint(Fragment::class)
class WeldaLorPassTicketListFragment : Hilt_WeldaLorPassTicketListFragment() {
    private var _binding: RailEuropePassTicketListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the host activity, so sibling fragments reached by navigation read and write this
     * same offer state.
     */
    private val activityViewModel: WeldaLorPassViewModel by activityViewModels()
    private var adapter: TicketListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs once per fragment instance, while the view is rebuilt on return from the
        // back stack, so the request is not repeated on each view rebuild.
        activityViewModel.requestWeldaLorPassOffers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RailEuropePassTicketListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        bindData()
    }

    private fun initView() {
        // Null when no traveler list has been posted, and the adapter then receives a null count.
        val travelerCount = activityViewModel.selectedTravelers.value?.size
        val onlySwissFamilyCard = activityViewModel.onlySwissFamilyCard.value ?: false

        adapter = TicketListAdapter(
            passengerCount = travelerCount,
            onChooseColorClick = {
                findNavController().navigate(R.id.action_ticket_list_to_key)
            },
            onMoreInfoClick = {
                findNavController().navigate(R.id.action_ticket_list_to_info)
            },
            onlySwissFamilyCard = onlySwissFamilyCard,
            onAddToCart = { productIdx ->
                activityViewModel.passOfferInfo.apply {
                    // Mutates the current offer in place, which does not notify observers, and
                    // does nothing when the value is null.
                    value?.updateProductIndex(productIdx)
                }.also {
                    // Re-post the updated offer so observers pick up the selected product
                    activityViewModel.passOfferInfo.apply {
                        value = it.value
                    }
                    findNavController().navigate(R.id.action_ticket_list_fragment_to_add_to_cart_fragment)
                }
            }
        )
        binding.recyclerView.adapter = adapter
        // 20 dp is converted to pixels for the vertical spacing between items.
        val verticalItemDecoration = SpacingItemDecoration(getDpToPixel(20f), SpacingItemDecoration.VERTICAL)
        binding.recyclerView.addItemDecoration(verticalItemDecoration)

        show(
            layout = binding.layoutEmpty,
            iconResId = R.drawable.ic_rail_booked,
            title = requireContext().getString(R.string.msg_no_search_result),
            message = requireContext().getString(R.string.msg_search_with_different_condition),
            buttonText = requireContext().getString(R.string.term_retry_search),
            showIconBackground = false
        ) {
            // The retry button returns to the previous screen rather than requesting again here.
            findNavController().popBackStack()
        }
    }

    private fun bindData() {
        activityViewModel.passOfferInfo.observe(viewLifecycleOwner) { passOfferInfo ->
            val productList = passOfferInfo?.toProductList()
            // A null offer hides the empty state without submitting a list.
            if (productList == null) {
                setVisible(binding.layoutEmpty, false)
            } else if (productList.size < 2) {
                setVisible(binding.layoutEmpty, true)
                activityViewModel.changeTitleUIEvent.value =
                    TitleChangeEvent(getString(R.string.term_select_pass_ticket), R.color.title_text)
            } else {
                setVisible(binding.layoutEmpty, false)
                adapter?.submitList(productList)
            }
        }

        // Every error shows the empty state, resets the title the same way the short-list branch
        // does, and toasts the error message.
        activityViewModel.errorEvent.observe(viewLifecycleOwner) {
            setVisible(binding.layoutEmpty, true)
            activityViewModel.changeTitleUIEvent.value =
                TitleChangeEvent(getString(R.string.term_select_pass_ticket), R.color.title_text)
            showToast(this, it.message)
        }
    }
}
