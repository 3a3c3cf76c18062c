/*
 * Binds the point summary row: total, saved and used points, plus a line about a coming deduction.
 * The deduction time is shown with a pattern from resources when it can be parsed.
 */
package kr.co.belrato.waug.main.mypage.point.adapters.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegatePointListInfoBinding
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kr.co.belrato.waug.StringResources
import models.PointListInfoModel
import models.PointListItem
import viewholder.BindingViewHolder

class PointListInfoDelegate : AdapterDelegate<ArrayList<PointListItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegatePointListInfoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        );
    }

    override fun isForViewType(
        items: ArrayList<PointListItem>,
        position: Int
    ): Boolean {
        // Claims any position that holds a PointListInfoModel, which is how the adapter sends the
        // info row here.
        return items[position] is PointListInfoModel
    }

    override fun onBindViewHolder(
        items: ArrayList<PointListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is DelegatePointListInfoBinding) {
                // Reads the row through bindingAdapterPosition rather than the position argument.
                // The cast relies on isForViewType having matched a PointListInfoModel at that
                // row.
                val item = items[holder.bindingAdapterPosition] as PointListInfoModel
                val context = binding.root.context

                // The total is shown as given, while saved and used points go through
                // point_value_format.
                binding.tvTotalPoint.text = item.info.totalPoint
                binding.tvSavedPoint.text = context.getString(StringResources.point_value_format, item.info.savedPoint)
                binding.tvUsedPoint.text = context.getString(StringResources.point_value_format, item.info.usedPoint)
                binding.tvDeducateInfo.text = try {
                    // LocalDateTime.parse accepts only ISO-8601 text with a date, a T and a time.
                    // Text with a date alone throws and goes to the catch.
                    val date = LocalDateTime.parse(item.info.deducateDateTime)
                    val formatter = DateTimeFormatter.ofPattern(context.getString(StringResources.date_time_pattern))
                    context.getString(
                        StringResources.deducate_point_format,
                        formatter.format(date),
                        context.getString(StringResources.point_value_format, item.info.deducatePoint)
                    )
                } catch (e: Exception) {
                    context.getString(
                        StringResources.deducate_point_format,
                        item.info.deducateDateTime,
                        context.getString(StringResources.point_value_format, item.info.deducatePoint)
                    )
                }
            }
        }
    }
}
