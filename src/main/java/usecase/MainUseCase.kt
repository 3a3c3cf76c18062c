package usecase

import android.location.Location
import entity.MyPageInfo
import io.reactivex.rxjava3.core.Single
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.continents.ContinentDTO
import kr.co.belrato.core.data.model.response.main.PopularAreaDTO
import mi.GoodsLists
import mi.MainList

/**
 * The data of the main tabs: the main list, the recently viewed and nearby goods, the popular
 * areas, the member's my-page summary and the continents.
 */
interface MainUseCase {
    fun requestMainList(): Single<MainList>

    /** Goods by the comma-joined ids [goodsIdsSingle] gives, and goods near [location] if known. */
    fun requestOptimizedGoods(goodsIdsSingle: Single<String>, location: Location?): Single<GoodsLists>

    fun requestPopularAreaList(): Single<List<PopularAreaDTO>>

    fun requestMainMemberInfo(): Single<NetworkState<MyPageInfo>>

    fun requestContinents(): Single<NetworkState<List<ContinentDTO>>>

    // The names the main screen's view model calls them by.
    fun getMainList(): Single<MainList> = requestMainList()

    fun getOptionalData(goodsIdsSingle: Single<String>, location: Location?): Single<GoodsLists> =
        requestOptimizedGoods(goodsIdsSingle, location)

    fun getPopularAreas(): Single<List<PopularAreaDTO>> = requestPopularAreaList()

    fun getMyPage(): Single<NetworkState<MyPageInfo>> = requestMainMemberInfo()

    fun getContinents(): Single<NetworkState<List<ContinentDTO>>> = requestContinents()
}
