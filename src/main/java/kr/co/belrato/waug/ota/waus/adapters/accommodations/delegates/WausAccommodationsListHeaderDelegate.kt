/*
 * Renders the accommodation list header, which holds a row of filter cells built from the header
 * item's filter model and a sort spinner. Both controls write into the same WausFilterModel held
 * by that item. They report changes through onChangeSortAndFilter so the owner can reload the
 * list. onCreateViewHolder only inflates the binding, while onBindViewHolder rebuilds the cell
 * adapter, the spinner adapter and every listener on each bind.
 */
package kr.co.belrato.waug.ota.waus.adapters.accommodations.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.R
import kr.co.belrato.waug.area.adapters.SortTypeAdapter
import kr.co.belrato.waug.databinding.DelegateWausAccommodationsListHeaderBinding
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.model.waus.delegates.list.WausAccommodationsListHeaderModel
import kr.co.belrato.waug.model.waus.delegates.list.WausAccommodationsListModel
import kr.co.belrato.waug.ota.waus.adapters.accommodations.WausAccommodationsHeaderFilterCellAdapter
import kr.co.belrato.waug.util.BindingViewHolder

/**
 * 숙소 - 리스트 화면 - 해더
 */
class WausAccommodationsListHeaderDelegate(
    private val activity: Activity,
    internal val onChangeSortAndFilter: () -> Unit
) : AdapterDelegate<ArrayList<WausAccommodationsListModel>>() {

    /**
     * Inflates without attaching to parent, because RecyclerView attaches the returned view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateWausAccommodationsListHeaderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun isForViewType(
        items: ArrayList<WausAccommodationsListModel>,
        position: Int
    ): Boolean {
        // Only header model positions are claimed, which is what makes the cast in
        // onBindViewHolder hold.
        return items[position] is WausAccommodationsListHeaderModel
    }

    override fun onBindViewHolder(
        items: ArrayList<WausAccommodationsListModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is DelegateWausAccommodationsListHeaderBinding) {
                // The item is read at the holder's adapter position, not the passed position.
                val item = items[holder.adapterPosition] as WausAccommodationsListHeaderModel

                // 필터 리스트 검색
                val filterList = item.filterModel.getFilterCellList(activity)
                // An empty cell list hides the whole filter container, so the header shows only
                // the sort spinner.
                if (filterList.isNotEmpty()) {
                    binding.filterContainer.visibility = View.VISIBLE
                    // A new cell adapter is built on every bind, so each rebind replaces the
                    // earlier cell state and click callback with ones tied to this item's filter
                    // model.
                    binding.filterRecyclerView.adapter =
                        WausAccommodationsHeaderFilterCellAdapter(
                            item.filterModel
                        ) { pos: Int ->
                            if (pos == 0) {
                                // 0인 경우 필터를 닫아준다.
                                binding.filterContainer.visibility = View.GONE
                            }
                            // Every cell click reports a change, and a click at position 0 also
                            // hides the container first.
                            onChangeSortAndFilter()
                        }.apply {
                            putItems(filterList)
                        }

                    // 리셋 버튼
                    binding.resetButton.setOnClickListener {
                        // Reset hides the container and clears the selection through the cast
                        // adapter, but does not call onChangeSortAndFilter itself.
                        binding.filterContainer.visibility = View.GONE
                        (binding.filterRecyclerView.adapter as WausAccommodationsHeaderFilterCellAdapter).clearSelection()
                    }
                } else {
                    // 검색값이 없을때
                    binding.filterContainer.visibility = View.GONE
                }

                val spinner = binding.sortSpinner

                val stringList =
                    spinner.resources.getStringArray(R.array.waus_sort_type)
                // A fresh SortTypeAdapter is attached per bind, filled from the waus_sort_type
                // string array.
                spinner.adapter = SortTypeAdapter(activity, stringList)

                // 기존 값 처리
                val order = item.filterModel.order
                // Restores the saved order before the listener is attached, so HIGH selects index
                // 2. The when covers all three order types, so adding a type forces an update
                // here.
                spinner.setSelection(
                    when (order) {
                        WausFilterModel.OrderType.POPULAR -> 0
                        WausFilterModel.OrderType.LOW -> 1
                        WausFilterModel.OrderType.HIGH -> 2
                    }
                )
                spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    // The spinner delivers a selection callback for its initial selection once
                    // laid out, and this per-listener flag keeps that callback from triggering a
                    // reload.
                    private var isFirst = true
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // This is the inverse of the mapping above, and any position other than 1
                        // or 2 falls back to POPULAR; for example, position 2 gives HIGH.
                        item.filterModel.order = when (position) {
                            1 -> WausFilterModel.OrderType.LOW
                            2 -> WausFilterModel.OrderType.HIGH
                            else -> WausFilterModel.OrderType.POPULAR
                        }

                        (spinner.adapter as SortTypeAdapter).setSelectedPosition(position)
                        // 처음 값은 skip
                        if (isFirst) {
                            // The first callback still writes the order and highlights its
                            // position, and it only skips the reload.
                            isFirst = false
                            return
                        }

                        // A later pick such as position 1 sets LOW and then asks the owner to
                        // reload.
                        onChangeSortAndFilter()
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                        // Ignore
                    }
                }
            }
        }
    }
}
