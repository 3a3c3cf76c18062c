package adapter

import androidx.lifecycle.LifecycleOwner
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.common.SectionDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.list.delegates.DividerListDelegate
import kr.co.belrato.waug.list.delegates.SectionListDelegate
import kr.co.belrato.waug.list.delegates.ThemesListDelegate
import kr.co.belrato.waug.list.delegates.shared.BannersListDelegate
import kr.co.belrato.waug.list.delegates.waug.areas.AreaBestSellerListDelegate
import kr.co.belrato.waug.list.delegates.waug.areas.AreaMagazinesListDelegate
import kr.co.belrato.waug.list.delegates.waug.areas.AreaSightsListDelegate
import kr.co.belrato.waug.list.delegates.waug.areas.AreaWaugExclusiveListDelegate
import listitem.ListItem

/**
 * The sections of an area page below its header: banners, sights, Waug exclusive goods, the best
 * sellers by category, themes, goods sections and magazines, each drawn by its own delegate. The
 * rows come from AreaViewModel.areaSections already in display order.
 */
class AreaDetailAdapter(
    lifecycleOwner: LifecycleOwner,
    onDownloadCoupon: (String) -> Unit,
    onClickBanner: (String, String) -> Unit,
    onClickSight: (Long) -> Unit,
    onClickTheme: (Long) -> Unit,
    onClickGoodsInWaugExclusive: (GoodsDTO) -> Unit,
    onClickViewAllInBestSeller: (Long) -> Unit,
    onClickGoodsInBestSeller: (GoodsDTO) -> Unit,
    onRequestSignIn: () -> Unit,
    onClickMoreInSection: (SectionDTO, String) -> Unit,
    onClickGoodsWishList: (GoodsDTO, Boolean) -> Unit,
    onClickGoodsInSection: (SectionDTO, GoodsDTO) -> Unit,
    onClickAccommodationWishList: (Long, Boolean) -> Unit,
    onClickAccommodationInSection: (SectionDTO, AccommodationDTO) -> Unit,
    onClickMoreInMagazine: () -> Unit,
    onClickMagazine: (Long) -> Unit,
) : ListDelegationAdapter<ArrayList<ListItem>>() {

    init {
        delegatesManager
            .addDelegate(BannersListDelegate(false, 0f, 0f, onDownloadCoupon, onClickBanner))
            .addDelegate(AreaSightsListDelegate(onClickSight))
            .addDelegate(AreaWaugExclusiveListDelegate(lifecycleOwner, onClickGoodsInWaugExclusive))
            .addDelegate(AreaBestSellerListDelegate(onClickViewAllInBestSeller, onClickGoodsInBestSeller))
            .addDelegate(nullableRows(ThemesListDelegate(onClickTheme)))
            .addDelegate(DividerListDelegate())
            .addDelegate(
                SectionListDelegate(
                    onRequestSignIn,
                    onClickMoreInSection,
                    onClickGoodsWishList,
                    onClickGoodsInSection,
                    onClickAccommodationWishList,
                    onClickAccommodationInSection
                )
            )
            .addDelegate(AreaMagazinesListDelegate(onClickMoreInMagazine, onClickMagazine))
    }

    /** Replaces every row with [items] and redraws the list. */
    fun putItems(items: ArrayList<ListItem>) {
        setItems(items)
        notifyDataSetChanged()
    }

    /**
     * The theme delegate is written for lists that may hold null rows; this list
     * never does, and the rows are the same objects, so they serve it as they are.
     */
    @Suppress("UNCHECKED_CAST")
    private fun nullableRows(delegate: AdapterDelegate<ArrayList<ListItem?>>): AdapterDelegate<ArrayList<ListItem>> =
        delegate as AdapterDelegate<ArrayList<ListItem>>
}
