package usecase

import io.reactivex.rxjava3.core.Single
import kr.co.belrato.core.data.model.NetworkState
import model.RailEuropeMainData

/** The rail pass home's coupon, banners and goods sections, fetched together. */
interface GetRailEuropeMainDataUseCase {
    operator fun invoke(): Single<NetworkState<RailEuropeMainData>>
}

/** The name the pass home's view model gives [GetRailEuropeMainDataUseCase]. */
typealias GetMainDataUseCase = GetRailEuropeMainDataUseCase
