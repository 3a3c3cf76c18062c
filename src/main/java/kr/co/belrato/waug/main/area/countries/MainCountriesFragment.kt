/*
 * Lists the countries of the continent at the index passed in the arguments, next to a list of
 * areas. Tapping a country loads its areas into the area list, and tapping an area opens
 * AreaActivity with that area's id. The continent is read once from the view model's current value
 * and is not observed for changes.
 */
package kr.co.belrato.waug.main.area.countries

import adapters.AreaListAdapter
import adapters.CountryListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import databinding.MainCountriesBinding
import kr.co.belrato.core.data.model.response.continents.CountryAreaDTO
import kr.co.belrato.waug.area.AreaActivity
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.viewModels.MainActivityViewModel

class MainCountriesFragment : BaseFragment() {

    companion object {
        /**
         * The argument is an index into the continent list, already shifted back by one from the
         * tab position.
         */
        fun newInstance(selectedPosition: Int) = MainCountriesFragment().apply {
            arguments = bundleOf(
                "selectedPosition" to selectedPosition
            )
        }
    }

    private var _binding: MainCountriesBinding? = null
    private val binding: MainCountriesBinding
        get() = _binding!!

    private val activityViewModel by activityViewModels<MainActivityViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MainCountriesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()

        // Missing arguments default to the first continent.
        val selectedPosition = arguments?.getInt("selectedPosition") ?: 0

        val continents = activityViewModel.continentsLiveData.value

        // A null list yields no continent and therefore an empty country list, but an index past
        // the end of a loaded list throws.
        val continent = continents?.get(selectedPosition)

        val countries = continent?.countries ?: arrayListOf()

        // Selecting a country shows its areas in the area list
        binding.countryList.adapter = CountryListAdapter(countries) { cities: List<CountryAreaDTO> ->
            (binding.cityList.adapter as AreaListAdapter).putItems(cities)
        }

        binding.cityList.adapter = AreaListAdapter { city ->
            AreaActivity.start(activity, city.id)
        }.apply {
            // At first the area list shows the first country's areas, and it stays empty when
            // there are no countries.
            if (countries.isNotEmpty()) {
                putItems(countries.first().areas)
            }
        }

    }

}
