/*
 * Binds one point history entry with its type, title, amount and registration date. The sign of
 * the point value picks the colour and background of the type label. The divider is hidden on the
 * row marked last.
 */
package kr.co.belrato.waug.main.mypage.point.adapters.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegatePointListItemBinding
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.StringResources
import models.PointListItem
import models.PointListItemModel
import viewholder.BindingViewHolder

class PointListItemDelegate : AdapterDelegate<ArrayList<PointListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegatePointListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun isForViewType(items: ArrayList<PointListItem>, position: Int): Boolean {
        return items[position] is PointListItemModel
    }

    override fun onBindViewHolder(
        items: ArrayList<PointListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is DelegatePointListItemBinding) {
                val item = items[holder.bindingAdapterPosition] as PointListItemModel

                binding.tvPointType.apply {
                    text = item.item.pointType

                    // Only negative values count as a deduction. For example, -500 gets the minus
                    // colour and background, while 0 and 300 both get the plus style.
                    val deduction = item.item.point < 0

                    setTextColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            if (deduction) ColorRes2.point_minus else ColorRes2.point_plus
                        )
                    )
                    setBackgroundResource(
                        if (deduction) DrawableRes2.bg_point_minus else DrawableRes2.bg_point_plus
                    )
                }
                binding.tvTitle.text = item.item.title
                // The amount text comes from pointContent, not from the numeric point field used
                // for the sign check.
                binding.tvPoint.text =
                    binding.root.context.getString(StringResources.point_value_format, item.item.pointContent)
                binding.tvDate.text = try {
                    // LocalDate.parse expects an ISO date in year-month-day form. A value that
                    // also carries a time fails to parse.
                    DateTimeFormatter.ofPattern(binding.root.context.getString(StringResources.date_pattern))
                        .format(LocalDate.parse(item.item.regDate))
                } catch (e: Exception) {
                    // If parsing or the date_pattern resource fails, the raw regDate string is
                    // shown unchanged.
                    item.item.regDate
                }

                // isLast is set per batch by the adapter, so only the final row of a batch loses
                // its divider.
                binding.divider.visibility = if (item.isLast) View.GONE else View.VISIBLE
            }
        }
    }
}
