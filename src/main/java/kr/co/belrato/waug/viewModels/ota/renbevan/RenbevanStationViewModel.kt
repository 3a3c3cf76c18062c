/*
 * Loads Renbevan station lists through RenbevanRepository for station selection and publishes them
 * on LiveData. The two initial loads combine the popular-station call and the grouped-station call
 * into one RenbevanStationsListAdapter.InitModel. requestStations2 fetches only the grouped map.
 * In each case a non-success NetworkState is unwrapped through getValue with an empty list or map
 * as the default, so observers get empty collections instead of no data.
 */
package kr.co.belrato.waug.viewModels.ota.renbevan

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.getValue
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanStationDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.repository.ota.RenbevanRepository
import kr.co.belrato.waug.ota.renbevan.RenbevanStationActivity
import kr.co.belrato.waug.ota.renbevan.adapters.stations.RenbevanStationsListAdapter
import kr.co.belrato.waug.ota.renbevan.models.RequiredRenbevanDataModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class RenbevanStationViewModel @Inject constructor(
        private val renbevanRepository: RenbevanRepository
) : BaseViewModel2() {

    val stationSelectionLiveData = MutableLiveData<RenbevanStationActivity.StationSelection>()
    val stationsListLiveData = MutableLiveData<RenbevanStationsListAdapter.InitModel>()
    /**
     * Written only by requestStations2. Being a LinkedHashMap, it keeps the groups in the order
     * the repository returned them.
     */
    val stationsByGroup = MutableLiveData<LinkedHashMap<String, ArrayList<RenbevanStationDTO>>>()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    // 인기 역 목록과 전체 역 목록을 합쳐 초기 모델을 만든다
    private fun zipStationSources(departureStationCode: String?): Single<RenbevanStationsListAdapter.InitModel> =
            Single.zip(
                    renbevanRepository.requestPopularStations(departureStationCode),
                    renbevanRepository.requestStations(null, departureStationCode)
            ) { popularStationsRes: NetworkState<List<RenbevanStationDTO>>,
                stationsRes: NetworkState<LinkedHashMap<String, ArrayList<RenbevanStationDTO>>> ->
                val popularStations = getValue(popularStationsRes, emptyList())
                val stations = getValue(stationsRes, LinkedHashMap())
                // Popular stations go into the flat stations list and the grouped map into
                // stationMap, so one InitModel carries both.
                RenbevanStationsListAdapter.InitModel().apply {
                    this.stations.addAll(popularStations)
                    this.stationMap = stations
                }
            }

    fun requestRenbevanInitialStations() {
        // Single.zip fails as soon as either source fails. The empty error handler then leaves
        // stationsListLiveData untouched, so a failure of either call produces no update and no
        // error value.
        val disposable = zipStationSources(null)
                .subscribe(
                        { result -> stationsListLiveData.value = result },
                        { /* 에러 무시 */ }
                )
        RxUtils.addTo(disposable, compositeDisposable)
    }

    fun requestRenbevanPopularStations(requiredRenbevanData: RequiredRenbevanDataModel, isDeparture: Boolean) {
        // Passes the code of the station chosen for the opposite side: with isDeparture = true it
        // reads getStation(false). If that side has no station, the code is null and the load
        // matches requestRenbevanInitialStations.
        val disposable = zipStationSources(requiredRenbevanData.getStation(!isDeparture)?.code)
                .subscribe(
                        { result -> stationsListLiveData.value = result },
                        { /* 에러 무시 */ }
                )
        RxUtils.addTo(disposable, compositeDisposable)
    }

    fun requestStations2(requiredRenbevanData: RequiredRenbevanDataModel, isDeparture: Boolean, arrivalStationCode: String?) {
        // arrivalStationCode is the first argument and the opposite side's station code is the
        // second. Unlike the zipped loads, failures here are reported through
        // internalErrorResponseLiveData.
        val disposable = renbevanRepository.requestStations(arrivalStationCode, requiredRenbevanData.getStation(!isDeparture)?.code)
                .subscribe({ response ->
                    stationsByGroup.value = getValue(response, LinkedHashMap())
                }, {
                    internalErrorResponseLiveData.value = it.toErrorModel()
                })
        RxUtils.addTo(disposable, compositeDisposable)
    }
}
