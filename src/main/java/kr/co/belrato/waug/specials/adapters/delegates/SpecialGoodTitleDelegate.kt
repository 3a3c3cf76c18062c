/*
 * Shows a SpecialGoodTitleModel item in a special page list as a goods header. Creating the holder
 * only inflates the header layout. On each bind, GoodTitleBinder's shared instance sets all
 * content, given the activity, the binding, the model's data, the special page configuration and
 * the onRequestSpecialGoods callback.
 */
package kr.co.belrato.waug.specials.adapters.delegates

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import headers.GoodTitleBinder
import kr.co.belrato.waug.databinding.ListItemGoodsMainHeaderBinding
import kr.co.belrato.waug.model.internal.specials.delegates.SpecialGoodTitleModel
import kr.co.belrato.waug.model.internal.specials.delegates.SpecialListModel
import kr.co.belrato.waug.model.remoteConfig.SpecialPageModel
import kr.co.belrato.waug.util.BindingViewHolder

class SpecialGoodTitleDelegate(
    private val activity: Activity,
    private val specialPageModel: SpecialPageModel,
    private val onRequestSpecialGoods: () -> Unit
) : AdapterDelegate<ArrayList<SpecialListModel>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // No listeners or adapters are attached here, so all of the header's state comes from the
        // bind call.
        val binding = ListItemGoodsMainHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

    override fun isForViewType(
        items: ArrayList<SpecialListModel>,
        position: Int
    ): Boolean {
        return items[position] is SpecialGoodTitleModel
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        items: ArrayList<SpecialListModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is ListItemGoodsMainHeaderBinding) {
                // This reads the item by the position argument rather than holder.layoutPosition.
                // The cast throws if that item is not a SpecialGoodTitleModel.
                val model = items[position] as SpecialGoodTitleModel
                GoodTitleBinder.getInstance().bind(
                    activity,
                    binding,
                    model.data,
                    specialPageModel,
                    onRequestSpecialGoods
                )
            }
        }
    }

}
