/*
 * Feeds a spinner the phone country list with a blank first row, reading the shared list held by
 * CountryListHolder. Rows are plain TextViews built from the platform spinner layouts.
 */
package countrypicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import countrydata.CountryListHolder
import kr.co.belrato.waug.model.CountryModel

/**
 * Spinner adapter over CountryListHolder's countries. Position 0 is the empty "no country chosen"
 * entry, so the country at list index i is shown at position i + 1.
 */
class CountryAdapter(context: Context) : BaseAdapter() {

    private val inflater = LayoutInflater.from(context)
    private val countries = CountryListHolder.getInstance().countries
    /**
     * A blank model returned for position 0, so getItem never returns null.
     */
    private val noCountry = CountryModel()

    override fun getCount(): Int = countries.size + 1

    override fun getItem(position: Int): CountryModel =
        if (position == 0) noCountry else countries[position - 1]

    /**
     * Ids are the positions, so the blank row has id 0.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindRow(position, convertView, parent, android.R.layout.simple_spinner_item)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindRow(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item)

    private fun bindRow(position: Int, convertView: View?, parent: ViewGroup, layout: Int): View {
        // Reuses a recycled view when one is given; the cast below relies on the platform layouts'
        // root being a TextView.
        val view = convertView ?: inflater.inflate(layout, parent, false)
        val country = getItem(position)
        (view as TextView).text = if (position == 0) "" else "${country.name} (+${country.phoneCode})"
        return view
    }
}
