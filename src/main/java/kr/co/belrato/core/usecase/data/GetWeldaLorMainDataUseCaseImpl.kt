/*
 * Builds the rail Europe main-screen data by zipping a coupon request with banner and
 * goods-section requests. Whichever of them succeeded is merged into one RailEuropeMainData.
 */
package kr.co.belrato.core.usecase.data

import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.core.data.repository.ota.WeldaLorRepository
import model.RailEuropeMainData
import usecase.GetRailEuropeMainDataUseCase

class GetWeldaLorMainDataUseCaseImpl @Inject constructor(
    private val internalRepository: InternalRepository,
    private val weldaLorRepository: WeldaLorRepository,
) : GetRailEuropeMainDataUseCase {
    override fun invoke(): Single<NetworkState<RailEuropeMainData>> =
        Single
            .zip(
                weldaLorRepository.getCoupon(),
                internalRepository.requestBannerList("banner_rail_europe_main"),
                internalRepository.requestGoodsSections("good_rail_europe_main"),
            ) { coupon, banners, sections ->
                val data =
                    RailEuropeMainData().apply {
                        // A result that is not Success leaves its field at the RailEuropeMainData
                        // default.
                        if (coupon is NetworkState.Success) {
                            this.coupon = coupon.data.toEntity()
                        }

                        if (banners is NetworkState.Success) {
                            this.banners = banners.data.toEntity()
                        }

                        if (sections is NetworkState.Success) {
                            this.sections =
                                sections.data
                                    .map {
                                        // Changes each section's accommodation list in place,
                                        // dropping items priced exactly 0.0.
                                        it.accommodations.removeAll { accommodation -> accommodation.mainPrice.price == 0.0 }
                                        it
                                    }.filterNot { it.goodCards.isEmpty() && it.accommodations.isEmpty() }
                        }
                    }

                NetworkState.toSuccess(data)
            }.onErrorReturn { t -> NetworkState.Error(t) }
}
