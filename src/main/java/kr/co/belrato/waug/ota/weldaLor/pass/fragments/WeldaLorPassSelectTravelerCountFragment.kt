/*
 * Shows a screen where the user picks how many adult, youth and senior travelers to book, and
 * picks an age for each youth. A screen-scoped view model is seeded once from the activity-wide
 * selection, before any view exists. Its adult, youth, senior and validity streams drive the three
 * count rows and the select button. Confirming writes the view model's valid travelers back to the
 * shared activity view model and returns to the previous screen.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.jakewharton.rxbinding4.view.clicks
import dagger.hilt.android.AndroidEntryPoint
import databinding.RailEuropePassSelectTravelerCountBinding
import databinding.TravelerCountRowBinding
import kr.co.belrato.core.data.model.request.weldaLor.PassTravelerBody
import kr.co.belrato.waug.ColorResources
import kr.co.belrato.waug.DrawableResources
import kr.co.belrato.waug.IdResources
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.dialogs.bottomSheet.SelectAgeBottomSheet
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.getStyledText
import kr.co.belrato.waug.ota.weldaLor.pass.adapters.travelers.WeldaLorSelectTravelerYouthListAdapter
import kr.co.belrato.waug.ota.weldaLor.pass.viewModels.WeldaLorPassSelectTravelerViewModel
import kr.co.belrato.waug.ota.weldaLor.pass.viewModels.WeldaLorPassViewModel

@AndroidEntryPoint(Fragment::class)
class WeldaLorPassSelectTravelerCountFragment: Hilt_WeldaLorPassSelectTravelerCountFragment() {
    private var _binding: RailEuropePassSelectTravelerCountBinding? = null
    /**
     * Only usable between onCreateView and onDestroyView; outside that window the not-null
     * assertion throws a NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so the selection written here is what other screens of the same
     * activity read.
     */
    private val activityViewModel: WeldaLorPassViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so its counts start over each time a new instance of the screen is
     * created.
     */
    private val viewModel: WeldaLorPassSelectTravelerViewModel by viewModels()

    /**
     * Seeding happens here rather than in onViewCreated, so it runs once per fragment instance and
     * not again each time the view is rebuilt.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RailEuropePassSelectTravelerCountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Drops the view references so the binding does not outlive the destroyed view.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView must run before bindData because the youth observer casts the list adapter that
        // initView installs.
        initView()
        bindData()
    }

    private fun initView() {
        binding.apply {
            tvTitle.text = getStyledText(requireContext(), StringResources.travelerCountTitle)

            btnShowPolicy.clicksDelay().subscribe {
                findNavController().navigate(IdResources.actionToPassPolicy)
            }

            layoutAdult.initView(StringResources.adultTitle, StringResources.adultDescription)

            // Each age picker is titled with the youth label and a one-based row number, so the
            // row at index 0 is titled with the label followed by 1.
            layoutYouth.apply {
                tvTitle.setText(StringResources.youthTitle)
                tvDescription.setText(StringResources.youthDescription)
                // Each youth row opens an age picker; the chosen age is stored for that row
                rvYouthList.adapter = WeldaLorSelectTravelerYouthListAdapter(
                    { index, age ->
                        SelectAgeBottomSheet.show(parentFragmentManager, "${getString(StringResources.youthTitle)} ${index + 1}", age) { changedAge ->
                            viewModel.setYouthAge(index, changedAge)
                        }
                    }
                )
            }

            layoutSenior.initView(StringResources.seniorTitle, StringResources.seniorDescription)

            btnSelect.clicksDelay().subscribe {
                // A null validity value is treated like false, so nothing is saved before the view
                // model has reported a result.
                if (viewModel.isValid.value != true) return@subscribe

                // Set before popping so the previous screen already holds the new selection when
                // it resumes.
                activityViewModel.selectedTravelers.value = viewModel.getValidTravelers()
                findNavController().popBackStack()
            }
        }
    }

    private fun initViewModel() {
        // Passes the shared value as it stands, which may be null if nothing has been selected
        // yet.
        viewModel.init(activityViewModel.selectedTravelers.value)
    }

    private fun bindData() {
        binding.apply {
            viewModel.adult.observe(viewLifecycleOwner) { items ->
                layoutAdult.setView(items, "ADULT")
            }

            viewModel.youth.observe(viewLifecycleOwner) { items ->
                layoutYouth.apply {
                    tvCount.text = items.size.toString()

                    btnIncrease.clicks().subscribe { viewModel.increase("YOUTH") }
                    btnDecrease.clicks().subscribe { viewModel.decrease("YOUTH") }

                    // Two youths, for example, show the count "2" in the active colour and reveal
                    // the list with one age row each; zero hides the list entirely.
                    if (items.isNotEmpty()) {
                        tvCount.setTextColor(ContextCompat.getColor(root.context, ColorResources.countActive))
                        layoutYouthList.visibility = View.VISIBLE

                        val adapter = rvYouthList.adapter as WeldaLorSelectTravelerYouthListAdapter
                        adapter.putItems(items)

                    } else {
                        tvCount.setTextColor(ContextCompat.getColor(root.context, ColorResources.countInactive))
                        layoutYouthList.visibility = View.GONE
                    }
                }
            }

            viewModel.senior.observe(viewLifecycleOwner) { items ->
                layoutSenior.setView(items, "SENIOR")
            }

            viewModel.isValid.observe(viewLifecycleOwner) { isValid ->
                btnSelect.apply {
                    // The background and text colour both follow the same flag, so the button's
                    // look always matches whether a tap will save.
                    setBackgroundResource(if (isValid) DrawableResources.buttonEnabledBackground else DrawableResources.buttonDisabledBackground)
                    setTextColor(ContextCompat.getColor(context, if (isValid) ColorResources.buttonTextEnabled else ColorResources.buttonTextDisabled))
                }
            }
        }
    }

    /**
     * Shared by the adult and senior rows: the type string is forwarded to the view model's
     * increase and decrease calls, and the count turns active once the list is non-empty.
     */
    fun TravelerCountRowBinding.setView(items: ArrayList<PassTravelerBody>, type: String) {
        tvCount.text = items.size.toString()
        val color = if (items.isNotEmpty()) ColorResources.countActive else ColorResources.countInactive
        tvCount.setTextColor(ContextCompat.getColor(root.context, color))
        btnIncrease.clicks().subscribe { viewModel.increase(type) }
        btnDecrease.clicks().subscribe { viewModel.decrease(type) }
    }

    /**
     * Sets only the static labels; counts and click handling are added later by setView.
     */
    fun TravelerCountRowBinding.initView(@StringRes titleRes: Int, @StringRes subtitleRes: Int) {
        tvTitle.setText(titleRes)
        tvDescription.setText(subtitleRes)
    }
}
