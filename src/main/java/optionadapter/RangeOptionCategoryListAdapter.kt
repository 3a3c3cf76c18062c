package optionadapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.RangeOptionCategoryItemBinding
import kr.co.belrato.waug.model.internal.goods.calendars.GoodsItemModel
import viewholder.BindingViewHolder

/**
 * The options of the date range picked on the older date-range reserve screen: one row per option
 * with its name and the range; a tap hands the option to [onClick].
 */
class RangeOptionCategoryListAdapter(
    private val onClick: (GoodsItemModel) -> Unit,
) : RecyclerView.Adapter<BindingViewHolder<RangeOptionCategoryItemBinding>>() {

    private val items = arrayListOf<GoodsItemModel>()
    private var rangeText = ""

    /** Shows [options] for the range [startDate] to [endDate] in place of the rows shown before. */
    @SuppressLint("NotifyDataSetChanged")
    fun updateOptions(startDate: String, endDate: String, options: List<GoodsItemModel>) {
        rangeText = "$startDate ~ $endDate"
        items.clear()
        items.addAll(options)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearAdapter() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<RangeOptionCategoryItemBinding> =
        BindingViewHolder(RangeOptionCategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BindingViewHolder<RangeOptionCategoryItemBinding>, position: Int) {
        val item = items[position]
        with(holder.binding) {
            titleText.text = item.optionName
            dateText.text = rangeText
            root.setOnClickListener { onClick(item) }
        }
    }
}
