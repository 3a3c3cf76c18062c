/*
 * A Hilt view model that loads the main screen's data and publishes it through LiveData fields and
 * one-shot SingleLiveEvent triggers for the screen to observe. Its sources are MainUseCase,
 * PhpRepository, the local Room database, Firebase messaging and the location manager. Each
 * Rx-based request subscribes to a Single and adds the subscription to compositeDisposable from
 * BaseViewModel2, so it is disposed together with the view model. requestMainList and
 * requestMyPageInfo also drive the shared loading flag from the base class.
 */
package kr.co.belrato.waug.viewModels

import android.content.Context
import android.location.Location

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging

import dagger.hilt.android.lifecycle.HiltViewModel

import io.reactivex.rxjava3.core.Single

import java.util.ArrayList
import java.util.Locale

import javax.inject.Inject

import database.RoomManager
import entity.MyPageInfo
import listitem.ListItem
import listmodel.AreasListModel
import listmodel.ExtraListModel
import event.SingleLiveEvent
import mainlist.MainCategoriesListModel
import mainlist.MainMiddleBannerListModel
import mainlist.MainRecommendListModel
import popularareas.PopularAreaListModel
import popularareas.PopularAreaPopularAreaListModel
import popularareas.PopularAreaRecentlyAreasListModel
import popularareas.PopularAreasTitleModel
import repository.PhpRepository
import section.SectionListItem
import usecase.MainUseCase
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.continents.ContinentDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.firebase.model.MainCategories
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.managers.WaugLocationManager as LocationManager
import kr.co.belrato.waug.room.getAllRecentlyAreas
import kr.co.belrato.waug.room.getAllRecentlyGoods
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class MainActivityViewModel @Inject constructor(
        private val useCase: MainUseCase,
        private val phpRepository: PhpRepository
) : BaseViewModel2() {
    val areaCountryTrigger: SingleLiveEvent<Unit> = SingleLiveEvent<Unit>()
    val locationPermissionTrigger: SingleLiveEvent<Unit> = SingleLiveEvent<Unit>()
    val locationLiveData = MutableLiveData<Location>()

    val mainListLiveData = MutableLiveData<List<ListItem>>()
    val jallaVoTrigger = SingleLiveEvent<Unit>()
    val jallaVoLiveData = MutableLiveData<List<GoodsDTO>>()
    val goodsLiveData = MutableLiveData<List<GoodsDTO>>()
    val continentsLiveData = MutableLiveData<List<ContinentDTO?>>()
    val popularAreasLiveData = MutableLiveData<ArrayList<PopularAreaListModel>>()
    val myPageLiveData = MutableLiveData<MyPageInfo?>()
    val myPageFailureTrigger = SingleLiveEvent<Unit>()
    val errorEvent = MutableLiveData<ErrorResponseDTO?>()

    val tokenRetryTrigger = SingleLiveEvent<Unit>()


    /**
     * Waits for both the recently viewed areas from Room and the popular areas from the use case.
     * If either Single fails, the empty error handler leaves popularAreasLiveData at its previous
     * value.
     */
    fun requestPopularAreas(context: Context) {
        val disposable = Single.zip(
                RoomManager.getWaugDataBase(context).getAllRecentlyAreas(),
                useCase.getPopularAreas()
        ) { recentlyAreas, areas ->

            val viewData = arrayListOf<PopularAreaListModel>()
            // The resulting order is the recent-areas block first, then a title row, then one row
            // per popular area.
            if (recentlyAreas.isNotEmpty()) { // 최근 본 지역
                viewData.add(0, PopularAreaRecentlyAreasListModel(recentlyAreas))
            }
            if (areas.isNotEmpty()) {
                viewData.add(PopularAreasTitleModel())
                for ((i, popularArea) in areas.withIndex())
                    // The flag is true for even indexes, so three areas get true, false and true.
                    viewData.add(PopularAreaPopularAreaListModel(popularArea, i % 2 == 0))
            }
            viewData
        }.subscribe({ viewData ->
            popularAreasLiveData.value = viewData
        }) {}

        disposable.addTo(compositeDisposable)
    }

    fun clearMyPageInfo() {
        myPageLiveData.value = null
    }

    fun clearFCMTokenInServer() {
        // tokenRetryTrigger fires in every outcome: after the server call succeeds, after it
        // fails, and when the token itself could not be fetched.
        Firebase.messaging.token.addOnCompleteListener { result ->
            if (result.isSuccessful) {
                phpRepository.clearFcmTokenInServer(result.result).subscribe({
                    tokenRetryTrigger.call()
                }) {
                    tokenRetryTrigger.call()
                }.addTo(compositeDisposable)
            } else {
                tokenRetryTrigger.call()
            }
        }
    }

    /** Fetches the device's FCM token (a new one after a deletion) and registers it with the server. */
    fun fetchFcmToken() {
        Firebase.messaging.token.addOnCompleteListener { result ->
            if (result.isSuccessful) {
                // Both success and failure of the registration are ignored, so nothing is
                // published.
                phpRepository.registerFcmToken(result.result).subscribe({}, {}).addTo(compositeDisposable)
            }
        }
    }

    fun requestAreaCountryCodes() {
        val disposable = useCase.getContinents().subscribe({ response ->
            val success = response as? NetworkState.Success<List<ContinentDTO?>>
            if (success != null) {
                continentsLiveData.value = success.data
            }
        }) {}
        disposable.addTo(compositeDisposable)
    }

    fun requestLocation(activity: FragmentActivity, triggerPermission: Boolean = true) {
        LocationManager.instance.getLocation(activity, { location ->
            locationLiveData.value = location
        }) {
            // Callers pass false to make a failed location lookup silent instead of asking for
            // permission.
            if (triggerPermission) {
                locationPermissionTrigger.call()
            }
        }
    }

    fun requestMainList() {
        val disposable = this.useCase.getMainList().doOnSubscribe {
            // The spinner shows only when no list has been loaded yet, so a refresh keeps the
            // current list visible. doFinally clears it on success, error or disposal.
            this.loading.value = (this.mainListLiveData.value == null)
        }.doFinally {
            this.loading.value = false
        }.subscribe({ entity ->
            val viewData = arrayListOf<ListItem>()
            if (entity.areas.isNotEmpty())
                viewData.add(AreasListModel(entity.areaTitle, entity.areas, 1))
            // Remote-config categories are used only when the default locale equals Locale.KOREA
            // exactly. Any other locale gets a newly constructed MainCategories, and the row is
            // added only if it is not empty.
            val categories = if (Locale.getDefault() == Locale.KOREA)
                FBRemoteConfig.getInstance().mainCategories
            else MainCategories()
            if (categories.isNotEmpty())
                viewData.add(MainCategoriesListModel(categories))
            if (entity.middleBanners.isNotEmpty())
                viewData.add(MainMiddleBannerListModel(entity.middleBanners))
            if (entity.recommends.isNotEmpty()) {
                viewData.add(MainRecommendListModel(entity.recommends))
            }
            if (entity.sections.isNotEmpty()) {
                for (section in entity.sections)
                    viewData.add(SectionListItem(section, 8))
            }
            if (entity.extras.isNotEmpty())
                viewData.add(ExtraListModel(entity.extras, 7))
            // The displayed order comes from sortOrder, not from the order of insertion. sortedBy
            // is stable, so items with equal sortOrder keep the order they were added in.
            mainListLiveData.value = viewData.sortedBy { it.sortOrder }
        }) {
            // Failures of the main list reach the screen only through errorEvent; mainListLiveData
            // keeps its last value.
            errorEvent.value = it.toErrorModel()
        }
        disposable.addTo(this.compositeDisposable)
    }

    fun requestMyPageInfo() {
        val disposable = useCase.getMyPage()
            .doOnSubscribe {
                loading.value = myPageLiveData.value == null
            }
            .doFinally {
                loading.value = false
            }
            .subscribe({
                // Any other NetworkState is ignored. Rx errors go to errorEvent instead of
                // myPageFailureTrigger.
                if (it is NetworkState.Success) {
                    myPageLiveData.value = it.data
                } else if (it is NetworkState.Error) {
                    myPageFailureTrigger.call()
                }
            }) {
                it.printStackTrace()
                errorEvent.value = it.toErrorModel()
            }
        disposable.addTo(compositeDisposable)
    }

    fun requestOptionalData(context: Context, location: Location?) {
        // 최근 본 상품 ID 목록을 쉼표로 연결
        val idsSingle = RoomManager.getWaugDataBase(context).getAllRecentlyGoods().flatMap { goods ->
             var ids = ""
            // Goods with ids 12, 34 and 56 produce the string "12,34,56".
            for ((i, g) in goods.withIndex()) {
                ids += g.goodsId
                // The comma is appended only between items, so there is never a trailing
                // separator.
                if (i < goods.size - 1) {
                    ids += ","
                }
            }
            Single.just(ids)
        }

        // idsSingle is handed over without being subscribed here. Each list is published only when
        // it is not empty, so an empty response keeps the items already shown.
        val disposable = useCase.getOptionalData(idsSingle, location).subscribe({ data ->
            if (data.jallaVo.isNotEmpty()) {
                jallaVoLiveData.value = data.jallaVo
            }
            if (data.goods.isNotEmpty())
                goodsLiveData.value = data.goods
        }) {}
        disposable.addTo(compositeDisposable)
    }
}
