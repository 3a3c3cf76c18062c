/*
 * Shows the rail pass countries for the user to pick from, grouped into popular, multi and single
 * sections, plus a search list that filters the single section. The countries are requested once
 * in onCreate, and the result arrives through the view model's LiveData to observers registered
 * each time the view is created. Choosing a country hands it to the activity-scoped view model and
 * pops back. The loading state is mirrored from this view model's signals into the activity's
 * loadingEvent.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import databinding.RailEuropePassSelectAreaBinding
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.getStyledText
import kr.co.belrato.waug.ota.weldaLor.pass.viewModels.WeldaLorPassSelectAreaViewModel
import kr.co.belrato.waug.ota.weldaLor.pass.viewModels.WeldaLorPassViewModel
import adapters.RailEuropePassCountriesListAdapter
import adapters.RailEuropePassCountrySearchAdapter

@AndroidEntryPoint(Fragment::class)
class WeldaLorPassSelectAreaFragment : Hilt_WeldaLorPassSelectAreaFragment() {

    /**
     * Holds the binding only between onCreateView and onDestroyView; the binding getter throws
     * outside that window.
     */
    private var _binding: RailEuropePassSelectAreaBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the chosen country and the loading flag reach the screen that
     * opened this one.
     */
    private val activityViewModel: WeldaLorPassViewModel by activityViewModels()
    private val viewModel: WeldaLorPassSelectAreaViewModel by viewModels()


    /**
     * Binding Data.
     */
    private fun bindData() {
        // The observers keep the binding of the view they were registered for.
        val binding = this.binding

        // Each emission rebuilds all four adapters. Sections are only ever made visible here,
        // never hidden again.
        viewModel.passCountries.observe(viewLifecycleOwner) { countries ->

            if (countries.popular.isNotEmpty()) {
                binding.popularLayout.visibility = View.VISIBLE
            }

            if (countries.multi.isNotEmpty()) {
                binding.multiLayout.visibility = View.VISIBLE
            }

            if (countries.single.isNotEmpty()) {
                binding.singleLayout.visibility = View.VISIBLE
            }

            binding.popularRecyclerView.adapter = RailEuropePassCountriesListAdapter(countries, {
                activityViewModel.selectCountry(it)
                findNavController().popBackStack()
            }).apply { showPopular() }

            binding.multiRecyclerView.adapter = RailEuropePassCountriesListAdapter(countries, {
                activityViewModel.selectCountry(it)
                findNavController().popBackStack()
            }).apply { showMulti() }

            // The cast relies on singleRecyclerView getting its adapter a few lines below, in the
            // same observer call and before any search input can fire this callback.
            binding.searchRecyclerView.adapter = RailEuropePassCountrySearchAdapter(requireContext(), countries, {
                (binding.singleRecyclerView.adapter as RailEuropePassCountriesListAdapter).filter(it)
            })

            binding.singleRecyclerView.adapter = RailEuropePassCountriesListAdapter(countries, {
                activityViewModel.selectCountry(it)
                findNavController().popBackStack()
            }).apply { showSingle() }
        }

        // resetSignal shows the loading indicator and doneSignal hides it.
        viewModel.resetSignal.observe(viewLifecycleOwner) {
            activityViewModel.loadingEvent.value = true
        }

        viewModel.doneSignal.observe(viewLifecycleOwner) {
            activityViewModel.loadingEvent.value = false
        }
    }

    /**
     * Init Views.
     *
     */
    private fun initView() {
        binding.titleTextView.apply {
            text = getStyledText(requireContext(), StringResources.selectAreaGuide)
        }
    }

    //region [Override]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs in onCreate, not onViewCreated, so returning to this fragment after its view
        // is recreated does not fetch the countries again.
        viewModel.requestPassCountries()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = RailEuropePassSelectAreaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The title is set before the observers are attached in bindData.
        initView()
        bindData()
    }
    //endregion
}
