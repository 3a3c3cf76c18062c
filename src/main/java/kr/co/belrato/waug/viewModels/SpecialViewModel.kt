/*
 * Loads the data behind a special page and posts it to LiveData fields for the screen to observe.
 * requestSpecialPageModel finds the page model in remote config by its code. That model then
 * drives three things: requestSpecialPageInfo builds the main list from sections, banners and the
 * first goods page; requestSpecialGoods fetches further goods pages; loadSpecial fills in filter
 * categories. Each call wraps InternalRepository Singles, and every subscription is added to the
 * inherited compositeDisposable.
 */
package kr.co.belrato.waug.viewModels

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.ResponseDTO
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.common.BannerListDTO
import kr.co.belrato.core.data.model.response.common.SectionDTO
import kr.co.belrato.core.data.model.response.specials.SpecialPageCategoriesDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.model.remoteConfig.specials.SpecialPageModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import sharedmodels.BannersListModel as BannerItem
import models.GoodsGridCardListModel
import listitem.ListItem
import event.SingleLiveEvent
import io.reactivex.rxjava3.functions.Consumer as ClickConsumer
import io.reactivex.rxjava3.functions.Function as MapFunction
import io.reactivex.rxjava3.functions.Function3 as TriFunction
import section.SectionListItem
import specials.SpecialGoodsTitleListModel

@HiltViewModel
class SpecialViewModel @Inject constructor(
    private val internalRepository: InternalRepository,
) : BaseViewModel2() {
    val specialPageLiveData = MutableLiveData<SpecialPageModel>()
    val specialInfoLiveData = MutableLiveData<ArrayList<ListItem>>()
    val specialCategoriesLiveData = MutableLiveData<SpecialPageCategoriesDTO>()
    val searchClickEvent = SingleLiveEvent()
    val specialGoodsLiveData = MutableLiveData<List<GoodsDTO>>()
    val clearedSpecialGoodsLiveData = MutableLiveData<List<GoodsDTO>>()
    val specialGoodsLoadMoreLiveData = MutableLiveData<Boolean>()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO?>()
    val pageView = MutableLiveData<SpecialPageModel>()

    /**
     * Fetches one goods page using the page's sort type and its current filter string.
     * GoodsPageConsumer handles the result, while a thrown error only turns load-more off.
     */
    fun requestSpecialGoods(specialPageModel: SpecialPageModel, page: Int) {
        internalRepository.requestSpecialGoods(
            specialPageModel.specialCode,
            specialPageModel.sortType,
            specialPageModel.toFilterString(),
            null,
            page
        ).subscribe(
            GoodsPageConsumer(page, this),
            ClickConsumer<Throwable> { specialGoodsLoadMoreLiveData.value = false })
        .addTo(compositeDisposable)
    }

    fun requestSpecialPageInfo(specialPage: SpecialPageModel) {
        // The zip emits once all three requests have finished, so the list is built in a single
        // pass. Its goods request is page 0 with no filter string.
        Single.zip(
            internalRepository.requestGoodsSections(specialPage.goodSectionCode),
            internalRepository.requestBannerList(specialPage.bannerCode),
            internalRepository.requestSpecialGoods(
                specialPage.specialCode,
                specialPage.sortType,
                null,
                null,
                0
            ),
            TriFunction { sectionsRes: NetworkState<List<SectionDTO>>, bannersRes: NetworkState<BannerListDTO>, goodsRes: NetworkState<ResponseDTO<List<GoodsDTO>>> ->

            val sections =
                if (sectionsRes is NetworkState.Success) sectionsRes.data else emptyList()
            val banners = if (bannersRes is NetworkState.Success) bannersRes.data.toEntity() else emptyList()
            // This is the total count reported by the goods response, not the size of this page,
            // and the title item shows it.
            val goodsCount = if (goodsRes is NetworkState.Success) goodsRes.data.count else 0
            val goods =
                (if (goodsRes is NetworkState.Success) goodsRes.data.data else null) ?: emptyList()

            val items = ArrayList<ListItem>()
            for (dto in sections) {
                // Accommodations without a price are not shown
                dto.accommodations.removeAll { accommodation -> accommodation.mainPrice.price == 0.toDouble() }
                // A section survives only if it has goods cards or priced accommodations left. A
                // section whose accommodations all cost 0 and that has no cards is dropped.
                if (dto.goodCards.isEmpty() && dto.accommodations.isEmpty()) continue

                items.add(SectionListItem(dto, 0))
            }
            if (banners.isNotEmpty()) {
                items.add(BannerItem(banners, 1))
            }
            if (goods.isNotEmpty()) {
                items.add(SpecialGoodsTitleListModel(goodsCount))
                for (dto in goods) {
                    items.add(GoodsGridCardListModel(dto, 3))
                }
            }

            // Paging is enabled only when the first goods page came back non-empty. A failed goods
            // request counts as empty here.
            specialGoodsLoadMoreLiveData.value = goods.isNotEmpty()
            items
        }).subscribe(
            ClickConsumer { result: ArrayList<ListItem> ->
            val list = ArrayList<ListItem>()
            // Only when there are no sections and no banners is the goods title told that no
            // banner is present.
            if (result.filterIsInstance<SectionListItem>().isEmpty()) {
                if (result.filterIsInstance<BannerItem>().isEmpty()) {
                    result.filterIsInstance<SpecialGoodsTitleListModel>().forEach { listModel ->
                        listModel.setBannerExist(false)
                    }
                }
            }
            // sortedBy is stable, so items that share a sortOrder keep the order in which they
            // were added above.
            result.sortedBy {
                it.sortOrder
            }.let {
                list.addAll(it)
            }
            specialInfoLiveData.setValue(list)
        }, ClickConsumer<Throwable> {
            specialGoodsLoadMoreLiveData.value = false
            specialInfoLiveData.value = ArrayList()
        }
            ).addTo(compositeDisposable)

        // Makes one categories request per filter and merges them. Results arrive in completion
        // order, not filter order.
        specialPage.filters.map {
            internalRepository.requestSpecialPageCategories(it.filterCode)
        }.toTypedArray().let {
            Single.mergeArray<Any>(*it)
        }.onErrorReturn(ErrorFallbackFunction)
            .subscribe(
                {
                    // Each successful result overwrites specialCategoriesLiveData, so the value
                    // left at the end comes from the last request to succeed. Any other emission,
                    // including the error fallback, is ignored.
                    if (it is NetworkState.Success<*>) {
                        specialCategoriesLiveData.value = it.data as SpecialPageCategoriesDTO
                    }
                },
                SilentErrorConsumer
            ).addTo(compositeDisposable)
    }

    /**
     * Scans every configured page without stopping early. If several pages share the code, the
     * last match is what remains; if none match, nothing is posted.
     */
    fun requestSpecialPageModel(specialCode: String) {
        for (specialModel in FBRemoteConfig.instance.specialPageList) {
            if (specialModel.specialCode == specialCode) {
                specialPageLiveData.value = specialModel
                pageView.value = specialModel
            }
        }
    }

    /** The page whose filters the filter screen shows, with every filter's categories loaded. */
    val pages = MutableLiveData<SpecialPageModel>()

    /**
     * Loads the categories of the filters that have none yet (a page that comes from the goods
     * screen keeps its loaded categories and their check states), then posts the page to [pages].
     */
    fun loadSpecial(specialPageModel: SpecialPageModel) {
        val requests = specialPageModel.filters.filter { it.categories.isEmpty() }.map {
            internalRepository.requestSpecialPageCategories(it.filterCode)
        }
        // With no filters left to load, the page is posted straight away.
        if (requests.isEmpty()) {
            pages.value = specialPageModel
            return
        }
        // Only side effects matter here: each success adds its categories to the model. Completion
        // and error both post the page, so the filter screen opens even if a request fails,
        // keeping whatever categories arrived first.
        Single.merge(requests)
            .doOnNext { if (it is NetworkState.Success) specialPageModel.setFilter(it.data) }
            .ignoreElements()
            .subscribe({ pages.value = specialPageModel }, { pages.value = specialPageModel })
            .addTo(compositeDisposable)
    }
}

