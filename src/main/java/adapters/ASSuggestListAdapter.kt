package adapters

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kr.co.belrato.core.data.model.response.ota.allStay.suggest.ASSuggestItemDTO
import kr.co.belrato.waug.ota.allstay.adapters.suggest.delegates.ASSuggestContentDelegate
import kr.co.belrato.waug.ota.allstay.adapters.suggest.delegates.ASSuggestTitleDelegate
import listitem.ListItem

/**
 * The AllStay suggestion list: its text rows and the suggestions, a tapped suggestion going to
 * [onSuggestClick].
 */
class ASSuggestListAdapter(
    onSuggestClick: (ASSuggestItemDTO) -> Unit
) : ListDelegationAdapter<ArrayList<ListItem>>() {

    init {
        delegatesManager
            .addDelegate(ASSuggestTitleDelegate())
            .addDelegate(ASSuggestContentDelegate(onSuggestClick))
        items = ArrayList()
    }

    /** Shows [list] in place of the rows shown before. */
    fun putItems(list: List<ListItem>) {
        items = ArrayList(list)
        notifyDataSetChanged()
    }
}
