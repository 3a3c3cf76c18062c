/*
 * Turns an incoming Intent into area parameters, then loads everything an area screen shows and
 * publishes it through LiveData. init reads either a deep-link URI or plain extras and posts one
 * AreaParams, or fires finishEvent when a view intent has no URI. requestAreaDetail2 runs seven
 * repository calls in parallel, merges their successful results into one list of sections sorted
 * by sortOrder, and separately starts the marketing request. A failed area-detail response posts
 * to error and yields an empty section list. Other failed responses only drop their own section.
 * All subscriptions are added to compositeDisposable.
 */
package kr.co.belrato.waug.viewModels

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import sharedmodels.BannersListModel as BannerItem
import models.DividerListModel
import models.ThemesListModel as ThemeListModel
import section.SectionListItem
import area.AreaBestSellerListModel
import area.AreaMagazinesListModel
import area.AreaSightsListModel
import area.AreaWaugExclusiveListModel
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import listitem.ListItem
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.common.utils.toArrayList
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.areas.AreaDetailDTO
import kr.co.belrato.core.data.model.response.marketings.MarketingAreaDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.R
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent

@HiltViewModel
class AreaViewModel @Inject constructor(
    private val repository: InternalRepository
)  : BaseViewModel2() {

    /**
     * Mutable holder filled by init; fields the intent does not supply keep these defaults, so
     * categoryId and areaSightId stay null and both flags stay false.
     */
    class AreaParams {
        var image: String = ""
        var name: String = ""
        var categoryId: Long? = null
        var areaSightId: Long? = null
        var openWeatherPopup: Boolean = false
        var openMap: Boolean = false
        var sortKey: String = "RECOMMEND"
    }

    val areaParams = MutableLiveData<AreaParams>()

    val areaDetail = MutableLiveData<AreaDetailDTO>()

    val areaSections = MutableLiveData<ArrayList<ListItem>>()
    val error = MutableLiveData<ErrorResponseDTO>()

    val backEvent = SingleLiveEvent()
    val finishEvent = SingleLiveEvent()

    val marketingArea = MutableLiveData<MarketingAreaDTO>()

    private fun handleViewIntent(context: Context, intent: Intent) {
        // Without a URI nothing is posted to areaParams; only finishEvent fires.
        val uri = intent.data ?: let {
            finishEvent.call()
            return
        }

        val params = AreaParams()
        // The first scheme takes category_id from the query, where toLongOrNull turns a
        // non-numeric value into null. The second scheme takes the category from the path and
        // reads the extra query values. Any other scheme posts params with only sortKey set.
        if (uri.scheme == context.getString(R.string.app_scheme_waug)) {
            params.categoryId = uri.getQueryParameter("category_id")?.toLongOrNull()
        } else if (uri.scheme == context.getString(R.string.app_scheme_waug_ex)) {
            params.categoryId = parseCategoryId(uri)
            params.areaSightId = try {
                // toLong throws on a non-numeric value; the catch turns that into a null
                // areaSightId.
                uri.getQueryParameter("areaSightId")?.toLong()
            } catch (e: Exception) {
                null
            }
            params.openWeatherPopup = uri.getBooleanQueryParameter("open_weather_popup", false)
            params.openMap = uri.getBooleanQueryParameter("open_map", false)
        }

        // Read for every scheme, so sortKey is taken from the URI even when the scheme matched
        // neither branch.
        params.sortKey = intent.data?.getQueryParameter("sortKey") ?: "RECOMMEND"

        areaParams.value = params
    }

    private fun parseCategoryId(uri: Uri): Long? {
        // Needs exactly three segments with "categories" in the middle. For example, a path that
        // splits into the segments "a", "categories" and "42" yields 42. The first segment is not
        // checked.
        return if (uri.pathSegments.size == 3 && uri.pathSegments[1] == "categories") {
            try {
                uri.pathSegments[2].toLong()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
    }

    private fun requestMarketingAreas(areaId: Long) {
        // Both failure paths are ignored, so marketingArea keeps its previous value.
        repository.requestMarketingArea(areaId).subscribe({
            it.handleState({ data ->
                marketingArea.value = data
             }, {
                 //Do nothing
             })
        }, {
            //Do nothing
        }).addTo(compositeDisposable)
    }

    fun init(context: Context, intent: Intent): Unit {
        if (intent.action == Intent.ACTION_VIEW) {
            handleViewIntent(context, intent)
        } else {
            val params = AreaParams()
            params.image = intent.getStringExtra("areaImage") ?: ""
            // The hasExtra check keeps categoryId null when the extra is absent, rather than 0.
            if (intent.hasExtra("categoryId")) {
                params.categoryId = intent.getLongExtra("categoryId", 0L)
            }
            areaParams.value = params
        }
    }

    fun requestAreaDetail2(areaId: Long ) {
        // Single.zip emits only once all seven sources succeed. If any source errors, the empty
        // error handler runs and areaSections is not updated.
        Single.zip(
            repository.requestAreaDetail(areaId),
            repository.requestBanners(areaId),
            repository.requestAreaThemes(areaId),
            repository.requestAreaRecommendGoods(areaId),
            repository.requestAreaCategoryTop3(areaId),
            repository.requestGoodsSections("good_area_all", areaId),
            repository.requestAreaMagazines(areaId)
        ) { areaInfoRes, bannersRes, themesRes, waugExclusiveRes, categoryTop3Goods, sectionsRes, magazinesRes ->

            if (areaInfoRes is NetworkState.Success) {
                areaDetail.value = areaInfoRes.data
            } else if (areaInfoRes is NetworkState.Error) {
                error.value = areaInfoRes.error
                // Posts an empty section list, so the screen is cleared rather than partly filled.
                return@zip arrayListOf<ListItem>()
            }

            val list = arrayListOf<ListItem>()

            // Banner Items
            val bannerList = if (bannersRes is NetworkState.Success) bannersRes.data.toEntity() else listOf()
            if (bannerList.isNotEmpty()) {
                list.add(BannerItem(bannerList, 0))
            }

            // AreaInfo
            val areaInfo = (areaInfoRes as NetworkState.Success).data
            if (areaInfo.areaSights.isNotEmpty()) {
                list.add(AreaSightsListModel(areaInfo.areaSights))
            }

            // Waug Exclusive List
            val bestSeller = if (waugExclusiveRes is NetworkState.Success) waugExclusiveRes.data else listOf()
            if (bestSeller.isNotEmpty()) {
                list.add(AreaWaugExclusiveListModel(bestSeller))
            }

            // Category Goods List
            if (categoryTop3Goods is NetworkState.Success) {
                categoryTop3Goods.data.apply {
                    // Drops categories with fewer than three good cards by rewriting the
                    // response's own list in place. The whole object is added only if some
                    // category remains.
                    val newList = categoryGoods.filter { it.goodCards.size >= 3 }
                    categoryGoods.clear()
                    categoryGoods.addAll(newList)

                    if (categoryGoods.isNotEmpty()) {
                        list.add(AreaBestSellerListModel(this))
                    }
                }
            }

            // Theme List
            val themeList = if (themesRes is NetworkState.Success) themesRes.data else listOf()
            if (themeList.isNotEmpty()) {
                list.add(ThemeListModel(themeList, 4))
            }

            // Product Section List
            val productSections = if (sectionsRes is NetworkState.Success) sectionsRes.data else listOf()
            productSections.forEach {
                with(it.accommodations.iterator()) {
                    while(hasNext()) {
                        // Removes accommodations priced exactly 0.0 before the emptiness filter
                        // below. A section with no good cards and only zero-priced accommodations
                        // is therefore dropped.
                        if (next().mainPrice.price == 0.0) {
                            remove()
                        }
                    }
                }
            }
            val productSectionList = productSections.filter {it.goodCards.isNotEmpty() || it.accommodations.isNotEmpty() }
            if (productSectionList.isNotEmpty()) {
                // A single divider is added ahead of all product sections, not one per section.
                list.add(DividerListModel(5))
            }
            productSectionList.forEach {
                list.add(SectionListItem(it, 5))
            }

            // Magazines List
            val magazines = if (magazinesRes is NetworkState.Success) magazinesRes.data else listOf()
            if (magazines.isNotEmpty()) {
                list.add(DividerListModel(6))
                list.add(AreaMagazinesListModel(magazines))
            }
            list
        }.attachLoading().subscribe({
            // Display order comes from sortOrder, not insertion order. sortedBy is stable, so
            // items sharing a value keep the order they were added in.
            areaSections.value = it.sortedBy { it.sortOrder }.toArrayList()
        }, {
            // Do nothing
        }).addTo(compositeDisposable)

        // Runs in parallel with the zip, without waiting for it, and is started on every call.
        requestMarketingAreas(areaId)
    }
}
