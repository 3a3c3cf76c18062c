/*
 * newInstance turns the continent model into JSON in the fragment's arguments, so it survives the
 * fragment being recreated. whenViewCreated parses it back and hands its countries to a
 * CountryListAdapter built with the activity.
 */
package kr.co.belrato.waug.main.country

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.gson.Gson
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.databinding.ContinentDetailBinding
import kr.co.belrato.waug.main.country.adapters.CountryListAdapter
import kr.co.belrato.waug.model.internal.continents.InContinentModel

/**
 * A continent's page of the older destinations tab: its countries, each opening its areas.
 */
class ContinentDetailFragment : BaseFragment() {

    private lateinit var viewBinding: ContinentDetailBinding

    companion object {
        private const val KEY_CONTINENT = "continent"

        fun newInstance(model: InContinentModel): ContinentDetailFragment {
            return ContinentDetailFragment().apply {
                arguments = bundleOf(KEY_CONTINENT to Gson().toJson(model))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = ContinentDetailBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun whenViewCreated() {
        super.whenViewCreated()
        // When the arguments or the string are missing, Gson's fromJson of null returns null, and
        // an empty InContinentModel is used instead.
        val model = Gson().fromJson(arguments?.getString(KEY_CONTINENT), InContinentModel::class.java)
            ?: InContinentModel()
        // The adapter is given the activity, not the fragment's context.
        viewBinding.recyclerView.adapter = CountryListAdapter(requireActivity()).apply {
            putItems(model.countries)
        }
    }
}
