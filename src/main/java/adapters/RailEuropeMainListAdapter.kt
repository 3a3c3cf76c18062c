package adapters

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.common.SectionDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.list.delegates.SectionListDelegate
import listitem.ListItem

/**
 * The rail pass home's list: the goods and stay sections of "good_rail_europe_main", each a
 * horizontal card row with its wish buttons and its own link.
 */
class RailEuropeMainListAdapter(
    onGoodsWishClick: (GoodsDTO, Boolean) -> Unit,
    onGoodsClick: (SectionDTO, GoodsDTO) -> Unit,
    onAccommodationWishClick: (Long, Boolean) -> Unit,
    onAccommodationClick: (SectionDTO, AccommodationDTO) -> Unit,
    onSectionButtonClick: (SectionDTO, String) -> Unit,
    onSignInClick: () -> Unit,
) : ListDelegationAdapter<ArrayList<ListItem>>() {

    init {
        delegatesManager.addDelegate(
            SectionListDelegate(
                onRequestSignIn = onSignInClick,
                onClickMore = onSectionButtonClick,
                onClickGoodsWishList = onGoodsWishClick,
                onClickGoodsInSection = onGoodsClick,
                onClickAccommodationWishList = onAccommodationWishClick,
                onClickAccommodationInSection = onAccommodationClick,
            )
        )
    }

    /** Replaces the rows with [items] (the home's data arrives whole on each load). */
    fun putItems(items: ArrayList<ListItem>) {
        setItems(items)
        notifyDataSetChanged()
    }
}
