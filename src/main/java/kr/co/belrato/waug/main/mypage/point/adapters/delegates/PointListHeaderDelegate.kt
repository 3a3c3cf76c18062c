/*
 * Renders the header row of a point list built from adapter delegates. Rows that are
 * PointListHeaderModel get a view inflated from PointListHeaderBinding, and binding wires its info
 * button so a click opens the point-info dialog on the activity passed in.
 */
package kr.co.belrato.waug.main.mypage.point.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.PointListHeaderBinding
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.util.clicksDelay
import models.PointListHeaderModel
import models.PointListItem

class PointListHeaderDelegate(private val activity: Activity) :
    AdapterDelegate<ArrayList<PointListItem>>() {

    override fun isForViewType(items: ArrayList<PointListItem>, position: Int): Boolean {
        // Claims exactly the rows that are PointListHeaderModel; every other PointListItem goes
        // to another delegate.
        return items[position] is PointListHeaderModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToParent is false because RecyclerView adds the item view itself; the parent only
        // supplies layout params here.
        val viewBinding = PointListHeaderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return BindingViewHolder(viewBinding)
    }

    override fun onBindViewHolder(
        items: ArrayList<PointListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // onCreateViewHolder always returns a BindingViewHolder holding a PointListHeaderBinding,
        // so both checks pass for holders this delegate created. The button wiring runs only when
        // they pass.
        if (holder is BindingViewHolder<*>) {
            val viewBinding = holder.binding

            if (viewBinding is PointListHeaderBinding) {
                viewBinding.btnInfo
                    .clicksDelay()
                    .subscribe {
                        // The dialog is hosted by the activity given to the constructor, not by
                        // the view's context.
                        DialogUtil.getInstance()
                            .showPointInfoDialog(activity)
                    }
            }
        }
    }
}
