/*
 * Pages through the member's orders, 20 per request. changeOrderType sets status, sort field and
 * sort order, then refreshes. refresh restarts at page 0, and loadNextPage moves one page ahead
 * unless a load is running or paging has stopped. Results collect in ordersResult: a refresh
 * clears it and later pages append. loading is set on subscribe and cleared in onLoadFinished,
 * which also updates loadingLiveData.
 */
package kr.co.belrato.waug.viewModels.mypage.order

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.members.orderGoods.OrderGoodsListDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import livedata.PagingList
import event.SingleLiveEvent

@HiltViewModel
class ActivityOrderViewModel @Inject constructor(
    private val repository: InternalRepository
) : BaseViewModel2() {
    private var pageIndex: Int = 0
    private var orderStatus: String = "upcoming"
    private var sortField: String = "orderDate"
    private var sortOrder: String = "asc"
    private var hasMore: Boolean = true

    private fun toSortOrder(type: String): String {
        // "upcoming" sorts ascending; every other type sorts descending.
        return if (type == "upcoming") "asc" else "desc"
    }


    // true when no orders are loaded after a request finishes
    val loadingLiveData = MutableLiveData<Boolean>(false)

    // orders
    val ordersResult: PagingList<OrderGoodsListDTO> = PagingList()

    // fired on a 400 or 401 error response
    val logoutEvent = SingleLiveEvent()


    /**
     * isRefresh true replaces ordersResult with the first page; false appends the fetched page.
     */
    private fun requestOrders(isRefresh: Boolean = true) {
        repository.requestOrderGoodsList(
            orderStatus,
            pageIndex,
            20,
            sortField,
            sortOrder
        ).doOnSubscribe {
            // Setting loading here is what lets loadNextPage's guard block a second overlapping
            // page request.
            loading.value = true
        }.doFinally {
            onLoadFinished()
        }.subscribe({
            it.handleState(success = { orders ->
                if (isRefresh) {
                    ordersResult.clear()
                }
                ordersResult.addAll(orders)
                if (orders.isEmpty()) {
                    // An empty page stops further paging until refresh or changeOrderType resets
                    // hasMore.
                    hasMore = false
                }
            }, error = { errorResponse ->
                if (errorResponse.statusCode == 400 || errorResponse.statusCode == 401) {
                    logoutEvent.call()
                }

                hasMore = false
            })
        }, {

            // Only a failed stream rolls the page back, so the next loadNextPage asks for the same
            // page again. For example, page 3 fails, pageIndex returns to 2, and the next call
            // requests 3.
            if (!isRefresh) pageIndex -= 1
        }).addTo(compositeDisposable)
    }

    private fun onLoadFinished() {
        loading.postValue(false)
        loadingLiveData.value = ordersResult.size == 0
    }


    fun changeOrderType(type: String) {
        orderStatus = type
        sortOrder = toSortOrder(type)
        // The result is "voucher" by paidDateTime descending, "upcoming" by orderDate ascending,
        // and any other type by orderDate descending.
        sortField = if (type == "voucher") "paidDateTime" else "orderDate"

        refresh()
    }

    fun loadNextPage() {
        if (loading.value == true) return
        if (!hasMore) return
        // The page advances before the request, which is why the failure path in requestOrders
        // subtracts one.
        pageIndex += 1

        requestOrders(false)
    }

    fun refresh() {
        // Resetting hasMore lets paging resume after an empty page or an error response.
        pageIndex = 0
        hasMore = true

        requestOrders()
    }


}
