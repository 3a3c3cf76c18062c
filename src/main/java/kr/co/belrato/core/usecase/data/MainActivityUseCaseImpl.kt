/*
 * Builds the models for the main screen, the member summary and the goods lists by combining calls
 * on InternalRepository. Each public method starts one or more repository Singles. Where several
 * are needed, Single.zip waits for all of them and merges the results in one function. Most failed
 * parts fall back to an empty list or a placeholder value, so one failed request does not fail the
 * whole model. The member request instead passes its error on, and continents are returned just as
 * the repository gives them.
 */
package kr.co.belrato.core.usecase.data

import android.location.Location
import io.reactivex.rxjava3.core.Single
import usecase.MainUseCase as MainActivityUseCase
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.continents.ContinentDTO
import kr.co.belrato.core.data.model.response.main.PopularAreaDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import mi.GoodsLists
import mi.MainList
import entity.MyPageInfo as MemberInfo
import mi.WritableReview
import javax.inject.Inject

class MainActivityUseCaseImpl @Inject constructor(
    private val internalRepository: InternalRepository,
) : MainActivityUseCase {
    /**
     * Takes the first order on page 0 of commentable orders and maps it to a WritableReview. An
     * empty page or a failed request becomes an Error state rather than a failed Single, so the
     * zip in requestMainMemberInfo still gets a value.
     */
    private fun requestWritableReview(): Single<NetworkState<WritableReview>> {
        return internalRepository.requestCommentableOrders(0)
            .map { writableReviewResponse ->
                if (writableReviewResponse is NetworkState.Success) {
                    // The null-safe chain makes missing data, a missing page and an empty page all
                    // yield null.
                    val dto = writableReviewResponse.data.data?.pageContent?.firstOrNull()
                    if (dto != null) {
                        NetworkState.toSuccess(
                            WritableReview(
                                dto.goodsId,
                                dto.orderGoodsId,
                                dto.goodImg,
                                dto.goodsTitle,
                                dto.optionTitle,
                                dto.subject
                            )
                        )
                    } else {
                        NetworkState.Error(Throwable("No writable review"))
                    }
                } else {
                    NetworkState.Error(Throwable(""))
                }
            }
    }

    /**
     * Zip emits only after all five requests succeed at the Rx level. Their results arrive in the
     * lambda in the order the sources are listed. Each NetworkState.Error becomes a zero count or
     * an empty list.
     */
    override fun requestMainList(): Single<MainList> {
        return Single.zip(
            internalRepository.requestPopularAreas(5),
            internalRepository.requestBannerList("banner_main_mid_v2"),
            internalRepository.requestRecommendedGoods(),
            internalRepository.requestGoodsSections("good_main"),
            internalRepository.requestThemes()
        ) { popularAreasRes, middleBannerRes, recommendGoodsRes, sectionsRes, themesRes ->
            val i = if (popularAreasRes is NetworkState.Success) popularAreasRes.data.count else 0
            val data = if (popularAreasRes is NetworkState.Success) popularAreasRes.data.data
                ?: listOf() else listOf()
            val bannerList =
                if (middleBannerRes is NetworkState.Success) middleBannerRes.data.toEntity() else listOf()
            val recommendGoodsList =
                if (recommendGoodsRes is NetworkState.Success) recommendGoodsRes.data else listOf()
            val sections =
                if (sectionsRes is NetworkState.Success) sectionsRes.data.filter {
                    // removeAll changes the section's accommodation list in place, dropping
                    // entries whose main price is exactly 0.0. It runs before the emptiness check,
                    // so a section with no goodCards whose accommodations were all priced 0.0 is
                    // filtered out.
                    it.accommodations.removeAll { acc -> acc.mainPrice.price == 0.0 }
                    !(it.goodCards.isEmpty() && it.accommodations.isEmpty())
                }
                else listOf()
            val themeImageList = if (themesRes is NetworkState.Success) themesRes.data else listOf()
            MainList(
                i,
                data,
                bannerList,
                recommendGoodsList,
                sections,
                themeImageList
            )
        }
    }

    /**
     * Recent goods are fetched by the ids that goodsIdsSingle emits. Nearby goods are fetched only
     * when a location is given, using page 0 and the coordinates as strings.
     */
    override fun requestOptimizedGoods(
        goodsIdsSingle: Single<String>,
        location: Location?,
    ): Single<GoodsLists> {
        val goodsSingle = goodsIdsSingle.flatMap {
            internalRepository.requestGoodsByIds(it)
        }
        // Without a location, a Success holding an empty list stands in, so the zip below always
        // has two sources.
        val nearByGoods = location?.let {
            internalRepository.requestNearbyGoods(it.latitude.toString(), it.longitude.toString(), 0)
        } ?: Single.just(
            NetworkState.Success(listOf())
        )
        return Single.zip(goodsSingle, nearByGoods)
        { recentlyGoodsData, nearByGoodsData ->
            val recentlyGoods =
                if (recentlyGoodsData is NetworkState.Success) recentlyGoodsData.data else listOf()
            val nearByGoodsList =
                if (nearByGoodsData is NetworkState.Success) nearByGoodsData.data else listOf()
            GoodsLists(recentlyGoods, nearByGoodsList)
        }
    }

    /**
     * Asks for 20 popular areas, against 5 on the main list. flatMap with Single.just acts like
     * map here, and an error or null data gives an empty list.
     */
    override fun requestPopularAreaList(): Single<List<PopularAreaDTO>> {
        return internalRepository.requestPopularAreas(20).flatMap {
            Single.just(if (it is NetworkState.Success) it.data.data ?: listOf() else listOf())
        }
    }

    /**
     * Only the member state decides between Success and Error. The coupon, point and review parts
     * fall back to placeholders instead.
     */
    override fun requestMainMemberInfo(): Single<NetworkState<MemberInfo>> {
        return Single.zip(internalRepository.requestMemberInfo(),
            internalRepository.requestMemberCoupons(true, 0).map {
                // A failed coupon request shows as -1, and a failed point request below shows as
                // "-".
                when (it) {
                    is NetworkState.Success -> it.data.count
                    is NetworkState.Error -> -1
                }
            },
            internalRepository.requestMemberPointsBalance().map {
                when (it) {
                    is NetworkState.Success -> it.data.totalPoint
                    is NetworkState.Error -> "-"
                }
            },
            requestWritableReview()) { member, count, formattedPoint, writableReviewResponse ->
            when (member) {
                is NetworkState.Success -> {
                    val memberInfo =
                        MemberInfo(
                            member.data.name,
                            member.data.profileImg,
                            count,
                            formattedPoint
                        )
                    // The writable review is attached only when one was found. Otherwise the field
                    // keeps whatever MemberInfo starts with.
                    if (writableReviewResponse is NetworkState.Success) {
                        memberInfo.writableReview = writableReviewResponse.data
                    }
                    NetworkState.toSuccess(memberInfo)
                }
                is NetworkState.Error -> {
                    // The member Error is returned as is, so the coupon, point and review results
                    // are discarded.
                    member
                }
            }
        }
    }

    /**
     * Delegates with no mapping or fallback, so repository errors reach the caller unchanged.
     */
    override fun requestContinents(): Single<NetworkState<List<ContinentDTO>>> {
        return internalRepository.requestContinents()
    }
}
