/*
 * Drives a rental car agency screen: it checks the launch intent, loads the agency data and builds
 * the rows the screen lists. parseIntentExtras validates the extras and publishes ObneVanData,
 * which requestObneVan takes to fetch common codes, agency details and prices together and publish
 * one ObneVanEntity. ObneVanEntity.getListData turns that entity into the full row list, while
 * requestAgencyPrices refetches prices alone and publishes only the middle rows into listData. Bad
 * extras, and a zipped result that is not a success, are reported through finishEvent.
 */
package kr.co.belrato.waug.viewModels.ota.rentalCar

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.ota.rentalCars.ObneVanDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.RCCommonCodeDataDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.AgencyCardDTO
import kr.co.belrato.core.data.repository.ota.RentalCarRepository
import kr.co.belrato.waug.extensions.models.ota.rentalCars.cards.generateTags
import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel
import kr.co.belrato.waug.viewModels.bases.BaseRentalCarViewModel
import event.SingleLiveEvent
import obnevan.RentalCarObneVanListContentModel
import obnevan.RentalCarObneVanListDetailInfoModel
import obnevan.RentalCarObneVanListEmptyModel
import obnevan.RentalCarObneVanListExtraInfoModel
import obnevan.RentalCarObneVanListHeaderModel
import obnevan.RentalCarObneVanListModel
import obnevan.RentalCarObneVanListProviderInfoModel
import obnevan.RentalCarObneVanListTopModel

