/*
 * Renders the header row of the hotel list, which holds the active filter cells and a sort
 * spinner. Both are driven by the filter model kept in FilterManager. Each bind builds a new
 * ASHotelHeaderFilterCellAdapter from the filter cells; the adapter reports an Int to
 * FilterCellSelectionListener, which may collapse the filter area and then calls
 * onChangeSortAndFilter. The spinner selection is set from filterModel.order before its listener
 * is attached. A BooleanRef shared with SortSpinnerListener swallows the first selection callback,
 * so binding the header does not by itself start a reload.
 */
package kr.co.belrato.waug.ota.allstay.adapters.hotellist.delegates

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import filter.ASFilterManager as FilterManager
import kotlin.jvm.internal.Ref
import kr.co.belrato.waug.R
import kr.co.belrato.waug.area.adapters.SortTypeAdapter
import kr.co.belrato.waug.databinding.DelegateAsHotelListHeaderBinding
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.model.allstay.delegates.hotellist.ASHotelListHeaderModel
import kr.co.belrato.waug.model.allstay.delegates.hotellist.ASHotelListModel
import kr.co.belrato.waug.ota.allstay.adapters.hotellist.ASHotelHeaderFilterCellAdapter
import allstay.HotelSortOrder as SortOrder
import kr.co.belrato.waug.util.BindingViewHolder

class ASHotelListHeaderDelegate(private val activity: Activity, val onChangeSortAndFilter: () -> Unit, private val onRequestHotelList: () -> Unit) : AdapterDelegate<ArrayList<ASHotelListModel>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(DelegateAsHotelListHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun isForViewType(items: ArrayList<ASHotelListModel>, position: Int): Boolean {
        return items[position] is ASHotelListHeaderModel
    }

    override fun onBindViewHolder(items: ArrayList<ASHotelListModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // SortSpinnerListener writes the chosen order straight into this same model object.
        val filterModel = FilterManager.getInstance().filterModel

        val _holder = holder as? BindingViewHolder<*>
        val _binding = _holder?.binding as? DelegateAsHotelListHeaderBinding ?: return
        val item = items[holder.adapterPosition] as ASHotelListHeaderModel
        // Set while the initial selection is applied, so that it does not trigger a reload
        val state = Ref.BooleanRef().apply { element = true }

        // 호텔 필터
        filterModel.getFilterCellList(activity).let {
            // With no filter cells, the whole filter area stays hidden.
            if (it.isNotEmpty()) {
                _binding.layoutFilter.visibility = View.VISIBLE
                _binding.filterRecycler.apply {
                    // A fresh adapter is built on every bind, which replaces any cells from an
                    // earlier bind.
                    val adapter = ASHotelHeaderFilterCellAdapter(FilterCellSelectionListener(_binding, this@ASHotelListHeaderDelegate), onRequestHotelList).apply {
                        putItems(it)
                    }

                    this.adapter = adapter
                }
                // Reset only hides the area and clears the cell adapter; this handler calls
                // neither callback itself.
                _binding.layoutReset.setOnClickListener {
                    _binding.layoutFilter.visibility = View.GONE
                    (_binding.filterRecycler.adapter as ASHotelHeaderFilterCellAdapter).clear()
                }
            } else {
                _binding.layoutFilter.visibility = View.GONE
            }
        }

        // 정렬
        _binding.spinnerSort.run {
            adapter = SortTypeAdapter(activity, resources.getStringArray(R.array.allstay_sort_type))
            // This mapping must mirror the one in SortSpinnerListener. For example, LOW maps to 3
            // here and 3 maps back to LOW there. Any other order, SCORE included, shows position
            // 0.
            setSelection(when (filterModel.order) {
                SortOrder.RATE -> 1
                SortOrder.STAR -> 2
                SortOrder.LOW -> 3
                SortOrder.HIGH -> 4
                else -> 0
            })
            // The listener is attached after setSelection, and state is still true at this point.
            onItemSelectedListener = SortSpinnerListener(filterModel, this, state, this@ASHotelListHeaderDelegate)
        }
    }

    /**
     * A value of 0 collapses the filter area. Every value, 0 included, then triggers
     * onChangeSortAndFilter.
     */
    private class FilterCellSelectionListener(private val binding: DelegateAsHotelListHeaderBinding, private val delegate: ASHotelListHeaderDelegate): (Int) -> Unit {
        override fun invoke(value: Int) {
            if (value == 0) {
                binding.layoutFilter.visibility = View.GONE
            }
            delegate.onChangeSortAndFilter.invoke()
        }
    }

    private class SortSpinnerListener(private val model: ASFilterModel, private val spinner: AppCompatSpinner, private val state: Ref.BooleanRef, private val delegate: ASHotelListHeaderDelegate): AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Positions 1 to 4 map to RATE, STAR, LOW and HIGH. Position 0, or any other index,
            // becomes SCORE.
            model.order = when (position) {
                1 -> SortOrder.RATE
                2 -> SortOrder.STAR
                3 -> SortOrder.LOW
                4 -> SortOrder.HIGH
                else -> SortOrder.SCORE
            }

            (spinner.adapter as SortTypeAdapter).setSelectedPosition(position)

            // On the first callback after a bind, state is true, so it is only flipped to false,
            // with no reload and no event. Later picks reload the list and log allstay_list_sort
            // with the raw index. For example, choosing row 2 sets STAR and logs sort_type 2.
            if (state.element.not()) {
                delegate.onChangeSortAndFilter.invoke()

                FBSendEvent.getInstance().sendEvent("allstay_list_sort", Bundle().apply {
                    putInt("sort_type", position)
                })
            } else {
                state.element = false
            }
        }

        /**
         * When nothing is selected, the order and the list are left unchanged.
         */
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }
}