/**
 * Handles one goods page response on behalf of the view model. The page number decides which
 * LiveData receives the goods.
 */
private class GoodsPageConsumer(
    private val page: Int,
    private val viewModel: SpecialViewModel
) : ClickConsumer<NetworkState<ResponseDTO<List<GoodsDTO>>>> {
    override fun accept(response: NetworkState<ResponseDTO<List<GoodsDTO>>>) {
        if (response is NetworkState.Success) {
            // A null goods list is treated as empty, so it also turns load-more off.
            val data = response.data.data ?: emptyList()
            // Page 0 goes to clearedSpecialGoodsLiveData and every later page to
            // specialGoodsLiveData. For example, a response for page 2 with 10 items posts them to
            // specialGoodsLiveData and sets load-more to true.
            if (page == 0) {
                viewModel.clearedSpecialGoodsLiveData.value = data
            } else {
                viewModel.specialGoodsLiveData.value = data
            }
            viewModel.specialGoodsLoadMoreLiveData.value = data.isNotEmpty()
        } else if (response is NetworkState.Error) {
            viewModel.internalErrorResponseLiveData.value = response.error
        }
    }
}

/**
 * Used with onErrorReturn on the merged category stream: it turns a failure into one plain Any
 * item, after which the stream completes.
 */
private object ErrorFallbackFunction : MapFunction<kotlin.Throwable, kotlin.Any> {
    override fun apply(t: Throwable): Any = Any()
}

private object NoOpErrorConsumer : ClickConsumer<Throwable> {
    override fun accept(throwable: Throwable) {
    }
}

/**
 * Receives errors on the category subscription and discards them.
 */
private object SilentErrorConsumer : ClickConsumer<Throwable> {
    override fun accept(throwable: Throwable) {
    }
}
