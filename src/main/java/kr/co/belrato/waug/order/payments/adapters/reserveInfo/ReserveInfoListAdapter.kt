/*
 * Builds the row list for a booking-details RecyclerView from one OrderDetailDTO and registers the
 * delegates that draw those rows. In init, each booking group becomes model objects only when its
 * has-flag is true and its list is non-null. The combined list is sorted by each model's order()
 * and handed to the adapter. For each position the delegates manager asks every delegate's
 * isForViewType, so the model class created here decides which layout a row gets. The list is
 * built once, from the DTO given to the constructor.
 */
package kr.co.belrato.waug.order.payments.adapters.reserveInfo

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kr.co.belrato.core.data.model.response.orders.v2.details.OrderDetailDTO
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.delegates.ReserveInfoRenbevanDelegate
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.delegates.ReserveInfoWeldaLorDelegate
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.delegates.ReserveInfoRentalCarDelegate
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.delegates.ReserveInfoWaugDelegate
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.delegates.ReserveInfoWausDelegate
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.models.ReserveInfoKorailModel
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.models.ReserveInfoModel
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.models.ReserveInfoRailEuropeModel
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.models.ReserveInfoRentalCarModel
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.models.ReserveInfoWausModel
import kr.co.belrato.waug.order.payments.adapters.reserveInfo.models.ReserveInfoWaugModel

class ReserveInfoListAdapter(data: OrderDetailDTO) : ListDelegationAdapter<ArrayList<ReserveInfoModel>>() {
  init {
    // AdapterDelegatesManager numbers view types by the order delegates are added, while the
    // matching itself is done by each delegate's model-class check.
    delegatesManager.apply {
      addDelegate(ReserveInfoRenbevanDelegate())
      addDelegate(ReserveInfoWaugDelegate())
      addDelegate(ReserveInfoWausDelegate())
      addDelegate(ReserveInfoRentalCarDelegate())
      addDelegate(ReserveInfoWeldaLorDelegate())
    }

    val mItems = arrayListOf<ReserveInfoModel>()

    if (data.hasRenbevan) {
      data.renbevan?.forEach {
        mItems.add(ReserveInfoKorailModel(it))
      }
    }

    if (data.hasActivities) {
      // The activity group yields one row per orderGoods entry, and all of those rows share the
      // same activity.orderInfos; an empty orderGoods adds no rows.
      data.activity?.let { activity->
        activity.orderGoods.forEach {
          mItems.add(ReserveInfoWaugModel(activity.orderInfos, it))
        }
      }
    }

    if (data.hasWaus) {
      data.waus?.forEach {
        mItems.add(ReserveInfoWausModel(it))
      }
    }

    if (data.hasRentalCar) {
      data.rentalCar?.forEach {
        mItems.add(ReserveInfoRentalCarModel(it))
      }
    }

    if (data.hasWeldaLor) {
      data.weldaLor?.forEach {
        mItems.add(ReserveInfoRailEuropeModel(it))
      }
    }

    // sortBy is stable, so rows with equal order() keep the order they were added in: Renbevan,
    // activity, Waus, rental car, Rail Europe.
    mItems.sortBy { item->
      item.order()
    }

    // setItems replaces the adapter's item list with the sorted list, and notifyDataSetChanged
    // makes the RecyclerView rebind every row from it.
    setItems(mItems)
    notifyDataSetChanged()
  }
}
