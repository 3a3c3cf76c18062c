/*
 * Shows one rental agency's detail screen as a single RecyclerView list that holds several kinds
 * of model objects, and routes each item to the delegate that matches its type. The constructor
 * callbacks are passed only to the delegates that own the matching buttons or rows. A caller loads
 * the whole list with putItems. Later calls to putPrices replace only the price section: the
 * header, content and extra entries are removed, the new ones are appended, and the list is
 * re-sorted so each section goes back to its place.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.obneVan

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.ModelPriceDTO
import kr.co.belrato.waug.ota.rentalCar.adapters.obneVan.delegates.RentalCarObneVanListContentDelegate
import kr.co.belrato.waug.ota.rentalCar.adapters.obneVan.delegates.RentalCarObneVanListDetailInfoDelegate
import kr.co.belrato.waug.ota.rentalCar.adapters.obneVan.delegates.RentalCarObneVanListExtraDelegate
import kr.co.belrato.waug.ota.rentalCar.adapters.obneVan.delegates.RentalCarObneVanListHeaderDelegate
import kr.co.belrato.waug.ota.rentalCar.adapters.obneVan.delegates.RentalCarObneVanListInfoDelegate
import kr.co.belrato.waug.ota.rentalCar.adapters.obneVan.delegates.RentalCarObneVanListLocationDelegate
import kr.co.belrato.waug.ota.rentalCar.adapters.obneVan.delegates.RentalCarObneVanListProviderInfoDelegate
import models.RentalCarAgencyDetailListContentModel
import models.RentalCarAgencyDetailListExtraModel
import models.RentalCarAgencyDetailListHeaderModel
import models.RentalCarAgencyDetailListModel

class RentalCarObneVanListAdapter(

    showRentalCarDeliveryServiceDialog: () -> Unit,
    showRentalCarMobileCheckInDialog: () -> Unit,
    onClickSearch: () -> Unit,
    onClickCar: (ModelPriceDTO) -> Unit

): ListDelegationAdapter<ArrayList<RentalCarAgencyDetailListModel>>() {

    init {

        // Each delegate claims items of one model class in isForViewType, and the manager checks
        // the delegates in the order they are added here. No two of these delegates claim the same
        // class, so the order decides nothing except the view type numbers.
        delegatesManager
            .addDelegate(RentalCarObneVanListInfoDelegate())
            .addDelegate(
                RentalCarObneVanListDetailInfoDelegate(
                    showRentalCarDeliveryServiceDialog,
                    showRentalCarMobileCheckInDialog
                )
            )
            .addDelegate(RentalCarObneVanListLocationDelegate())
            .addDelegate(RentalCarObneVanListHeaderDelegate(onClickSearch))
            .addDelegate(RentalCarObneVanListContentDelegate(onClickCar))
            .addDelegate(RentalCarObneVanListExtraDelegate())
            .addDelegate(RentalCarObneVanListProviderInfoDelegate())

    }

    fun putItems(items: ArrayList<RentalCarAgencyDetailListModel>) {

        // This replaces the list reference outright. Later putPrices calls edit this same list in
        // place.
        setItems(items)
        notifyDataSetChanged()

    }

    fun putPrices(
        prices: ArrayList<RentalCarAgencyDetailListModel>
    ) {

        // The list is still null if putItems has not run yet, so prices that arrive first start
        // from an empty list.
        if (items == null) {
            items = arrayListOf()
        }
        // Drop the previous price section before adding the new one
        items.removeAll {
            // These three classes make up the price section. Removing them first stops a second
            // putPrices call from adding duplicate headers or cars.
            it is RentalCarAgencyDetailListHeaderModel ||
                    it is RentalCarAgencyDetailListContentModel ||
                    it is RentalCarAgencyDetailListExtraModel
        }
        items.addAll(prices)

        // The new prices were appended at the end, so this sort moves them back between the other
        // sections. sortBy is stable, so items with equal sortOrder keep their incoming order.
        items.sortBy { it.sortOrder() }

        // A full refresh is used because the removal and the sort can shift every position.
        notifyDataSetChanged()

    }

}
