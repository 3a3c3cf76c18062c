package driverlicense

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import kr.co.belrato.core.data.model.response.ota.rentalCars.RCCommonCodeDTO

/**
 * Spinner adapter over the driver licenses a rental car may be booked with. The spinner draws
 * its closed view for the selected row only, so that row's code is passed to onSelected.
 */
class DriverLicenseListAdapter(
    private val onSelected: (code: String) -> Unit
) : BaseAdapter() {

    private val items = ArrayList<RCCommonCodeDTO>()

    /** Replaces the rows. */
    fun putItems(items: List<RCCommonCodeDTO>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): RCCommonCodeDTO = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        onSelected(item.code)
        return bindRow(item, convertView, parent, android.R.layout.simple_spinner_item)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindRow(getItem(position), convertView, parent, android.R.layout.simple_spinner_dropdown_item)

    private fun bindRow(item: RCCommonCodeDTO, convertView: View?, parent: ViewGroup, layout: Int): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(layout, parent, false)
        (view as TextView).text = item.value
        return view
    }
}
