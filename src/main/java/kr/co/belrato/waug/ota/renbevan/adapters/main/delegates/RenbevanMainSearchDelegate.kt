/*
 * Renders the train search form row in a RecyclerView list and passes its taps out to the caller.
 * The delegate claims list items that are KorailMainSearchModel and adds the two trip-type tabs
 * once per view holder. On each bind it copies the model's required data into the text fields.
 * Taps on stations, date, passengers and search are reported through onClickSearchCell as a
 * SearchCell value. The swap button and tab changes instead edit the shared
 * RequiredRenbevanDataModel in place and refresh only the texts they affect.
 */
package kr.co.belrato.waug.ota.renbevan.adapters.main.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateKorailMainSearchBinding
import mainmodels.RenbevanMainSearchModel as KorailMainSearchModel
import listitem.ListItem
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.ota.renbevan.models.RequiredRenbevanDataModel

class RenbevanMainSearchDelegate(
    val onClickSearchCell: (searchCell: SearchCell) -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

    /**
     * Tells the caller which field was tapped, so it can open the matching picker or start the
     * search.
     */
    enum class SearchCell {
        DepartureStation,
        ArrivalStation,
        Calendar,
        Passengers,
        Search
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Tabs are added only here, when the view is created, so each bind just selects one of the
        // existing two.
        return DelegateKorailMainSearchBinding.inflate(layoutInflater, parent, false).run {
            // Tab 0 is the round trip, tab 1 the one-way trip
            tabLayout.apply {
                addTab(newTab().setText(StringResources.roundTrip))
                addTab(newTab().setText(StringResources.oneWay))
            }
            BindingViewHolder(this)
        }
    }

    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean =
        items[position] is KorailMainSearchModel

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // A bind does nothing for holders or bindings of any other type.
        if (holder !is BindingViewHolder<*>) return
        val binding = holder.binding as? DelegateKorailMainSearchBinding ?: return

        // The unchecked cast relies on isForViewType having matched this item as
        // KorailMainSearchModel.
        val requiredData = (items[holder.bindingAdapterPosition] as KorailMainSearchModel).requiredData

        binding.tabLayout.apply {
            (tag as? TabLayout.OnTabSelectedListener)?.let { removeOnTabSelectedListener(it) }
            // The tab is selected before the new listener is attached, so restoring the model's
            // state does not call onTabSelected.
            selectTab(
                getTabAt(
                    if (requiredData.isRoundTrip) 0 else 1
                )
            )

            // The delegate-wide field is overwritten on every bind; the per-view listener is the
            // one stored in tag.
            tabSelectedListener = TabChangeListener(requiredData, binding, this)
            tag = tabSelectedListener
            addOnTabSelectedListener(tabSelectedListener)
        }

        binding.departureStationText.apply {
            text = requiredData.departureStation?.name
            clicksDelay().subscribe {
                onClickSearchCell.invoke(SearchCell.DepartureStation)
            }
        }

        binding.swapStationButton.apply {
            setOnClickListener {
                // swapStation changes the model in place, so both station texts are set here
                // directly rather than through a rebind.
                requiredData.swapStation()
                binding.departureStationText.text = requiredData.departureStation?.name
                binding.arrivalStationText.text = requiredData.arrivalStation?.name
            }
        }

        binding.arrivalStationText.apply {
            text = requiredData.arrivalStation?.name
            clicksDelay().subscribe {
                onClickSearchCell.invoke(SearchCell.ArrivalStation)
            }
        }

        binding.dateText.apply {
            text = requiredData.getDateText(context)
            clicksDelay().subscribe {
                onClickSearchCell.invoke(SearchCell.Calendar)
            }
        }

        binding.passengersText.apply {
            text = requiredData.getMainPassengersText(context)
            clicksDelay().subscribe {
                onClickSearchCell.invoke(SearchCell.Passengers)
            }
        }

        binding.searchButton.apply {
            // The enabled or disabled colour and background reflect isValid() as it was when this
            // bind ran.
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (requiredData.isValid()) ColorRes2.searchEnabledText
                    else ColorRes2.searchDisabledText
                )
            )

            setBackgroundResource(
                if (requiredData.isValid()) DrawableRes2.searchEnabledBackground
                else DrawableRes2.searchDisabledBackground
            )

            clicksDelay().subscribe {
                // Validity is checked again when the button is tapped, so Search is reported only
                // if the data is valid at that moment.
                if (requiredData.isValid()) {
                    onClickSearchCell.invoke(SearchCell.Search)
                }
            }
        }

    }

    private class TabChangeListener(
        private val model: RequiredRenbevanDataModel,
        private val binding: DelegateKorailMainSearchBinding,
        private val layout: TabLayout
    ) : TabLayout.OnTabSelectedListener {

        override fun onTabReselected(tab: TabLayout.Tab?) {}

        override fun onTabUnselected(tab: TabLayout.Tab?) {}

        override fun onTabSelected(tab: TabLayout.Tab?) {
            // For example, tab position 1 sets isRoundTrip to false. A null tab gives a null
            // position, which is not 0, so it is also treated as one-way.
            model.isRoundTrip = tab?.position == 0
            if (!model.isRoundTrip) {
                // A one-way trip has its arrival date set equal to its departure date.
                model.arrivalDate = model.departureDate
            }
            // Only the date text is refreshed, because the trip type changes how the dates are
            // shown.
            binding.dateText.text = model.getDateText(layout.context)
        }
    }

    /**
     * Holds only the most recently created listener; each view's own listener is found through its
     * tag.
     */
    private lateinit var tabSelectedListener: TabLayout.OnTabSelectedListener
}
