/*
 * Renders accommodation entries of a theme detail list as vertical accommodation cards.
 * isForViewType claims each position holding a ThemeDetailAccommodationModel, onCreateViewHolder
 * wraps a freshly inflated card binding in a BindingViewHolder, and onBindViewHolder hands that
 * model's accommodation to WausAccommodationCardVerticalUtil. The activity and both callbacks
 * given to the constructor are forwarded unchanged on every bind.
 */
package kr.co.belrato.waug.theme.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kr.co.belrato.waug.databinding.ListItemWausAccommodationCardVerticalBinding
import kr.co.belrato.waug.model.internal.themes.delegates.ThemeDetailAccommodationModel
import kr.co.belrato.waug.model.internal.themes.delegates.ThemeDetailListModel
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.waus.viewholder.WausAccommodationCardVerticalUtil
import kr.co.belrato.waug.util.BindingViewHolder

class ThemeDetailAccommodationDelegate(
    private val activity: Activity,
    private val onRequestSignIn: () -> Unit,
    private val onClickAccommodation: Function1<WAccommodationModel, Unit>
) : AdapterDelegate<ArrayList<ThemeDetailListModel>>() {
    /**
     * Inflates with attachToParent false, because RecyclerView attaches item views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(ListItemWausAccommodationCardVerticalBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun isForViewType(items: ArrayList<ThemeDetailListModel>, position: Int): Boolean {
        // The cast in onBindViewHolder depends on this check.
        return items[position] is ThemeDetailAccommodationModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ThemeDetailListModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // A holder of any other type, or holding a different binding, is left unbound without
        // error.
        if(holder is BindingViewHolder<*>){
            holder.binding.apply{
                // The item is read at holder.layoutPosition rather than the position argument,
                // then cast to ThemeDetailAccommodationModel.
                if(this is ListItemWausAccommodationCardVerticalBinding){
                    // Card is bound with a fresh, empty filter
                    WausAccommodationCardVerticalUtil.getInstance().setView(activity, this, (items[holder.layoutPosition] as ThemeDetailAccommodationModel).accommodation, WausFilterModel(), false, onRequestSignIn,
                        onClickAccommodation)
                }
            }
        }
    }
}