@HiltViewModel
class RentalCarObneVanViewModel @Inject constructor(
    private val rentalCarRepository: RentalCarRepository
) : BaseRentalCarViewModel() {

    /**
     * Agency id plus the parsed required data; in this class it is set only by parseIntentExtras.
     */
    val obneVanData = MutableLiveData<ObneVanData>()
    /**
     * Set by requestObneVan only when all three responses were successes.
     */
    val obneVanEntity = MutableLiveData<ObneVanEntity>()
    /**
     * Replaced as a whole by requestAgencyPrices and holds only the header, price and empty rows,
     * not the top, detail, extra or provider rows.
     */
    val listData = MutableLiveData<ArrayList<RentalCarObneVanListModel>>()
    /**
     * Called when extras are missing or invalid, or when the zipped load in requestObneVan ends as
     * an error.
     */
    val finishEvent = SingleLiveEvent()
    val showProgressEvent = SingleLiveEvent()
    val hideProgressEvent = SingleLiveEvent()

    /**
     * Each check that fails calls finishEvent and returns, so obneVanData is set only when both
     * extras exist, the id is not -1 and the JSON string is not empty.
     */
    fun parseIntentExtras(intent: Intent) {
        if (!intent.hasExtra("agencyId")) {
            finishEvent.call()
            return
        }
        if (!intent.hasExtra("requiredData")) {
            finishEvent.call()
            return
        }

        // On Android, -1 also comes back when the extra exists but is not a Long, so that case
        // ends the screen too.
        val agencyId = intent.getLongExtra("agencyId", -1)
        if (agencyId == -1.toLong()) {
            finishEvent.call()
            return
        }

        // A null string becomes empty, so null and empty extras both take the same exit.
        val cardDataJson = intent.getStringExtra("requiredData") ?: ""
        if (cardDataJson.isEmpty()) {
            finishEvent.call()
            return
        }

        val requiredUserCardDataModel = Gson().fromJson(cardDataJson, RequiredRentalCarDataModel::class.java)
        obneVanData.value = ObneVanData(agencyId, requiredUserCardDataModel)
    }

    class ObneVanData(
        val agencyId: Long,
        val requiredData: RequiredRentalCarDataModel
    )

    /**
     * Keeps the three responses together so that rows can be rebuilt without loading them again.
     */
    data class ObneVanEntity(
        val commonCode: RCCommonCodeDataDTO,
        val obneVan: ObneVanDTO,
        val agencyCard: AgencyCardDTO
    ) {
        /**
         * The rows go in a fixed order: top, detail, extra info, the price header, then the price
         * rows or one empty row, and the provider footer last. For example, with 3 model prices
         * where one has no insurances, the header shows 2 and there are two content rows, the
         * first with true and the last with false.
         */
        fun getListData(context: Context, requiredData: RequiredRentalCarDataModel): ArrayList<RentalCarObneVanListModel> {
            val list = ArrayList<RentalCarObneVanListModel>()
            // Header
            list.add(RentalCarObneVanListTopModel(obneVan))
            list.add(RentalCarObneVanListDetailInfoModel(obneVan))
            list.add(RentalCarObneVanListExtraInfoModel(obneVan))
            // 차량 데이터
            val models = agencyCard.modelPrices.filter { it.insurances.isNotEmpty() }
            list.add(RentalCarObneVanListHeaderModel(models.size, requiredData))
            if (models.isNotEmpty()) {
                models.forEachIndexed { idx, item ->
                    item.price.generateTags(context, commonCode)
                    // The last argument is false only for the last row.
                    list.add(RentalCarObneVanListContentModel(obneVan, item, requiredData, idx != models.size - 1))
                }
            } else {
                list.add(RentalCarObneVanListEmptyModel())
            }
            // Footer
            list.add(RentalCarObneVanListProviderInfoModel(obneVan.providerInfo))
            return list
        }
    }

    /**
     * Single.zip emits only after all three requests have emitted, and the subscription is added
     * to compositeDisposable.
     */
    fun requestObneVan(obneVanData: ObneVanData) {
        val startTime = obneVanData.requiredData.startDateTime
        val endTime = obneVanData.requiredData.endDateTime
        RxUtils.addTo(
            Single.zip(
                rentalCarRepository.getCommonCodes(),
                rentalCarRepository.getObneVan(obneVanData.agencyId),
                rentalCarRepository.getAgencyPrices(obneVanData.agencyId, startTime, endTime),
                // Combines the three responses; an error unless all of them succeeded
                { commonCodesRes: NetworkState<RCCommonCodeDataDTO>,
                  obneVanRes: NetworkState<ObneVanDTO>,
                  agencyPricesRes: NetworkState<AgencyCardDTO> ->
                    val commonCode = if (commonCodesRes is NetworkState.Success) commonCodesRes.data else null
                    // Any state other than Success turns into null, so one failed request makes
                    // the whole zipped result an Error.
                    val obneVan = if (obneVanRes is NetworkState.Success) obneVanRes.data else null
                    val agencyCard = if (agencyPricesRes is NetworkState.Success) agencyPricesRes.data else null

                    if (commonCode != null && obneVan != null && agencyCard != null) {
                        NetworkState.toSuccess(
                            ObneVanEntity(
                                commonCode,
                                obneVan,
                                agencyCard
                            )
                        )
                    } else {
                        // This Error reaches the error branch of handleState below, which calls
                        // finishEvent.
                        NetworkState.Error(Throwable(""))
                    }
                }
            ).subscribe(
                { networkState ->
                    networkState.handleState(
                        success = { detailModel ->
                            obneVanEntity.value = detailModel
                        },
                        error = {
                            finishEvent.call()
                        }
                    )
                },
                { }
            ),
            compositeDisposable
        )
    }

    /**
     * Only prices are fetched again for the dates in requiredData, and the commonCode and obneVan
     * already held in obneVanEntity are reused. The rows are built the same way as the middle
     * section of getListData.
     */
    fun requestAgencyPrices(context: Context, obneVanData: ObneVanData, obneVanEntity: ObneVanEntity) {
        val requiredData = obneVanData.requiredData
        RxUtils.addTo(
            rentalCarRepository.getAgencyPrices(obneVanData.agencyId, requiredData.startDateTime, requiredData.endDateTime).subscribe({ networkState ->
                val listData = ArrayList<RentalCarObneVanListModel>()
                // A state other than Success gives null data and so an empty model list, which
                // shows a header of 0 and the empty row.
                val data = if (networkState is NetworkState.Success) networkState.data else null
                val models = data?.modelPrices?.filter { it.insurances.isNotEmpty() } ?: ArrayList()
                listData.add(RentalCarObneVanListHeaderModel(models.size, requiredData))
                if (models.isNotEmpty()) {
                    models.forEachIndexed { idx, item ->
                        item.price.generateTags(context, obneVanEntity.commonCode)
                        listData.add(RentalCarObneVanListContentModel(obneVanEntity.obneVan, item, requiredData, idx != models.size - 1))
                    }
                } else {
                    listData.add(RentalCarObneVanListEmptyModel())
                }
                this.listData.value = listData
            }, { exception ->
                val listData = ArrayList<RentalCarObneVanListModel>()
                // A stream error gives the same rows as a response with no models: a header with a
                // count of 0 followed by the empty row.
                listData.add(RentalCarObneVanListHeaderModel(0, requiredData))
                listData.add(RentalCarObneVanListEmptyModel())
                this.listData.value = listData
            }),
            compositeDisposable
        )
    }
}
