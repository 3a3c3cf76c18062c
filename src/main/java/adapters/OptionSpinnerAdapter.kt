package adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import kr.co.belrato.waug.R

/**
 * Spinner of a required option's choices: [options] maps each value sent with the order to the
 * label shown. Row 0 is the "select" prompt (value ""), so position 0 means nothing picked yet;
 * [getItem] gives the value of a row.
 */
class OptionSpinnerAdapter(
    context: Context,
    options: Map<String, String>,
) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listOf("") + options.keys) {

    private val labels: List<String> = listOf(context.getString(R.string.term_select)) + options.values

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindText(super.getView(position, convertView, parent), position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindText(super.getDropDownView(position, convertView, parent), position)

    private fun bindText(view: View, position: Int): View {
        (view as? TextView)?.text = labels[position]
        return view
    }
}
