/*
 * Loads one page at a time of goods for an area and builds the filter that selects them. init
 * reads the launching Intent and posts a filter to filterLiveData. It either takes a ready filter
 * model, or fetches the area detail for an area id and builds the filter from that.
 * requestAreaGoods takes a page number and a filter model and sends area id, sort type and filter
 * string to the repository. It posts the goods with their count to goodsLiveData, or posts the
 * error to internalErrorResponseLiveData.
 */
package kr.co.belrato.waug.viewModels

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.booking.model.ListLayout as CardType
import dagger.hilt.android.lifecycle.HiltViewModel
import event.SingleLiveEvent
import io.reactivex.rxjava3.disposables.Disposable
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.common.utils.getExtra
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.extensions.models.toFilterModel
import kr.co.belrato.waug.extensions.utils.getSerializableExtra
import kr.co.belrato.waug.model.AreaFilterModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class AreaGoodsViewModel @Inject constructor(
    internalRepository: InternalRepository
) : BaseViewModel2() {

    private val repository: InternalRepository = internalRepository

    val filterLiveData = MutableLiveData<AreaFilterModel>()
    val goodsLiveData = MutableLiveData<AreaGoodsEntity>()
    val finishEvent = SingleLiveEvent()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    // The page request in flight; a newer request cancels it, so a refresh never gets the older
    // sort's or filter's page.
    private var goodsRequest: Disposable? = null

    fun requestAreaGoods(page: Int, areaFilterModel: AreaFilterModel) {
        goodsRequest?.dispose()
        goodsRequest = repository
                .requestAreaGoods(
                        page,
                        areaFilterModel.areaId,
                        areaFilterModel.sortType,
                        areaFilterModel.toFilterString()
                )
                .attachLoading()
                .subscribe(
                        {
                            // Only Success and Error states post a value; the empty error callback
                            // posts nothing for stream errors.
                            when (it) {
                                is NetworkState.Success -> {
                                    // A null goods list is posted as an empty list. The count
                                    // comes from the response, not from the list size, so a page
                                    // of 20 items can carry a totalCount of 134.
                                    val areaGoods = it.data.data ?: listOf()
                                    goodsLiveData.value = AreaGoodsEntity(
                                            areaGoods,
                                            it.data.count
                                    )
                                }

                                is NetworkState.Error -> internalErrorResponseLiveData.value = it.error
                            }
                        },
                        { }
                )
                .addTo(compositeDisposable)
    }

    /**
     * One page of goods paired with the count the response reports for them.
     */
    data class AreaGoodsEntity(
            val goods: List<GoodsDTO>,
            val totalCount: Int
    )

    fun init(intent: Intent) {
        /**
         * With no sortKey extra, the filter's own sort type is kept in both branches below.
         */
        val sortKey = intent.getStringExtra("sortKey") ?: ""
        /**
         * A passed filter model takes priority over the id extras and is posted with no network
         * call.
         */
        if (intent.hasExtra("areaFilterModel")) {
            val filterModel =
                    getExtra(intent, "areaFilterModel", AreaFilterModel::class.java)

            if (sortKey.isNotEmpty()) {
                filterModel.sortType = sortKey
            }

            filterLiveData.value = filterModel

        } else if (intent.hasExtra("areaId") or intent.hasExtra("categoryId")) {
            val areaId = intent.getLongExtra("areaId", -1)
            if (areaId == -1L) {
                finishEvent.call()
                return
            }
            val categoryId = intent.getLongExtra("categoryId", -1L)
            val areaSightId = intent.getLongExtra("areaSightId", -1L)
            // Falls back to the Grid layout when the Intent carries no cardType.
            val cardType = intent.getSerializableExtra(
                    "cardType",
                    CardType::class.java,
                    CardType.Grid
            )

            // This request is not stored in goodsRequest, so a later requestAreaGoods call does
            // not cancel it.
            repository
                    .requestAreaDetail(areaId)
                    .attachLoading()
                    .subscribe(
                            {
                                when (it) {
                                    is NetworkState.Success -> {
                                        // categoryId and areaSightId are passed as -1 when their
                                        // extras are absent. The card type and sort override are
                                        // set before posting, so observers get the finished filter
                                        // in a single update.
                                        val filterModel = it.data.toFilterModel(categoryId, areaSightId)
                                        filterModel.cardType = cardType
                                        if (sortKey.isNotEmpty()) {
                                            filterModel.sortType = sortKey
                                        }
                                        filterLiveData.value = filterModel
                                    }

                                    is NetworkState.Error -> internalErrorResponseLiveData.value = it.error
                                }

                            },
                            { }
                    )
                    .addTo(compositeDisposable)
        }

    }
}
