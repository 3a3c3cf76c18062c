/*
 * Builds the rental car main screen list by requesting three banner groups in parallel and merging
 * them into one list of section models, which is published through mainListLiveData. A group whose
 * response is not a Success becomes an empty list and its section is left out. Sections always
 * appear in the order info, contents, banner. The subscription is added to compositeDisposable.
 */
package kr.co.belrato.waug.viewModels.ota.rentalCar

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import mainmodels.RentalCarListItem
import mainmodels.RentalCarMainBannerModel
import mainmodels.RentalCarMainContentsModel
import mainmodels.RentalCarMainInfoModel
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.common.BannerListDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent

@HiltViewModel
class RentalCarMainViewModel @Inject constructor(
	private val internalRepository: InternalRepository
) : BaseViewModel2() {

	val mainListLiveData = MutableLiveData<ArrayList<RentalCarListItem>>()

	val showProgressEvent = SingleLiveEvent()
	val hideProgressEvent = SingleLiveEvent()

	fun requestMain() {
		// zip emits once, only after all three Singles have emitted, so the list is built in one
		// pass instead of in three partial updates.
		val disposable = Single.zip(
			internalRepository.requestBannerList("banner_rental_car_main_info"),
			internalRepository.requestBannerList("banner_rental_car_main_contents"),
			internalRepository.requestBannerList("banner_rental_car_main")
		) { mainInfosRes: NetworkState<BannerListDTO>, contentBannersRes: NetworkState<BannerListDTO>, bannersRes: NetworkState<BannerListDTO> ->
			val mainInfos = if (mainInfosRes is NetworkState.Success) mainInfosRes.data.toEntity() else listOf()
			val contentBanners = if (contentBannersRes is NetworkState.Success) contentBannersRes.data.toEntity() else listOf()
			val banners = if (bannersRes is NetworkState.Success) bannersRes.data.toEntity() else listOf()

			val mainList = arrayListOf<RentalCarListItem>()

			// A section is added only when its group has items. For example, if only the contents
			// request succeeds with items, mainList holds a single RentalCarMainContentsModel.
			if (mainInfos.isNotEmpty()) {
				mainList.add(
					RentalCarMainInfoModel(
						items = mainInfos
					)
				)
			}
			if (contentBanners.isNotEmpty()) {
				mainList.add(
					RentalCarMainContentsModel(
						items = contentBanners
					)
				)
			}
			if (banners.isNotEmpty()) {
				mainList.add(
					RentalCarMainBannerModel(
						items = banners
					)
				)
			}

			// The list order follows the three if blocks above, so reordering them changes the
			// screen's section order.
			mainList
		}.subscribe({ mainList: ArrayList<RentalCarListItem> ->
			mainListLiveData.value = mainList
		}, { })

		RxUtils.addTo(disposable, compositeDisposable)
	}

}
